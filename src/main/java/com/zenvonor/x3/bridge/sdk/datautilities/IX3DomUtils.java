/*
 * Contract for DOM helpers. Documents are built from converter entries, key and value arrays or
 * XML text, optionally checked against a schema, then serialized with options or read back into
 * entries. The helpers also find children, siblings, parents and descendants by tag, attribute or
 * id, read typed values, and edit attributes, text and children. Options are passed either as a
 * Properties set keyed by the OPTION_ names or as a query string.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import com.adonix.util.CXDomUtils;

import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IX3DomUtils {

	/**
	 * Option names used as keys in a Properties options set and in the query-string form accepted
	 * by serializeDocument and buildXmlFlow.
	 */
	String OPTION_ENCODING       = "encoding";
	String OPTION_INDENT         = "indent";
	String OPTION_LINE_SEPARATOR = "lineseparator";
	String OPTION_LINE_WIDTH     = "linewidth";

	/**
	 * Each addOptions method takes the options set to add to, such as one obtained from
	 * newSerializeOptions.
	 */
	void addOptionsCharset(Properties aOptions, String aCharset);

	void addOptionsIndentNbSpace(Properties aOptions, int aNbSpace);

	void addOptionsLineSep(Properties aOptions, String aLineSep);

	void addOptionsLineWidth(Properties aOptions, int aLineWidth);

	Element appendChildElmt(Element aParent, String aTagName);

	/**
	 * The int and boolean variants take the new child's value in typed form rather than as text.
	 */
	Element appendIntChildElmt(Element aParent, String aTagName, int aValue);

	Element appendOkKoChildElmt(Element aParent, String aTagName, boolean aValue);

	Element appendOnOffChildElmt(Element aParent, String aTagName, boolean aValue);

	Element appendTextChildElmt(Element aParent, String aTagName, String aText);

	Node appendTextNode(Element aParent, String aText);

	Element appendTrueFalseChildElmt(Element aParent, String aTagName, boolean aValue);

	Element appendYesNoChildElmt(Element aParent, String aTagName, boolean aValue);

	/**
	 * The child comes first and the parent second, the reverse of the argument order used by the
	 * append methods.
	 */
	void attachElement(Element aChild, Element aParent);

	/**
	 * The buildDom overloads take the same data as entries, parallel key and value arrays or XML
	 * text, and validate the built document against a schema document or a schema file path when
	 * one is given.
	 */
	Document buildDom(X3ConverterEntries aEntries) throws Exception;

	Document buildDom(X3ConverterEntries aEntries, Document aSchemaDocument) throws Exception;

	Document buildDom(X3ConverterEntries aEntries, String aSchemaFilePath) throws Exception;

	Document buildDom(String aXmlFlow) throws Exception;

	Document buildDom(String aXmlFlow, Document aSchemaDocument) throws Exception;

	Document buildDom(String aXmlFlow, String aSchemaFilePath) throws Exception;

	Document buildDom(String[] aKeys, String[] aValues) throws Exception;

	Document buildDom(String[] aKeys, String[] aValues, Document aSchemaDocument) throws Exception;

	Document buildDom(String[] aKeys, String[] aValues, String aSchemaFilePath) throws Exception;
	
	/**
	 * Overloads take either an options set or the options as a query string such as
	 * "encoding=UTF-8&indent=2".
	 */
	String buildXmlFlow(X3ConverterEntries aEntries, String aSchemaFilePath, Properties aOptions) throws Exception;

	String buildXmlFlow(X3ConverterEntries aEntries, String aSchemaFilePath, String aOptions) throws Exception;

	String buildXmlFlow(String[] aKeys, String[] aValues, String aSchemaFilePath, Properties aOptions) throws Exception;

	String buildXmlFlow(String[] aKeys, String[] aValues, String aSchemaFilePath, String aOptions) throws Exception;

	Properties childTextToProperties(Element aElement);

	/**
	 * The three clone overloads differ only in what is passed alongside the element: a CXDomUtils,
	 * a target Document, or nothing.
	 */
	Element cloneElement(CXDomUtils aDomUtils, Element aElement, boolean aDeep);

	Element cloneElement(Document aDocument, Element aElement, boolean aDeep);

	Element cloneElement(Element aElement, boolean aDeep);

	Node findTextNode(Node aNode);

	int getAttribInt(Element aElement, String aAttribName, int aDefaultValue);

	Element getFirstChildElmt(Node aNode);
	
	Element getFirstChildElmtByTag(Node aNode, String aTagName);

	Element getFirstChildElmtByTagAndAttribut(Node aNode, String aTagName, String aAttribName, String aAttribValue);

	//returns the first child element matching tagName and which attribute id = attribute_id value
	Element getFirstChildElmtByTagAndId(Node aNode, String aTagName, String aId);

	Node getFirstChildText(Node aNode);

	Element getFirstDescElmtByTag(Element aElement, String aTagName);	

	//returns the first descendant of aElement matching tag name aTagName AND having attribute aAttribName = aAttribValue
	Element getFirstDescElmtByTagAndAttribut(Element aElement, String aTagName, String aAttribName, String aAttribValue);

	Element getFirstElmt(Node aNode, String aTagName);

	Element getFirstParentElmt(Node aNode);
	
	Element getFirstParentElmtByTag(Node aNode, String aTagName);

	Element getFirstSiblingElmt(Node aNode);

	Element getFirstSiblingElmtByTag(Node aNode, String aTagName);

	//returns the first sibling child (same parent) matching tagName and having attribute aAttribName = aAttribValue
	Element getFirstSiblingElmtByTagAndAttribut(Node aNode, String aTagName, String aAttribName, String aAttribValue);

	//returns the first sibling child (same parent) matching tagName and which attribute id = attribute_id value
	Element getFirstSiblingElmtByTagAndId(Node aNode, String aTagName, String aId);

	int getNbChildElmtByTag(Node aNode, String aTagName);


	String getTextNode(Node aNode);

	/**
	 * The boxed Boolean and Integer return types allow a null result, unlike the int overload that
	 * takes aDefaultValue.
	 */
	Boolean getValueBool(Element aElement);

	Integer getValueInt(Element aElement);

	int getValueInt(Element aElement, int aDefaultValue);

	String getValueStr(Element aElement);


	boolean hasTextNode(Node aNode);

	/**
	 * Attribute edits come in two forms: one works on an Element and returns nothing, the other
	 * takes XML text and returns text.
	 */
	void injectAttributes(Element aElement, String[] aAttribNames, String[] aAttribValues) throws Exception;

	String injectAttributes(String aXmlFlow, String aTagName, String[] aAttribNames, String[] aAttribValues) throws Exception;

	X3ConverterEntries newConverterEntries();

	Document newEmptyDom() throws Exception;

	Properties newSerializeOptions();

	/**
	 * Reading back takes either a parsed Document or XML text, each with a schema file path, and
	 * yields converter entries.
	 */
	X3ConverterEntries readXmlDocument(Document aDocument, String aSchemaFilePath) throws Exception;

	X3ConverterEntries readXmlFlow(String aXmlFlow, String aSchemaFilePath) throws Exception;

	/**
	 * removeAllAttributes takes no tag name, unlike the text form of removeAttributes, which takes
	 * aTagName.
	 */
	void removeAllAttributes(Element aElement, String[] aAttribNames) throws Exception;

	String removeAllAttributes(String aXmlFlow, String[] aAttribNames) throws Exception;

	void removeAttributes(Element aElement, String[] aAttribNames) throws Exception;

	String removeAttributes(String aXmlFlow, String aTagName, String[] aAttribNames) throws Exception;
	
	int removeChildren(Node aNode);

	Node removeTextNode(Element aElement);

	/**
	 * serializeDocument is offered without options, with a Properties set, or with options given
	 * as query-string text.
	 */
	String serializeDocument(Document aDocument) throws Exception;

	String serializeDocument(Document aDocument, Properties aOptions) throws Exception;

	String serializeDocument(Document aDocument, String aOptions) throws Exception;

	void setTextValue(Node aNode, String aText);

}

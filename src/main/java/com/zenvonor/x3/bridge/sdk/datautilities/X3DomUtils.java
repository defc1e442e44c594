/*
 * Builds, parses, validates, edits and serializes W3C DOM documents behind the IX3DomUtils
 * interface, handing most node navigation and creation to static CXDomUtils methods. Documents
 * come in through the buildDom overloads, either parsed from an XML string or produced by
 * X3ConverterPTX from converter entries or path/value arrays. They go out through
 * serializeDocument, which maps a Properties option set onto an OutputFormat for XMLSerializer.
 * Schema validation is optional: the schema-taking overloads build first and validate only when a
 * schema document or a non-empty path is given. The string-based attribute editors parse a flow,
 * change the DOM, then serialize it back in its declared encoding.
 */
package com.zenvonor.x3.bridge.sdk.datautilities;

import com.adonix.util.CQueryString;
import com.adonix.util.CXDomUtils;

import java.io.StringWriter;
import java.util.Properties;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>
 * Class <code>X3DomUtils</code> is a utility which encapsulates the CXDomUtils class from framework Bridge API.
 * </p>
 */
public class X3DomUtils implements IX3DomUtils {

	/**
	 * Static factory that returns a new instance on each call. The class declares no fields, so
	 * every instance behaves the same and none carries state from one call to the next.
	 */
	public static X3DomUtils newDomUtils() {
		return new X3DomUtils();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#addOptionsCharset(java.util.Properties, java.lang.String)
	 */
	@Override
	public void addOptionsCharset(final Properties aOptions, final String aCharset) {
		// Stores the charset under OPTION_ENCODING and replaces any earlier value;
		// serializeDocument reads it back through getOptionEncoding, where an empty value falls
		// back to UTF-8. A null charset makes Properties.setProperty throw NullPointerException.
		aOptions.setProperty(OPTION_ENCODING, aCharset);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#addOptionsIndentNbSpace(java.util.Properties, int)
	 */
	@Override
	public void addOptionsIndentNbSpace(final Properties aOptions, final int aNbSpace) {
		// Stores the count as decimal text so getOptionIndent can parse it back. For example, 4 is
		// stored as "4" and later turns indenting on with four spaces, while 0 or any negative
		// count turns indenting off.
		aOptions.setProperty(OPTION_INDENT, String.valueOf(aNbSpace));
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#addOptionsLineSep(java.util.Properties, java.lang.String)
	 */
	@Override
	public void addOptionsLineSep(final Properties aOptions, final String aSep) {
		// Stored as given; an empty string is later treated as unset and replaced by "\n".
		aOptions.setProperty(OPTION_LINE_SEPARATOR, aSep);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#addOptionsLineWidth(java.util.Properties, int)
	 */
	@Override
	public void addOptionsLineWidth(final Properties aOptions, final int aWidth) {
		// Stored as decimal text and parsed back by getOptionLineWidth; a width of 120 is written
		// as "120".
		aOptions.setProperty(OPTION_LINE_WIDTH, String.valueOf(aWidth));
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#appendChildElmt(org.w3c.dom.Element, java.lang.String)
	 */
	@Override
	public Element appendChildElmt(final Element aElmt, final String aChildName) {
		return CXDomUtils.appendChildElmt(aElmt, aChildName);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#appendIntChildElmt(org.w3c.dom.Element, java.lang.String, int)
	 */
	@Override
	public Element appendIntChildElmt(final Element aElmt, final String aChildName, final int aInteger) {
		return CXDomUtils.appendIntChildElmt(aElmt, aChildName, aInteger);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#appendOkKoChildElmt(org.w3c.dom.Element, java.lang.String, boolean)
	 */
	@Override
	public Element appendOkKoChildElmt(final Element aElmt, final String aChildName, final boolean aBool) {
		return CXDomUtils.appendOkKoChildElmt(aElmt, aChildName, aBool);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#appendOnOffChildElmt(org.w3c.dom.Element, java.lang.String, boolean)
	 */
	@Override
	public Element appendOnOffChildElmt(final Element aElmt, final String aChildName, final boolean aBool) {
		return CXDomUtils.appendOnOffChildElmt(aElmt, aChildName, aBool);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#appendTextChildElmt(org.w3c.dom.Element, java.lang.String, java.lang.String)
	 */
	@Override
	public Element appendTextChildElmt(final Element aElmt, final String aChildName, final String aText) {
		return CXDomUtils.appendTextChildElmt(aElmt, aChildName, aText);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#appendTextNode(org.w3c.dom.Element, java.lang.String)
	 */
	@Override
	public Node appendTextNode(final Element aElmt, final String aText) {
		return CXDomUtils.appendTextNode(aElmt, aText);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#appendTrueFalseChildElmt(org.w3c.dom.Element, java.lang.String, boolean)
	 */
	@Override
	public Element appendTrueFalseChildElmt(final Element aElmt, final String aChildName, final boolean aBool) {
		return CXDomUtils.appendTrueFalseChildElmt(aElmt, aChildName, aBool);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#appendYesNoChildElmt(org.w3c.dom.Element, java.lang.String, boolean)
	 */
	@Override
	public Element appendYesNoChildElmt(final Element aElmt, final String aChildName, final boolean aBool) {
		return CXDomUtils.appendYesNoChildElmt(aElmt, aChildName, aBool);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#attachElement(org.w3c.dom.Element, org.w3c.dom.Element)
	 */
	@Override
	public void attachElement(final Element aRootSource, final Element aRootDest) {
		CXDomUtils.attachElement(aRootSource, aRootDest);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildDom(com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntries)
	 */
	@Override
	public Document buildDom(final X3ConverterEntries entries) throws Exception {
		// The converter turns the entries into a fresh Document. No schema check happens here; the
		// schema-taking overloads add one afterwards.
		return new X3ConverterPTX(entries).toDom();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildDom(com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntries, org.w3c.dom.Document)
	 */
	@Override
	public Document buildDom(final X3ConverterEntries entries, final Document schemaDocument) throws Exception {
		// The document is built first and validated afterwards, so a validation failure throws and
		// the built document is never returned. A null schema document skips validation and
		// returns the document as built.
		final Document wDocument = this.buildDom(entries);
		if (this.hasSchemaDocument(schemaDocument)) {
			this.validateBuiltDocument(wDocument, schemaDocument);
		}
		return wDocument;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildDom(com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntries, java.lang.String)
	 */
	@Override
	public Document buildDom(final X3ConverterEntries entries, final String schemaFilePath) throws Exception {
		final Document wDocument = this.buildDom(entries);
		// hasSchemaFilePath treats null and "" alike, so an empty path is the same as passing no
		// schema.
		if (this.hasSchemaFilePath(schemaFilePath)) {
			this.validateBuiltDocument(wDocument, schemaFilePath);
		}
		return wDocument;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildDom(java.lang.String)
	 */
	@Override
	public Document buildDom(final String xmlFlow) throws Exception {
		// A new parser is created on each call, so nothing from an earlier parse is reused; parse
		// errors leave as the thrown Exception.
		return new CXmlParser().parse(xmlFlow);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildDom(java.lang.String, org.w3c.dom.Document)
	 */
	@Override
	public Document buildDom(final String aXmlFlux, final Document schemaDocument) throws Exception {
		// Same build-then-validate order as the entries overload, applied to a parsed string
		// instead of converter output.
		final Document wDocument = this.buildDom(aXmlFlux);
		if (this.hasSchemaDocument(schemaDocument)) {
			this.validateBuiltDocument(wDocument, schemaDocument);
		}
		return wDocument;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildDom(java.lang.String, java.lang.String)
	 */
	@Override
	public Document buildDom(final String aXmlFlux, final String schemaFilePath) throws Exception {
		final Document wDocument = this.buildDom(aXmlFlux);
		if (this.hasSchemaFilePath(schemaFilePath)) {
			this.validateBuiltDocument(wDocument, schemaFilePath);
		}
		return wDocument;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildDom(java.lang.String[], java.lang.String[])
	 */
	@Override
	public Document buildDom(final String[] nodePaths, final String[] nodeValue) throws Exception {
		// Both arrays go to the converter unchanged; how paths and values pair up is decided
		// inside X3ConverterPTX.
		return new X3ConverterPTX(nodePaths, nodeValue).toDom();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildDom(java.lang.String[], java.lang.String[], org.w3c.dom.Document)
	 */
	@Override
	public Document buildDom(final String[] nodePaths, final String[] nodeValue, final Document schemaDocument) throws Exception {
		// Same build-then-validate order, here for the path/value arrays.
		final Document wDocument = this.buildDom(nodePaths, nodeValue);
		if (this.hasSchemaDocument(schemaDocument)) {
			this.validateBuiltDocument(wDocument, schemaDocument);
		}
		return wDocument;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildDom(java.lang.String[], java.lang.String[], java.lang.String)
	 */
	@Override
	public Document buildDom(final String[] nodePaths, final String[] nodeValue, final String schemaFilePath) throws Exception {
		final Document wDocument = this.buildDom(nodePaths, nodeValue);
		if (this.hasSchemaFilePath(schemaFilePath)) {
			this.validateBuiltDocument(wDocument, schemaFilePath);
		}
		return wDocument;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildXmlFlow(com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntries, java.lang.String, java.util.Properties)
	 */
	@Override
	public String buildXmlFlow(final X3ConverterEntries entries, final String schemaFilePath, final Properties serialOptions) throws Exception {
		// When a schema path is given, validation runs before serialization, so an invalid
		// document never becomes a string. A null Properties reaches serializeDocument as null,
		// and no format option is set on the OutputFormat.
		final Document wDocument = this.buildDom(entries, schemaFilePath);
		return this.serializeDocument(wDocument, serialOptions);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildXmlFlow(com.zenvonor.x3.bridge.sdk.datautilities.X3ConverterEntries, java.lang.String, java.lang.String)
	 */
	@Override
	public String buildXmlFlow(final X3ConverterEntries entries, final String schemaFilePath, final String serialOptions) throws Exception {
		// The option string becomes a Properties inside serializeDocument, so any option it does
		// not name takes its default: no indent, UTF-8, "\n" and width 80.
		final Document wDocument = this.buildDom(entries, schemaFilePath);
		return this.serializeDocument(wDocument, serialOptions);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildXmlFlow(java.lang.String[], java.lang.String[], java.lang.String, java.util.Properties)
	 */
	@Override
	public String buildXmlFlow(final String[] nodePaths, final String[] nodeValue, final String schemaFilePath, final Properties serialOptions)
		throws Exception {
		// Same order as the entries variant: build, validate if a non-empty path is given, then
		// serialize with the Properties as passed.
		final Document wDocument = this.buildDom(nodePaths, nodeValue, schemaFilePath);
		return this.serializeDocument(wDocument, serialOptions);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#buildXmlFlow(java.lang.String[], java.lang.String[], java.lang.String, java.lang.String)
	 */
	@Override
	public String buildXmlFlow(final String[] nodePaths, final String[] nodeValue, final String schemaFilePath, final String serialOptions)
		throws Exception {
		final Document wDocument = this.buildDom(nodePaths, nodeValue, schemaFilePath);
		return this.serializeDocument(wDocument, serialOptions);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#childTextToProperties(org.w3c.dom.Element)
	 */
	@Override
	public Properties childTextToProperties(final Element aElmt) {
		return CXDomUtils.childTextToProperties(aElmt);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#cloneElement(com.adonix.util.CXDomUtils, org.w3c.dom.Element, boolean)
	 */
	@Override
	public Element cloneElement(final CXDomUtils aDestDom, final Element aElmt, final boolean aCloneSubTree) {
		// Unwraps the destination CXDomUtils to its Document and reuses the Document overload, so
		// both overloads clone the same way.
		return this.cloneElement(aDestDom.getDom(), aElmt, aCloneSubTree);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#cloneElement(org.w3c.dom.Document, org.w3c.dom.Element, boolean)
	 */
	@Override
	public Element cloneElement(final Document aDestDom, final Element aElmt, final boolean aCloneSubTree) {
		return CXDomUtils.cloneElement(aDestDom, aElmt, aCloneSubTree);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#cloneElement(org.w3c.dom.Element, boolean)
	 */
	@Override
	public Element cloneElement(final Element aElmt, final boolean aCloneSubTree) {
		return CXDomUtils.cloneElement(aElmt, aCloneSubTree);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#findTextNode(org.w3c.dom.Node)
	 */
	@Override
	public Node findTextNode(final Node aNode) {
		return CXDomUtils.findTextNode(aNode);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getAttribInt(org.w3c.dom.Element, java.lang.String, int)
	 */
	@Override
	public int getAttribInt(final Element aElmt, final String aAttrib, final int aDefValue) {
		return CXDomUtils.getAttribInt(aElmt, aAttrib, aDefValue);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstChildElmt(org.w3c.dom.Node)
	 */
	@Override
	public Element getFirstChildElmt(final Node aNode) {
		return CXDomUtils.getFirstChildElmt(aNode);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstChildElmtByTag(org.w3c.dom.Node, java.lang.String)
	 */
	@Override
	public Element getFirstChildElmtByTag(final Node aNode, final String aTagName) {
		return CXDomUtils.getFirstChildElmtByTag(aNode, aTagName);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstChildElmtByTagAndAttribut(org.w3c.dom.Node, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Element getFirstChildElmtByTagAndAttribut(final Node aNode, final String aTagName, final String aAttrId, final String aAttrValue) {
		return CXDomUtils.getFirstChildElmtByTagAndAttribut(aNode, aTagName, aAttrId, aAttrValue);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstChildElmtByTagAndId(org.w3c.dom.Node, java.lang.String, java.lang.String)
	 */
	@Override
	public Element getFirstChildElmtByTagAndId(final Node aNode, final String aTagName, final String aIdValue) {
		return CXDomUtils.getFirstChildElmtByTagAndId(aNode, aTagName, aIdValue);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstChildText(org.w3c.dom.Node)
	 */
	@Override
	public Node getFirstChildText(final Node aNode) {
		return CXDomUtils.getFirstChildText(aNode);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstDescElmtByTag(org.w3c.dom.Element, java.lang.String)
	 */
	@Override
	public Element getFirstDescElmtByTag(final Element aElement, final String aTagName) {
		return CXDomUtils.getFirstDescElmtByTag(aElement, aTagName);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstDescElmtByTagAndAttribut(org.w3c.dom.Element, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Element getFirstDescElmtByTagAndAttribut(final Element aElement, final String aTagName, final String aAttName, final String aValue) {
		return CXDomUtils.getFirstDescElmtByTagAndAttribut(aElement, aTagName, aAttName, aValue);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstElmt(org.w3c.dom.Node, java.lang.String)
	 */
	@Override
	public Element getFirstElmt(final Node node, final String tagName) {
		// Delegates to the same CXDomUtils call as getFirstChildElmtByTag, so the two methods
		// return the same element for the same arguments.
		return CXDomUtils.getFirstChildElmtByTag(node, tagName);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstParentElmt(org.w3c.dom.Node)
	 */
	@Override
	public Element getFirstParentElmt(final Node aNode) {
		return CXDomUtils.getFirstParentElmt(aNode);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstParentElmtByTag(org.w3c.dom.Node, java.lang.String)
	 */
	@Override
	public Element getFirstParentElmtByTag(final Node aNode, final String aTagName) {
		return CXDomUtils.getFirstParentElmtByTag(aNode, aTagName);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstSiblingElmt(org.w3c.dom.Node)
	 */
	@Override
	public Element getFirstSiblingElmt(final Node aNode) {
		return CXDomUtils.getFirstSiblingElmt(aNode);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstSiblingElmtByTag(org.w3c.dom.Node, java.lang.String)
	 */
	@Override
	public Element getFirstSiblingElmtByTag(final Node aNode, final String aTagName) {
		return CXDomUtils.getFirstSiblingElmtByTag(aNode, aTagName);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstSiblingElmtByTagAndAttribut(org.w3c.dom.Node, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Element getFirstSiblingElmtByTagAndAttribut(final Node aNode, final String aTagName, final String aAttrId, final String aAttrValue) {
		return CXDomUtils.getFirstSiblingElmtByTagAndAttribut(aNode, aTagName, aAttrId, aAttrValue);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getFirstSiblingElmtByTagAndId(org.w3c.dom.Node, java.lang.String, java.lang.String)
	 */
	@Override
	public Element getFirstSiblingElmtByTagAndId(final Node aNode, final String aTagName, final String aAttrIdValue) {
		return CXDomUtils.getFirstSiblingElmtByTagAndId(aNode, aTagName, aAttrIdValue);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getNbChildElmtByTag(org.w3c.dom.Node, java.lang.String)
	 */
	@Override
	public int getNbChildElmtByTag(final Node aNode, final String aTagName) {
		return CXDomUtils.getNbChildElmtByTag(aNode, aTagName);
	}

	/**
	 * @param aOptions
	 * @return the indent option, 0 when not set
	 */
	private int getOptionIndent(final Properties aOptions) {
		final String wProp = aOptions.getProperty(OPTION_INDENT);
		// Missing and empty values both give 0, which serializeDocument reads as indenting off. A
		// value of "4" gives 4, and a non-numeric value such as "x" makes Integer.parseInt throw
		// NumberFormatException out of serializeDocument.
		return (null == wProp || wProp.isEmpty()) ? 0 : Integer.parseInt(wProp);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getTextNode(org.w3c.dom.Node)
	 */
	@Override
	public String getTextNode(final Node aNode) {
		return CXDomUtils.getTextNode(aNode);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getValueBool(org.w3c.dom.Element)
	 */
	@Override
	public Boolean getValueBool(final Element aElmt) {
		return CXDomUtils.getValueBool(aElmt);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getValueInt(org.w3c.dom.Element)
	 */
	@Override
	public Integer getValueInt(final Element aElmt) {
		return CXDomUtils.getValueInt(aElmt);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getValueInt(org.w3c.dom.Element, int)
	 */
	@Override
	public int getValueInt(final Element aElmt, final int aDefValue) {
		return CXDomUtils.getValueInt(aElmt, aDefValue);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#getValueStr(org.w3c.dom.Element)
	 */
	@Override
	public String getValueStr(final Element aElmt) {
		return CXDomUtils.getValueStr(aElmt);
	}

	/**
	 * @param aOptions
	 * @return the encoding option, "UTF-8" when not set
	 */
	private String getOptionEncoding(final Properties aOptions) {
		final String wProp = aOptions.getProperty(OPTION_ENCODING);
		// The empty-string check matters for the string-based attribute editors, which always send
		// the encoding key and leave its value empty when the source declares no encoding.
		return (null == wProp || wProp.isEmpty()) ? "UTF-8" : wProp;
	}

	/**
	 * @param aOptions
	 * @return the line separator option, "\n" when not set
	 */
	private String getOptionLineSeparator(final Properties aOptions) {
		final String wProp = aOptions.getProperty(OPTION_LINE_SEPARATOR);
		// The default is "\n" on every platform, not the system line separator.
		return (null == wProp || wProp.isEmpty()) ? "\n" : wProp;
	}

	/**
	 * @param aOptions
	 * @return the line width option, 80 when not set
	 */
	private int getOptionLineWidth(final Properties aOptions) {
		// A non-numeric value throws NumberFormatException. Zero and negative numbers are not
		// filtered and reach setLineWidth as they are.
		final String wProp = aOptions.getProperty(OPTION_LINE_WIDTH);
		// For example, "linewidth=120" gives 120, and a missing key gives 80.
		return (null == wProp || wProp.isEmpty()) ? 80 : Integer.parseInt(wProp);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#hasTextNode(org.w3c.dom.Node)
	 */
	@Override
	public boolean hasTextNode(final Node aNode) {
		return CXDomUtils.hasTextNode(aNode);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#injectAttributes(org.w3c.dom.Element, java.lang.String[], java.lang.String[])
	 */
	@Override
	public void injectAttributes(final Element aElmt, final String[] aAttributeIds, final String[] aAttributeValues) throws Exception {
		// A null element is ignored without error, even when the arrays are null or of different
		// lengths, so the checks below only run for a real element.
		if (aElmt != null) {
			// All three checks run before any attribute is set, so a failing call leaves the
			// element unchanged. For example, ids {"a","b"} with values {"1"} throw with "[2!=1]".
			if (aAttributeIds == null) {
				throw new Exception("The table of the Ids of the attributes must be not null.");
			}
			if (aAttributeValues == null) {
				throw new Exception("The table of values of the attributes must be not null.");
			}
			if (aAttributeIds.length != aAttributeValues.length) {
				throw new Exception(String.format("There is not the same number of values than ids : [%d!=%d].", aAttributeIds.length, aAttributeValues.length));
			}
			// set each attribute on the element
			int wI = 0;
			// wI walks the values array in step with the ids, and the equal-length check keeps it
			// in bounds. A repeated id is set twice and its later value wins, because DOM
			// setAttribute replaces an existing attribute of that name.
			for (final String wId : aAttributeIds) {
				aElmt.setAttribute(wId, aAttributeValues[wI]);
				wI++;
			}
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#injectAttributes(java.lang.String, java.lang.String, java.lang.String[], java.lang.String[])
	 */
	@Override
	public String injectAttributes(final String aXmlFlow, final String aElemtName, final String[] aAttributeIds, final String[] aAttributeValues) throws Exception {
		// Null or empty ids return the input string itself without parsing it, so a malformed flow
		// passes through untouched. Non-empty ids with null or mismatched values are rejected only
		// after parsing, by the Element overload.
		if (aAttributeIds == null || aAttributeIds.length == 0) {
			// nothing to do
			return aXmlFlow;
		}

		// build document
		final Document wDom = this.buildDom(aXmlFlow);
		// This keeps the encoding declared in the input so the rewritten flow is serialized in
		// that encoding; with none declared, the empty option gives the UTF-8 default.
		final String wEncoding = wDom.getXmlEncoding();
		// get element
		Element wElmt = wDom.getDocumentElement();
		// search root
		if (!wElmt.getNodeName().equals(aElemtName)) {
			// search descendant element
			wElmt = this.getFirstDescElmtByTag(wElmt, aElemtName);
		}
		// When neither the root nor a descendant has the name, no attribute changes, but the flow
		// is still re-serialized, so the returned text can differ in layout from the input. Only
		// the first match found by getFirstDescElmtByTag is edited.
		if (wElmt != null) {
			this.injectAttributes(wElmt, aAttributeIds, aAttributeValues);
		}

		// Because this goes through the string form of serializeDocument, every option other than
		// the encoding takes its default: indent 0, "\n" and width 80.
		final String wSerialOptions = OPTION_ENCODING + "=" + ((wEncoding != null) ? wEncoding : "");
		return this.serializeDocument(wDom, wSerialOptions);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#newConverterEntries()
	 */
	@Override
	public X3ConverterEntries newConverterEntries() {
		// Returns an empty entries object for the caller to fill and then pass to buildDom or
		// buildXmlFlow.
		return new X3ConverterEntries();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#newEmptyDom()
	 */
	@Override
	public Document newEmptyDom() throws Exception {
		// The new document has no root element; callers add one before serializing or validating.
		return new CXmlParser().newDocument();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#newSerializeOptions()
	 */
	@Override
	public Properties newSerializeOptions() {
		// The set starts empty but is not null, so serializeDocument still applies every default
		// to it, unlike a null Properties, which skips all option setters.
		return new Properties();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#readXmlDocument(org.w3c.dom.Document, java.lang.String)
	 */
	@Override
	public X3ConverterEntries readXmlDocument(final Document document, final String schemaFilePath) throws Exception {
		// Only null is tested here. An empty path also skips validation, because validateDom
		// repeats the check with hasSchemaFilePath. Validation comes before conversion, so an
		// invalid document throws before any entries are read.
		if (schemaFilePath != null) {
			this.validateDom(document, schemaFilePath);
		}
		return new X3ConverterXTP(document).toEntries();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#readXmlFlow(java.lang.String, java.lang.String)
	 */
	@Override
	public X3ConverterEntries readXmlFlow(final String xmlFlow, final String schemaFilePath) throws Exception {
		// Parses first, then reads; a schema path of null or "" reads without validation.
		return this.readXmlDocument(this.buildDom(xmlFlow), schemaFilePath);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#removeAllAttributes(org.w3c.dom.Element, java.lang.String[])
	 */
	@Override
	public void removeAllAttributes(final Element aElmt, final String[] aAttributeIds) throws Exception {
		// Removes this element's attributes first, then recurses into the element returned by
		// getFirstChildElmt and into the one returned by getFirstSiblingElmt. The child call moves
		// down and the sibling call moves along the level, and each recursive call repeats the
		// same steps. Recursion depth therefore grows with both nesting and the number of siblings
		// visited.
		this.removeAttributes(aElmt, aAttributeIds);

		// process first child
		Element wElmt = this.getFirstChildElmt(aElmt);
		if (wElmt != null) {
			this.removeAllAttributes(wElmt, aAttributeIds);
		}

		// process first sibling
		wElmt = this.getFirstSiblingElmt(aElmt);
		if (wElmt != null) {
			this.removeAllAttributes(wElmt, aAttributeIds);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#removeAllAttributes(java.lang.String, java.lang.String[])
	 */
	@Override
	public String removeAllAttributes(final String aXmlFlow, final String[] aAttributeIds) throws Exception {
		// Same pass-through as injectAttributes: with no ids, the input is returned without
		// parsing or re-serializing.
		if (aAttributeIds == null || aAttributeIds.length == 0) {
			// nothing to do
			return aXmlFlow;
		}

		// build document
		final Document wDom = this.buildDom(aXmlFlow);
		final String wEncoding = wDom.getXmlEncoding();
		// get element
		final Element wElmt = wDom.getDocumentElement();
		// The walk starts at the document element, which has no element siblings in well-formed
		// XML, so it covers the root and everything below it.
		this.removeAllAttributes(wElmt, aAttributeIds);

		// Same encoding round trip as the other string editors. A flow that declares ISO-8859-1
		// gives OPTION_ENCODING=ISO-8859-1, and one with no declaration gives an empty value that
		// falls back to UTF-8.
		final String wSerialOptions = OPTION_ENCODING + "=" + ((wEncoding != null) ? wEncoding : "");
		return this.serializeDocument(wDom, wSerialOptions);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#removeAttributes(org.w3c.dom.Element, java.lang.String[])
	 */
	@Override
	public void removeAttributes(final Element aElmt, final String[] aAttributeIds) throws Exception {
		if (aElmt != null) {
			// Elements with no attributes are skipped. Names the element lacks are ignored, since
			// DOM removeAttribute has no effect for a missing name. A null or empty id array
			// leaves the element as it is.
			if (aElmt.hasAttributes() && aAttributeIds != null && aAttributeIds.length > 0) {
				for (final String wAttributeId : aAttributeIds) {
					aElmt.removeAttribute(wAttributeId);
				}
			}
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#removeAttributes(java.lang.String, java.lang.String, java.lang.String[])
	 */
	@Override
	public String removeAttributes(final String aXmlFlow, final String aElemtName, final String[] aAttributeIds) throws Exception {
		// With no ids, the input string comes back unparsed and unchanged.
		if (aAttributeIds == null || aAttributeIds.length == 0) {
			// nothing to do
			return aXmlFlow;
		}

		// build document
		final Document wDom = this.buildDom(aXmlFlow);
		final String wEncoding = wDom.getXmlEncoding();
		// get element
		Element wElmt = wDom.getDocumentElement();
		// search root
		if (!wElmt.getNodeName().equals(aElemtName)) {
			// search descendant element
			wElmt = this.getFirstDescElmtByTag(wElmt, aElemtName);
		}
		// Unlike removeAllAttributes, only the one matched element loses the attributes; its
		// descendants keep theirs.
		if (wElmt != null) {
			this.removeAttributes(wElmt, aAttributeIds);
		}

		final String wSerialOptions = OPTION_ENCODING + "=" + ((wEncoding != null) ? wEncoding : "");
		return this.serializeDocument(wDom, wSerialOptions);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#removeChildren(org.w3c.dom.Node)
	 */
	@Override
	public int removeChildren(final Node aNode) {
		return CXDomUtils.removeChildren(aNode);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#removeTextNode(org.w3c.dom.Element)
	 */
	@Override
	public Node removeTextNode(final Element aElmt) {
		return CXDomUtils.removeTextNode(aElmt);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#serializeDocument(org.w3c.dom.Document)
	 */
	@Override
	public String serializeDocument(final Document document) throws Exception {
		// Passing null Properties rather than an empty set means no option setter runs, and the
		// OutputFormat keeps what it was built with from the document.
		return this.serializeDocument(document, (Properties) null);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#serializeDocument(org.w3c.dom.Document, java.util.Properties)
	 */
	@Override
	public String serializeDocument(final Document document, final Properties serialOptions) throws Exception {
		final OutputFormat wFormat = new OutputFormat(document);
		// With a non-null set, every option is applied, each with its default when absent, so an
		// empty Properties gives no indenting, UTF-8, "\n" and width 80. With null, this whole
		// block is skipped.
		if (serialOptions != null) {
			final int wIndent = this.getOptionIndent(serialOptions);
			// For example, a value of "2" turns indenting on with 2 spaces, while "0" or a
			// negative value turns it off and leaves the indent size unset.
			wFormat.setIndenting(wIndent > 0);
			if (wIndent > 0) {
				wFormat.setIndent(wIndent);
			}
			wFormat.setEncoding(this.getOptionEncoding(serialOptions));
			wFormat.setLineSeparator(this.getOptionLineSeparator(serialOptions));
			wFormat.setLineWidth(this.getOptionLineWidth(serialOptions));
		}
		// Output goes to a StringWriter, so the result is a Java String. The encoding set above is
		// passed to the serializer; no byte conversion happens here.
		final StringWriter wStringOut = new StringWriter();
		final XMLSerializer serial = new XMLSerializer(wStringOut, wFormat);
		serial.serialize(document);
		return wStringOut.toString();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#serializeDocument(org.w3c.dom.Document, java.lang.String)
	 */
	@Override
	public String serializeDocument(final Document document, final String serialOptions) throws Exception {
		// The string form always yields a new, non-null Properties, so this overload always
		// applies the defaults for options the string leaves out.
		return this.serializeDocument(document, this.toProperties(serialOptions));
	}

	/*
	 *  (non-Javadoc)
	 * @see com.zenvonor.x3.bridge.sdk.datautilities.IX3DomUtils#setTextValue(org.w3c.dom.Node, java.lang.String)
	 */
	@Override
	public void setTextValue(final Node aNode, final String aValue) {
		CXDomUtils.setTextValue(aNode, aValue);
	}

	/**
	 * @param aSerialOptions options as a query string, e.g. "encoding=UTF-8"
	 * @return the options as properties
	 */
	private Properties toProperties(final String aSerialOptions) {
		// CQueryString is used directly as the Properties, so option keys in the string are the
		// OPTION_ names, such as "encoding=UTF-8".
		return new CQueryString(aSerialOptions);
	}

	/**
	 * @param document
	 * @param schemaDocument
	 * @throws Exception
	 */
	private void validateBuiltDocument(final Document document, final Document schemaDocument) throws Exception {
		// When getNamespaceURI returns null, the document is serialized without options and parsed
		// again, and that fresh copy is what gets validated. The caller's document is neither
		// replaced nor returned here, so the copy only feeds the validator.
		Document wDom = document;
		// re-parse a document without namespace before validating it
		if (wDom.getNamespaceURI() == null) {
			final String wXmlFlow = this.serializeDocument(wDom);
			wDom = this.buildDom(wXmlFlow);
		}
		this.validateDom(wDom, schemaDocument);
	}

	/**
	 * @param document
	 * @param schemaFilePath
	 * @throws Exception
	 */
	private void validateBuiltDocument(final Document document, final String schemaFilePath) throws Exception {
		// Same serialize-and-reparse step, followed by validation against the schema found at the
		// path.
		Document wDom = document;
		// re-parse a document without namespace before validating it
		if (wDom.getNamespaceURI() == null) {
			final String wXmlFlow = this.serializeDocument(wDom);
			wDom = this.buildDom(wXmlFlow);
		}
		// buildDom passes only non-empty paths here, and validateDom checks the path again before
		// loading a schema.
		this.validateDom(wDom, schemaFilePath);
	}

	/**
	 * @param aDocument
	 * @param schemaDom
	 * @throws Exception
	 */
	private void validateDom(final Document aDocument, final Document schemaDom) throws Exception {
		// A new validator is built from the schema document on each call, and nothing is cached
		// between validations. Failures leave as the thrown Exception.
		final X3DomValidator wValidator = X3DomValidator.newValidatorFromDocument(schemaDom);
		wValidator.validate(aDocument);
	}

	/**
	 * @param aDocument
	 * @param schemaFileSubPath
	 * @throws Exception
	 */
	private void validateDom(final Document aDocument, final String schemaFileSubPath) throws Exception {
		// This guard makes a null or empty path a no-op, which readXmlDocument relies on, since it
		// only screens out null.
		if (this.hasSchemaFilePath(schemaFileSubPath)) {
			final X3DomValidator wValidator = X3DomValidator.newValidatorFromFileSubPath(schemaFileSubPath);
			wValidator.validate(aDocument);
		}
	}

	/**
	 * @param schemaFilePath
	 * @return true when the path is neither null nor empty
	 */
	private boolean hasSchemaFilePath(final String schemaFilePath) {
		// Both null and "" count as no schema.
		return schemaFilePath != null && !schemaFilePath.isEmpty();
	}

	/**
	 * @param document
	 * @return true when the schema document is not null
	 */
	private boolean hasSchemaDocument(final Document document) {
		// Only null counts as absent. A Document with no root is still treated as a schema and
		// handed to the validator.
		return document != null;
	}

}

/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util;

import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A DOM holder, and static helpers to walk and fill DOM trees. Elements are matched on their node
 * name; "Id" helpers match the "id" attribute.
 */
public class CXDomUtils {

  private static final String ATTR_ID = "id";

  private static final List<String> TRUE_WORDS = List.of("true", "yes", "on", "ok", "1");

  private static final List<String> FALSE_WORDS = List.of("false", "no", "off", "ko", "0");

  private final Document pDom;

  public CXDomUtils() throws Exception {
    pDom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
  }

  public Document getDom() {
    return pDom;
  }

  public void setRootElmt(Element aElmt) {
    if (pDom.getDocumentElement() != null) {
      pDom.removeChild(pDom.getDocumentElement());
    }
    pDom.appendChild(aElmt);
  }

  // ---------------- building

  public static Element appendChildElmt(Element aElmt, String aChildName) {
    return (Element) aElmt.appendChild(aElmt.getOwnerDocument().createElement(aChildName));
  }

  public static Element appendTextChildElmt(Element aElmt, String aChildName, String aText) {
    Element wChild = appendChildElmt(aElmt, aChildName);
    setTextValue(wChild, aText);
    return wChild;
  }

  public static Element appendIntChildElmt(Element aElmt, String aChildName, int aInteger) {
    return appendTextChildElmt(aElmt, aChildName, String.valueOf(aInteger));
  }

  public static Element appendOkKoChildElmt(Element aElmt, String aChildName, boolean aBool) {
    return appendTextChildElmt(aElmt, aChildName, aBool ? "ok" : "ko");
  }

  public static Element appendOnOffChildElmt(Element aElmt, String aChildName, boolean aBool) {
    return appendTextChildElmt(aElmt, aChildName, aBool ? "on" : "off");
  }

  public static Element appendTrueFalseChildElmt(Element aElmt, String aChildName, boolean aBool) {
    return appendTextChildElmt(aElmt, aChildName, aBool ? "true" : "false");
  }

  public static Element appendYesNoChildElmt(Element aElmt, String aChildName, boolean aBool) {
    return appendTextChildElmt(aElmt, aChildName, aBool ? "yes" : "no");
  }

  public static Node appendTextNode(Element aElmt, String aText) {
    return aElmt.appendChild(aElmt.getOwnerDocument().createTextNode(aText));
  }

  /**
   * Appends aRootSource under aRootDest, as a deep copy when it belongs to another document.
   */
  public static void attachElement(Element aRootSource, Element aRootDest) {
    Document wDestDom = aRootDest.getOwnerDocument();
    aRootDest.appendChild((aRootSource.getOwnerDocument() == wDestDom) ? aRootSource
        : wDestDom.importNode(aRootSource, true));
  }

  public static Element cloneElement(Document aDestDom, Element aElmt, boolean aCloneSubTree) {
    return (Element) aDestDom.importNode(aElmt, aCloneSubTree);
  }

  public static Element cloneElement(Element aElmt, boolean aCloneSubTree) {
    return (Element) aElmt.cloneNode(aCloneSubTree);
  }

  /**
   * Replaces the text children of the node by one text node holding aValue (none for null).
   */
  public static void setTextValue(Node aNode, String aValue) {
    Node wText = getFirstChildText(aNode);
    while (wText != null) {
      aNode.removeChild(wText);
      wText = getFirstChildText(aNode);
    }
    if (aValue != null) {
      aNode.appendChild(aNode.getOwnerDocument().createTextNode(aValue));
    }
  }

  public static int removeChildren(Node aNode) {
    int wNb = 0;
    while (aNode.getFirstChild() != null) {
      aNode.removeChild(aNode.getFirstChild());
      wNb++;
    }
    return wNb;
  }

  /**
   * Removes and returns the first text child of the element, or null.
   */
  public static Node removeTextNode(Element aElmt) {
    Node wText = getFirstChildText(aElmt);
    return (wText == null) ? null : aElmt.removeChild(wText);
  }

  // ---------------- text

  private static boolean isText(Node aNode) {
    return aNode.getNodeType() == Node.TEXT_NODE || aNode.getNodeType() == Node.CDATA_SECTION_NODE;
  }

  /**
   * The first text child of the node, or null.
   */
  public static Node getFirstChildText(Node aNode) {
    for (Node wChild = aNode.getFirstChild(); wChild != null; wChild = wChild.getNextSibling()) {
      if (isText(wChild)) {
        return wChild;
      }
    }
    return null;
  }

  /**
   * The first text node of the subtree, in document order, or null.
   */
  public static Node findTextNode(Node aNode) {
    for (Node wChild = aNode.getFirstChild(); wChild != null; wChild = wChild.getNextSibling()) {
      Node wText = isText(wChild) ? wChild : findTextNode(wChild);
      if (wText != null) {
        return wText;
      }
    }
    return null;
  }

  public static boolean hasTextNode(Node aNode) {
    return getFirstChildText(aNode) != null;
  }

  /**
   * An attribute's value, or the text of an element's first text child (null when it has none).
   */
  public static String getTextNode(Node aNode) {
    if (aNode.getNodeType() == Node.ATTRIBUTE_NODE) {
      return aNode.getNodeValue();
    }
    Node wText = getFirstChildText(aNode);
    return (wText == null) ? null : wText.getNodeValue();
  }

  public static String getValueStr(Element aElmt) {
    return getTextNode(aElmt);
  }

  /**
   * The element's text as an Integer, null when it is missing or not a number.
   */
  public static Integer getValueInt(Element aElmt) {
    try {
      return Integer.valueOf(getValueStr(aElmt).trim());
    } catch (Exception e) {
      return null;
    }
  }

  public static int getValueInt(Element aElmt, int aDefValue) {
    Integer wValue = getValueInt(aElmt);
    return (wValue == null) ? aDefValue : wValue;
  }

  /**
   * True for true, yes, on, ok and 1, false for false, no, off, ko and 0 (any case), else null.
   */
  public static Boolean getValueBool(Element aElmt) {
    String wValue = getValueStr(aElmt);
    wValue = (wValue == null) ? "" : wValue.trim().toLowerCase();
    if (TRUE_WORDS.contains(wValue)) {
      return Boolean.TRUE;
    }
    if (FALSE_WORDS.contains(wValue)) {
      return Boolean.FALSE;
    }
    return null;
  }

  /**
   * The attribute as an int, aDefValue when it is missing or not a number.
   */
  public static int getAttribInt(Element aElmt, String aAttrib, int aDefValue) {
    try {
      return Integer.parseInt(aElmt.getAttribute(aAttrib).trim());
    } catch (NumberFormatException e) {
      return aDefValue;
    }
  }

  public static Properties childTextToProperties(Element aElmt) {
    Properties wProps = new Properties();
    for (Element wChild = getFirstChildElmt(aElmt); wChild != null; wChild = getFirstSiblingElmt(wChild)) {
      String wText = getTextNode(wChild);
      wProps.setProperty(wChild.getNodeName(), (wText == null) ? "" : wText);
    }
    return wProps;
  }

  // ---------------- walking

  private static boolean matches(Node aNode, String aTagName, String aAttrId, String aAttrValue) {
    return aNode.getNodeType() == Node.ELEMENT_NODE
        && (aTagName == null || aTagName.equals(aNode.getNodeName()))
        && (aAttrId == null || aAttrValue.equals(((Element) aNode).getAttribute(aAttrId)));
  }

  private static Element firstFrom(Node aNode, String aTagName, String aAttrId, String aAttrValue) {
    for (Node wNode = aNode; wNode != null; wNode = wNode.getNextSibling()) {
      if (matches(wNode, aTagName, aAttrId, aAttrValue)) {
        return (Element) wNode;
      }
    }
    return null;
  }

  public static Element getFirstChildElmt(Node aNode) {
    return firstFrom(aNode.getFirstChild(), null, null, null);
  }

  public static Element getFirstChildElmtByTag(Node aNode, String aTagName) {
    return firstFrom(aNode.getFirstChild(), aTagName, null, null);
  }

  public static Element getFirstChildElmtByTagAndAttribut(Node aNode, String aTagName, String aAttrId,
      String aAttrValue) {
    return firstFrom(aNode.getFirstChild(), aTagName, aAttrId, aAttrValue);
  }

  public static Element getFirstChildElmtByTagAndId(Node aNode, String aTagName, String aIdValue) {
    return firstFrom(aNode.getFirstChild(), aTagName, ATTR_ID, aIdValue);
  }

  public static Element getFirstSiblingElmt(Node aNode) {
    return firstFrom(aNode.getNextSibling(), null, null, null);
  }

  public static Element getFirstSiblingElmtByTag(Node aNode, String aTagName) {
    return firstFrom(aNode.getNextSibling(), aTagName, null, null);
  }

  public static Element getFirstSiblingElmtByTagAndAttribut(Node aNode, String aTagName, String aAttrId,
      String aAttrValue) {
    return firstFrom(aNode.getNextSibling(), aTagName, aAttrId, aAttrValue);
  }

  public static Element getFirstSiblingElmtByTagAndId(Node aNode, String aTagName, String aIdValue) {
    return firstFrom(aNode.getNextSibling(), aTagName, ATTR_ID, aIdValue);
  }

  public static int getNbChildElmtByTag(Node aNode, String aTagName) {
    int wNb = 0;
    for (Element wChild = getFirstChildElmtByTag(aNode, aTagName); wChild != null; wChild = getFirstSiblingElmtByTag(
        wChild, aTagName)) {
      wNb++;
    }
    return wNb;
  }

  /**
   * The first descendant with that tag, in document order, or null.
   */
  public static Element getFirstDescElmtByTag(Element aElement, String aTagName) {
    return getFirstDescElmtByTagAndAttribut(aElement, aTagName, null, null);
  }

  public static Element getFirstDescElmtByTagAndAttribut(Element aElement, String aTagName, String aAttName,
      String aValue) {
    NodeList wList = aElement.getElementsByTagName(aTagName);
    for (int wI = 0; wI < wList.getLength(); wI++) {
      if (matches(wList.item(wI), aTagName, aAttName, aValue)) {
        return (Element) wList.item(wI);
      }
    }
    return null;
  }

  /**
   * The parent element, null above the root element.
   */
  public static Element getFirstParentElmt(Node aNode) {
    Node wParent = aNode.getParentNode();
    return (wParent != null && wParent.getNodeType() == Node.ELEMENT_NODE) ? (Element) wParent : null;
  }

  public static Element getFirstParentElmtByTag(Node aNode, String aTagName) {
    Element wParent = getFirstParentElmt(aNode);
    while (wParent != null && !aTagName.equals(wParent.getNodeName())) {
      wParent = getFirstParentElmt(wParent);
    }
    return wParent;
  }
}

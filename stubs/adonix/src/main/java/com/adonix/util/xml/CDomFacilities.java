/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util.xml;

import com.adonix.util.CXDomUtils;

import org.w3c.dom.Element;

public class CDomFacilities {

  /**
   * The text of the element's first text child, "" when it has none, null for a null element.
   */
  public static String getFirstTextValue(Element aElmt) {
    if (aElmt == null) {
      return null;
    }
    String wText = CXDomUtils.getTextNode(aElmt);
    return (wText == null) ? "" : wText;
  }
}

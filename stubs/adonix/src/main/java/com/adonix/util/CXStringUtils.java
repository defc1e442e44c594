/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util;

public class CXStringUtils {

  /**
   * True when the text holds white space only (an empty text included).
   */
  public static boolean isTrimable(String aText) {
    return aText.trim().isEmpty();
  }
}

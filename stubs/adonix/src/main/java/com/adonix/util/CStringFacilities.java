/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util;

public class CStringFacilities {

  /**
   * Appends "label=[value]" to the builder.
   */
  public static StringBuilder addInStringDescr(StringBuilder aSB, String aLabel, String aValue) {
    return aSB.append(aLabel).append("=[").append(aValue).append(']');
  }

  /**
   * Pads with spaces or cuts the text so that it is exactly aLen characters long.
   */
  public static String alignStringToLeft(String aValue, int aLen) {
    if (aValue.length() >= aLen) {
      return aValue.substring(0, aLen);
    }
    return aValue + buildStringFromChar(' ', aLen - aValue.length());
  }

  public static String buildStringFromChar(char aChar, int aLen) {
    return String.valueOf(aChar).repeat(Math.max(aLen, 0));
  }
}

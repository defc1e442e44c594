/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util;

import java.util.Properties;

/**
 * The pairs of an "a=b&c=d" text as Properties; a pair without '=' gets an empty value.
 */
public class CQueryString extends Properties {

  private static final long serialVersionUID = 1L;

  public CQueryString(String aQueryString) {
    if (aQueryString != null) {
      for (String wPair : aQueryString.split("&")) {
        int wPos = wPair.indexOf('=');
        if (wPos < 0) {
          setProperty(wPair, "");
        } else if (wPos > 0) {
          setProperty(wPair.substring(0, wPos), wPair.substring(wPos + 1));
        }
      }
    }
  }
}

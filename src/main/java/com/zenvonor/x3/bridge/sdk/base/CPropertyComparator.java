/*
 * Orders strings by String.compareTo, the natural case-sensitive order.
 */
package com.zenvonor.x3.bridge.sdk.base;

import java.util.Comparator;

class CPropertyComparator implements Comparator<String> {

  @Override
  public int compare(String o1, String o2) {
    return o1.compareTo(o2);
  }

}

/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util;

import java.io.File;

public class CXFile extends File {

  private static final long serialVersionUID = 1L;

  public CXFile(String aPath) {
    super(aPath);
  }

  public CXFile(String aDirPath, String aName) {
    super(aDirPath, aName);
  }
}

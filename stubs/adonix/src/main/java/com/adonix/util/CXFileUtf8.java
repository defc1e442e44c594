/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file read as UTF-8 text.
 */
public class CXFileUtf8 extends CXFile {

  private static final long serialVersionUID = 1L;

  public CXFileUtf8(String aPath) {
    super(aPath);
  }

  public CXFileUtf8(String aDirPath, String aName) {
    super(aDirPath, aName);
  }

  public String readAll() throws Exception {
    return new String(Files.readAllBytes(toPath()), StandardCharsets.UTF_8);
  }
}

/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util.encoder;

import java.util.Base64;

/**
 * Decodes a Base64 text (line breaks allowed); a null text gives null.
 */
public class CBase64Decoder {

  private final String pData;

  public CBase64Decoder(String aData) {
    pData = aData;
  }

  public byte[] getBytes() {
    return (pData == null) ? null : Base64.getMimeDecoder().decode(pData);
  }
}

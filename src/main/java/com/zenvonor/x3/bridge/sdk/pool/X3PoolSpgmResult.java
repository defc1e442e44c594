/*
 * Stores the result of a generator call: a DOM document plus five error fields (errl, errm, errn,
 * errp, errt), each kept exactly as set and returned by its getter. getXml renders the stored
 * document as text through X3DomUtils.
 */
package com.zenvonor.x3.bridge.sdk.pool;

import com.zenvonor.x3.bridge.sdk.datautilities.X3DomUtils;

import java.io.Serializable;
import java.util.Properties;

import org.w3c.dom.Document;

/**
 * Model of POOL SPGM RESULT
 */
public class X3PoolSpgmResult implements IX3PoolSpgmResult, Serializable {
  
  private static final long serialVersionUID = 5320381771346980165L;
  
  /** The Dom of result */
  private Document pDomResult;
  
  /** The set of error status */
  private int pErrl;
  /**
   * The error fields are plain storage, with no validation and no link to the DOM result.
   */
  private String pErrm;
  private int pErrn;
  private String pErrp;
  private int pErrt;
  
  @Override
  public Document getDomResult() {
    return pDomResult;
  }

  @Override
  public boolean hasDomResult() {
    return getDomResult() != null;
  }
  
  @Override
  public void setDomResult(final Document aDomResult) {
    pDomResult = aDomResult;
  }  
  
  @Override
  public String getXml() throws Exception {
    // Builds a new option set on each call, asking for newline line separators and four-space
    // indentation, then serializes the stored document; check hasDomResult first when the document
    // may be unset.
    X3DomUtils wDomUtils = new X3DomUtils();
    Properties wSerializeOptions = wDomUtils.newSerializeOptions();
    wDomUtils.addOptionsLineSep(wSerializeOptions, "\n");
    wDomUtils.addOptionsIndentNbSpace(wSerializeOptions, 4);
    return wDomUtils.serializeDocument(getDomResult(), wSerializeOptions);
  }

  @Override
  public void setErrl(int aErrl) {
    pErrl = aErrl;
  }

  @Override
  public int getErrl() {
    return pErrl;
  }

  @Override
  public void setErrm(String aErrm) {
    pErrm = aErrm;
  }

  @Override
  public String gepErrm() {
    return pErrm;
  }

  @Override
  public void setErrn(int aErrn) {
    pErrn = aErrn;
  }

  @Override
  public int getErrn() {
    return pErrn;
  }

  @Override
  public void setErrp(String aErrp) {
    pErrp = aErrp;
  }

  @Override
  public String getErrp() {
    return pErrp;
  }

  @Override
  public void setErrt(int aErrt) {
    pErrt = aErrt;
  }

  @Override
  public int getErrt() {
    return pErrt;
  }
   
}

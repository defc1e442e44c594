/*
 * Static constructors that let callers outside the package get an X3CallInformations, whose
 * constructors are package-private; each call returns a new object.
 */
package com.zenvonor.x3.bridge.sdk.pool;

/**
 * This class only implements sdk pool classes factory.
 */
public class X3RequestParamsFactory {

  public static IX3AckCallParams newX3AckCallParams(String aSpgmId) throws Exception {
    return new X3AckCallParams(aSpgmId);
  }

  public static IX3CallInformations newX3CallInformations(String aCodeUser, String aLang, String aPassword,
      String aPoolAlias, String aRequestId, String aSpgmId) {
    return new X3CallInformations(aCodeUser, aLang, aPassword, aPoolAlias, aRequestId, aSpgmId);
  }  

  /**
   * All six fields start null; fill them through the setters.
   */
  public static IX3CallInformations newX3CallInformations() {
    return new X3CallInformations();
  }  

}

/*
 * Wraps an X3ActivityLogger built from the bundle config of the activator it is given, and
 * forwards log calls to it by level. The activator must already hold its config (setBundleConfig)
 * when this object is constructed. Messages about the logger's own setup go to the activator,
 * which is itself an IX3Logger.
 */
package com.zenvonor.x3.bridge.sdk.base;

import com.zenvonor.x3.bridge.sdk.logging.IX3ActivityLogger;
import com.zenvonor.x3.bridge.sdk.logging.IX3Logger;
import com.zenvonor.x3.bridge.sdk.logging.X3ActivityLogger;

import java.util.logging.Level;

/**
 * THIS LOGGER => please think to call dispose() => if someone refers to it, it isn't garbaged
 * and its file is not closed !
 */

public abstract class X3ActivityLoggerBase {

  /**
   * Null if construction failed, and again after dispose.
   */
  private IX3ActivityLogger pServiceLogger;

  private X3ConfigBase pConfig;

  private IX3Logger pLogger;

  /**
   * Constructor for X3ActivityLoggerBase.
   *
   * @throws Exception
   */
  protected X3ActivityLoggerBase(X3ActivatorBase aActivator) throws Exception {
    try {
      // The activator is assigned as the logger because X3ActivatorBase extends X3Logger.
      pLogger = aActivator;
      pConfig = aActivator.getBundleConfig();
      if (pConfig == null)
        throw new Exception("Bundle config must not be null !");
      init();
    }
    catch (Exception e) {
      // A missing config or a failed init is printed and swallowed, so the object still exists but
      // has no service logger, and the isXxxLoggable checks return false.
      e.printStackTrace();
    }
  }

  public void dispose() {
    // Needs an open service logger; after dispose, or after a failed init, the field is null.
    pServiceLogger.close();
    pServiceLogger = null;
  }

  /**
   * Method initialisation : creates the activity logger from the bundle config
   *
   * @throws Exception
   */
  private void init() throws Exception {
    pServiceLogger = new X3ActivityLogger(pConfig);
    pLogger.log("LogLevel=%s LogFilename=%s", pConfig.getLogLevel(), pServiceLogger.getLogFileName());
  }


  public boolean isErrorLoggable() {
    // The isOpened guard lets callers test before logging even when no service logger was created.
    return isOpened() && pServiceLogger.isErrorLoggable();
  }

  public boolean isInfoLoggable() {
    return isOpened() && pServiceLogger.isInfoLoggable();
  }

  private boolean isOpened() {
    return pServiceLogger != null;
  }

  public boolean isWarnLoggable() {
    return isOpened() && pServiceLogger.isWarnLoggable();
  }

  public boolean isLoggable(Level aLevel) {
    // Unlike the isXxxLoggable checks, this and the log methods below use the service logger
    // without a guard, so they need it open.
    return pServiceLogger.isLoggable(aLevel);
  }

  public void log(Object aLogger, String aMethod, Level aLevel, String aLine) {
    pServiceLogger.log(aLogger, aMethod, aLevel, aLine);
  }

  public void logError(Object aLogger, String aMethod, String aLine) {
    pServiceLogger.logError(aLogger, aMethod, aLine);
  }

  public void logError(Object aLogger, String aMethod, String aLine, Throwable e) {
    pServiceLogger.logError(aLogger, aMethod, aLine, e);
  }

  public void logInfo(Object aLogger, String aMethod, String aLine) {
    pServiceLogger.logInfo(aLogger, aMethod, aLine);
  }

  public void logWarn(Object aLogger, String aMethod, String aLine) {
    pServiceLogger.logWarn(aLogger, aMethod, aLine);
  }
}

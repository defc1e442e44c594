/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util.logging;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Activity logger writing rotating files through java.util.logging: the file pattern takes %g for
 * the generation number.
 */
public class CActivityLoggerBasic implements IActivityLogger {

  private final FileHandler pHandler;

  private final Logger pLogger;

  public static IActivityLogger newLogger(String aName, String aFilePattern, String aLevelName,
      int aFileSize, int aFileCount) throws Exception {
    return new CActivityLoggerBasic(aName, aFilePattern, Level.parse(aLevelName), aFileSize, aFileCount);
  }

  private CActivityLoggerBasic(String aName, String aFilePattern, Level aLevel, int aFileSize,
      int aFileCount) throws Exception {
    pHandler = new FileHandler(aFilePattern, aFileSize, aFileCount, true);
    pHandler.setFormatter(new SimpleFormatter());
    pLogger = Logger.getLogger(aName);
    pLogger.setUseParentHandlers(false);
    pLogger.setLevel(aLevel);
    pLogger.addHandler(pHandler);
  }

  @Override
  public void close() {
    pLogger.removeHandler(pHandler);
    pHandler.close();
  }

  /**
   * A basic logger is bound to no requester.
   */
  @Override
  public IActivityRequester getRequester() {
    return null;
  }

  @Override
  public boolean isErrorLoggable() {
    return isLoggable(Level.SEVERE);
  }

  @Override
  public boolean isInfoLoggable() {
    return isLoggable(Level.INFO);
  }

  @Override
  public boolean isLoggable(Level aLevel) {
    return pLogger.isLoggable(aLevel);
  }

  @Override
  public boolean isWarnLoggable() {
    return isLoggable(Level.WARNING);
  }

  @Override
  public void log(Object aLogger, String aMethod, Level aLevel, String aLine) {
    pLogger.logp(aLevel, aLogger.getClass().getName(), aMethod, aLine);
  }

  @Override
  public void logError(Object aLogger, String aMethod, String aLine) {
    log(aLogger, aMethod, Level.SEVERE, aLine);
  }

  @Override
  public void logError(Object aLogger, String aMethod, String aLine, Throwable aThrowable) {
    pLogger.logp(Level.SEVERE, aLogger.getClass().getName(), aMethod, aLine, aThrowable);
  }

  @Override
  public void logInfo(Object aLogger, String aMethod, String aLine) {
    log(aLogger, aMethod, Level.INFO, aLine);
  }

  @Override
  public void logWarn(Object aLogger, String aMethod, String aLine) {
    log(aLogger, aMethod, Level.WARNING, aLine);
  }
}

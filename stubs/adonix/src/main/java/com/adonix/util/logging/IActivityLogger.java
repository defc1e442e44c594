/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util.logging;

import java.util.logging.Level;

public interface IActivityLogger {

  void close();

  IActivityRequester getRequester();

  boolean isErrorLoggable();

  boolean isInfoLoggable();

  boolean isLoggable(Level aLevel);

  boolean isWarnLoggable();

  void log(Object aLogger, String aMethod, Level aLevel, String aLine);

  void logError(Object aLogger, String aMethod, String aLine);

  void logError(Object aLogger, String aMethod, String aLine, Throwable aThrowable);

  void logInfo(Object aLogger, String aMethod, String aLine);

  void logWarn(Object aLogger, String aMethod, String aLine);
}

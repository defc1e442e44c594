/*
 * Contract for a level-based activity logger that writes lines tagged with a source object and a
 * method name. Callers can test a level with the is...Loggable methods before building costly
 * text, log at any Level or through the error, info and warn shortcuts, and call close when done.
 */
package com.zenvonor.x3.bridge.sdk.logging;

import com.adonix.util.logging.IActivityRequester;

import java.util.logging.Level;

public interface IX3ActivityLogger {

    /**
     * Each constant holds the non-localized name of the matching java.util.logging Level; for
     * example INFO holds "INFO".
     */
    public static final String  ALL     = Level.ALL.getName();
    public static final String  CONFIG  = Level.CONFIG.getName();
    public static final String  FINE    = Level.FINE.getName();
    public static final String  FINER   = Level.FINER.getName();
    public static final String  FINEST  = Level.FINEST.getName();
    public static final String  INFO    = Level.INFO.getName();
    public static final String  OFF     = Level.OFF.getName();
    public static final String  SEVERE  = Level.SEVERE.getName();

    /**
     * Level Name values.
     */
    public static final String  WARNING = Level.WARNING.getName();


    public void close();


    public IActivityRequester getRequester();

    public boolean isErrorLoggable();

    public boolean isInfoLoggable();

    public boolean isLoggable(Level aLevel);

    public boolean isWarnLoggable();

    public void log(Object aLogger, String aMethod, Level aLevel, String aLine);

    public void logError(Object aLogger, String aMethod, String aLine);

    public void logError(Object aLogger, String aMethod, String aLine, Throwable aException);

    public void logInfo(Object aLogger, String aMethod, String aLine);

    public void logWarn(Object aLogger, String aMethod, String aLine);

    String getLogFileName();


}

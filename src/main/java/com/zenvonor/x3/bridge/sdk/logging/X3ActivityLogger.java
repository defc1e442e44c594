/*
 * Writes a bundle's activity log to a set of files in the bundle's logs directory. The constructor
 * reads the logger name, file size, file count, level and directory from the bundle configuration,
 * builds a file-name pattern from the name and hands all of it to CActivityLoggerBasic.newLogger.
 * Every other method forwards to the IActivityLogger returned by that call, so the level checks
 * and the log calls behave exactly as that logger does.
 */
package com.zenvonor.x3.bridge.sdk.logging;

import com.adonix.util.CXFile;
import com.adonix.util.logging.CActivityLoggerBasic;
import com.adonix.util.logging.IActivityLogger;
import com.adonix.util.logging.IActivityRequester;
import com.zenvonor.x3.bridge.sdk.base.X3ConfigBase;

import java.util.logging.Level;

public class X3ActivityLogger implements IX3ActivityLogger {

    private static final String         FILENAME_EXT        = "txt";
    /**
     * Kept literally in the file name; for logger name "bridge" the pattern becomes
     * "bridge.%g.txt".
     */
    private static final String         FILENAME_NUM        = "%g";


    private IActivityLogger             pLogger;
    private CXFile                      pLogFilePattern;


    public X3ActivityLogger(X3ConfigBase aBundleConfig) throws Exception {
        String wLoggerName = aBundleConfig.getLoggerName();

        String wLogFileNamePattern = buildFileNamePattern(wLoggerName);
        int wLoggerFileSize = aBundleConfig.getLoggerFileSize();
        int wLoggerFileCount = aBundleConfig.getLoggerFileCount();
        // The pattern is placed under the absolute logs directory, so the logger receives a full
        // path rather than one relative to the working directory.
        pLogFilePattern = new CXFile(aBundleConfig.getLogsDir().getAbsolutePath(), wLogFileNamePattern);
        // Any exception from reading the configuration or creating the logger propagates out of
        // the constructor, so no half-built instance is returned.
        pLogger = CActivityLoggerBasic.newLogger(wLoggerName, 
                                                 pLogFilePattern.getAbsolutePath(), 
                                                 aBundleConfig.getLogLevel(), 
                                                 wLoggerFileSize, 
                                                 wLoggerFileCount);
    }


    /**
     * @see com.zenvonor.x3.bridge.sdk.logging.IX3ActivityLogger#close()
     */
    public void close() {
        pLogger.close();
    }


    public IActivityRequester getRequester() {

        return pLogger.getRequester();
    }


    public boolean isErrorLoggable() {

        return pLogger.isErrorLoggable();
    }


    public boolean isInfoLoggable() {

        return pLogger.isInfoLoggable();
    }

    public boolean isLoggable(Level aLevel) {

        return pLogger.isLoggable(aLevel);
    }


    public boolean isWarnLoggable() {

        return pLogger.isWarnLoggable();
    }


    public void log(Object aLogger, String aMethod, Level aLevel, String aLine) {
        pLogger.log(aLogger, aMethod, aLevel, aLine);
    }


    public void logError(Object aLogger, String aMethod, String aLine) {
        pLogger.logError(aLogger, aMethod, aLine);
    }


    public void logError(Object aLogger, String aMethod, String aLine, Throwable e) {
        pLogger.logError(aLogger, aMethod, aLine, e);
    }


    public void logInfo(Object aLogger, String aMethod, String aLine) {
        pLogger.logInfo(aLogger, aMethod, aLine);
    }


    public void logWarn(Object aLogger, String aMethod, String aLine) {
        pLogger.logWarn(aLogger, aMethod, aLine);
    }


    /**
     * @see com.zenvonor.x3.bridge.sdk.logging.IX3ActivityLogger#getLogFileName()
     */
    @Override
    public String getLogFileName() {
        // Comes from the pattern built in the constructor, so the name keeps the %g placeholder
        // instead of naming one concrete log file.
        return pLogFilePattern.getName();
    }


    /**
     * Joins the name, the placeholder and the extension with dots: "bridge" gives "bridge.%g.txt".
     * Nothing in the name is escaped, so its characters appear in the file name as given.
     */
    private String buildFileNamePattern(String aLoggerName) {
        StringBuilder wSB = new StringBuilder();
        wSB.append(aLoggerName);
        wSB.append('.');
        wSB.append(FILENAME_NUM);
        wSB.append('.');
        wSB.append(FILENAME_EXT);
        return wSB.toString();
    }


}

/*
 * Contract for a simple text logger: plain or formatted text, throwables, text from a given
 * sender, and begin and end markers for steps.
 */
package com.zenvonor.x3.bridge.sdk.logging;

public interface IX3Logger {
    
    public void log(String aText);

    public void log(String aFormat, Object... aArgs);

    public void log(Throwable aThrowable);

    public void logFrom(Object aFrom, String aText);

    public void logStepBegin(String aStep);

    public void logStepEnd(String aStep);

}

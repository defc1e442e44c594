/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Console logger of nested steps: the lines of a step are indented under its "begin" line, and
 * its "end" line gives its duration. Subclasses redirect write and writeLine.
 */
public class CXLogConsole {

  private static final String INDENT = "  ";

  private final Deque<String> pSteps = new ArrayDeque<String>();

  private final Deque<Long> pStepStarts = new ArrayDeque<Long>();

  public void logBeginStep(String aText) {
    logWrite("begin step [" + aText + "]");
    pSteps.push(aText);
    pStepStarts.push(System.nanoTime());
  }

  /**
   * Closes the current step and returns its end line, or null when no step is open.
   */
  public String logEndStep() {
    if (pSteps.isEmpty()) {
      return null;
    }
    double wMillis = (System.nanoTime() - pStepStarts.pop()) / 1e6;
    String wLine = String.format("end step [%s] duration=[%.3f ms]", pSteps.pop(), wMillis);
    logWrite(wLine);
    return wLine;
  }

  public void logWrite(String aText) {
    String wIndent = INDENT.repeat(pSteps.size());
    for (String wLine : String.valueOf(aText).split("\n")) {
      write(wIndent);
      writeLine(wLine);
    }
  }

  public void logWrite(String aFormat, Object... aArgs) {
    logWrite(String.format(aFormat, aArgs));
  }

  /**
   * Writes the throwable and its causes, one line each, without their stack traces.
   */
  public void logWrite(Throwable aThrowable) {
    logWrite(aThrowable.toString());
    for (Throwable wCause = aThrowable.getCause(); wCause != null; wCause = wCause.getCause()) {
      logWrite("caused by: " + wCause);
    }
  }

  protected void write(String aString) {
    System.out.print(aString);
  }

  protected void writeLine(String aString) {
    System.out.println(aString);
  }
}

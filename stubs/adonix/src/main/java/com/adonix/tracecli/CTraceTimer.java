/* Replaces the com.adonix library, which no registry serves: only the members this project calls. */
package com.adonix.tracecli;

/**
 * Measures one duration, in milliseconds.
 */
public class CTraceTimer {

  private final long pStart = System.nanoTime();

  private long pStop = -1;

  public static CTraceTimer newStartedTimer() {
    return new CTraceTimer();
  }

  public void stop() {
    pStop = System.nanoTime();
  }

  /**
   * Milliseconds from the start to the stop, or to now while the timer runs.
   */
  public double getDuration() {
    return (((pStop < 0) ? System.nanoTime() : pStop) - pStart) / 1e6;
  }

  public String getFormatedDuration() {
    return String.format("%.3f ms", getDuration());
  }
}

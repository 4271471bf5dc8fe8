/*
 * Stores the System.nanoTime reading taken at construction, as a start point for elapsed-time
 * differences.
 */
package app.core;

public final class ElapsedTimer {
  public ElapsedTimer() {
    this.startNanos = System.nanoTime();
  }

  public long startNanos;
}

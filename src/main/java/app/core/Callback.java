/*
 * Single-method callback run when an operation finishes, with no result.
 */
package app.core;

public abstract interface Callback {
  public abstract void onDone();
}

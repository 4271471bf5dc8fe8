/*
 * Single-method callback that receives a String result.
 */
package app.core;

public abstract interface StringCallback {
  public abstract void onResult(String result);
}

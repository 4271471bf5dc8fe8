/*
 * Callback with a single method that receives an ErrorInfo result.
 */
package app.core;

public interface ResultListener
{
	public void onResult(ErrorInfo result);
}

/*
 * Result contract for the HTTP runnables: onSuccess receives the full body of a 200 response, and
 * onFailure covers other statuses and I/O errors.
 */
package app.core;

public interface ImageLoadCallback {
	public void onSuccess(byte[] data);
	public void onFailure();
}

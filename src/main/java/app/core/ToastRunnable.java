/*
 * Runnable that shows the stored message as a short Toast in the given billing activity; posting
 * it to a main-thread Handler lets background code show the message.
 */
package app.core;

import android.widget.Toast;

import com.obralin.fruitslash.InAppBillingActivity;

public final class ToastRunnable implements Runnable {
    private final InAppBillingActivity activity;
    private final String message;

	public ToastRunnable(InAppBillingActivity activity,
			String message) {
		this.activity = activity;
		this.message = message;
	}

	public final void run() {
		Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
	}
}

package app.core;

import android.app.AlertDialog;
import android.view.View;

import com.obralin.fruitslash.InAppBillingActivity;

/**
 * Long press on the purchase error dialog's OK button: asks the server for an in-house grant of the
 * product, at most once until the request time is cleared.
 */
final class ErrorDialogLongClickListener implements View.OnLongClickListener {
	private final PurchaseErrorTask task;
	private final InAppBillingActivity activity;
	private final String productId;
	private final AlertDialog dialog;

	ErrorDialogLongClickListener(PurchaseErrorTask task, InAppBillingActivity activity, String productId, AlertDialog dialog) {
		this.task = task;
		this.activity = activity;
		this.productId = productId;
		this.dialog = dialog;
	}

	@Override
	public final boolean onLongClick(View v) {
		PurchaseTracker tracker = task.owner;
		// -1 means no request is pending. Storing the time first makes later long presses skip the
		// report until it is set back to -1.
		if (tracker.lastRequestTime == -1L) {
			tracker.lastRequestTime = System.currentTimeMillis();
			PurchaseTracker.reportPurchase(tracker, activity, productId, "inhouse");
		}
		dialog.dismiss();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}

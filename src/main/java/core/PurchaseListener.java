package core;

import com.android.vending.billing.BillingHelper;
import com.obralin.fruitslash.InAppBillingActivity;

import app.core.PurchaseErrorTask;
import app.core.PurchaseTracker;

/**
 * Result of one purchase flow: a paid answer for this product starts the success path, anything
 * else the failure path with the error dialog.
 */
public final class PurchaseListener implements BillingHelper.PurchaseFinishedListener {
	private final PurchaseTracker tracker;
	private final InAppBillingActivity activity;
	private final String sku;

	public PurchaseListener(PurchaseTracker tracker, InAppBillingActivity activity, String sku) {
		this.tracker = tracker;
		this.activity = activity;
		this.sku = sku;
	}

	@Override
	public void onPurchaseFinished(boolean paid, String sku) {
		// A paid result for any product other than the one asked for takes the failure path.
		if (paid && this.sku.equals(sku)) {
			activity.begin();
		} else {
			activity.end();
			// The error dialog goes through the tracker's handler rather than being shown from
			// this callback.
			tracker.handler.post(new PurchaseErrorTask(tracker, activity, this.sku));
		}
	}
}

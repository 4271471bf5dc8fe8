// Stand-in for the Google Play in-app billing client, which can't be had here: there is no store to
// pay, so every purchase ends unpaid. Only a test's own call to answerPaidOnce() makes the next
// purchase answer paid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingHelper {

	public interface SetupListener {
		void onSetupFinished(boolean ok);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(boolean paid, String sku);
	}

	private static boolean nextPaid;

	private boolean connected;

	public BillingHelper(Context context, String publicKey) {
	}

	/** For tests only: the next purchase answers paid. */
	public static void answerPaidOnce() {
		nextPaid = true;
	}

	public void startSetup(SetupListener listener) {
		connected = true;
		listener.onSetupFinished(connected);
	}

	public void flagEndAsync() {
		// Each purchase answers at once, so no flow is ever left pending.
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener, String extraData) {
		boolean paid = connected && nextPaid;
		nextPaid = false;
		listener.onPurchaseFinished(paid, sku);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// No store screen is ever started, so no result belongs to this helper.
		return false;
	}

	public void dispose() {
		connected = false;
	}
}

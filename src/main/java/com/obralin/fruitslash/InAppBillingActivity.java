/*
 * Shows a purchase prompt whose buy and later buttons are hit-tested on touch-up against
 * SharedAssets bounds. Buy launches a purchase of the single "target" SKU through the shared
 * PurchaseTracker singleton, and later logs the click and finishes. The singleton is created
 * lazily both in onCreate and on each tap, since MainActivity.onDestroy can null it in between.
 * begin and end are the ActionListener callbacks handed to the tracker, and onActivityResult
 * passes results to the session helper.
 */
package com.obralin.fruitslash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.SharedAssets;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.core.ActionListener;
import app.core.AdEntryPoint;
import app.core.BillingSession;
import app.core.ButtonsView;
import app.core.EventLogger;
import app.core.GamePrefs;
import core.PurchaseListener;
import app.core.PurchaseTracker;
import core.SkuItem;

public class InAppBillingActivity extends Activity implements View.OnTouchListener, ActionListener {

	private final String sku = "target";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ButtonsView view = new ButtonsView(this);
		view.setOnTouchListener(this);

		ArrayList<SkuItem> items = new ArrayList<SkuItem>();
		SkuItem item = new SkuItem("target");
		items.add(item);

		if (PurchaseTracker.instance == null) {
			PurchaseTracker.instance = new PurchaseTracker();
		}
		PurchaseTracker tracker = PurchaseTracker.instance;
		// This activity is passed both as the host and as the ActionListener, along with the
		// base64id resource string and the one-item SKU list; MainActivity attaches with a null
		// listener instead.
		tracker.attach(this, this, getResources().getString(R.string.base64id), items);

		setContentView(view);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (SharedAssets.okButton.bounds.contains(event.getX(), event.getY())) {

				EventLogger.putParam("clicked ", "on buy" + " of $0.99");
				EventLogger.logEvent("INAPP");
				if (PurchaseTracker.instance == null) {
					PurchaseTracker.instance = new PurchaseTracker();
				}
				PurchaseTracker tracker = PurchaseTracker.instance;
				// Repoint the shared tracker at this activity, since MainActivity may have been
				// the last one attached to it.
				tracker.activity = this;
				// Forget a request time older than five seconds
				if (System.currentTimeMillis() - tracker.lastRequestTime > 5000L) {
					tracker.lastRequestTime = -1L;
				}
				BillingSession session = tracker.session;

				PurchaseListener listener = new PurchaseListener(tracker, this, sku);
				// When the session is not ready, the tap only logs the event and no purchase
				// starts.
				if (session.ready) {
					session.helper.flagEndAsync();
					session.helper.launchPurchaseFlow(this, sku, 49411,
					        listener, "");
				}
			} else if (SharedAssets.laterButton.bounds.contains(event.getX(), event.getY())) {

				EventLogger.putParam("clicked ", "on later");
				EventLogger.logEvent("INAPP");
				finish();
			}
		}
		// Consuming every event, ACTION_DOWN included, keeps the later ACTION_UP coming to this
		// listener.
		return true;
	}

	@Override
	public final void begin() {
		Toast.makeText(this, "Success ", Toast.LENGTH_LONG).show();
		GamePrefs.setPurchased(getApplicationContext());
		AdEntryPoint.setAlarmEnabled(getApplicationContext(), false);
	}

	@Override
	public final void end() {
		Toast.makeText(this, "Failure consumable", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent purchaseData) {
		/*Pass on the activity result to the helper for handling*/
		if (PurchaseTracker.instance == null
		        || PurchaseTracker.instance.session.helper == null
		        || !PurchaseTracker.instance.session.helper.handleActivityResult(requestCode, responseCode,
		                purchaseData)) {
			// Reached when there is no tracker or no helper, or when the helper returns false for
			// this result.
			super.onActivityResult(requestCode, responseCode, purchaseData);
		}
	}
}

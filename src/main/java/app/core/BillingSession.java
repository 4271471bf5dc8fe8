package app.core;

import android.app.Activity;

import com.android.vending.billing.BillingHelper;

import java.util.ArrayList;

import core.SkuItem;

/**
 * Connection to the billing service for the given products; ready once its setup succeeded.
 */
public final class BillingSession {
	public boolean ready;
	public BillingHelper helper;
	final ArrayList<SkuItem> items;

	public BillingSession(Activity host, String base64Key, ArrayList<SkuItem> items) {
		this.items = items;
		helper = new BillingHelper(host, base64Key);
		helper.startSetup(new BillingHelper.SetupListener() {
			@Override
			public void onSetupFinished(boolean ok) {
				// ready stays false until this callback runs, and stays false if setup fails.
				ready = ok;
			}
		});
	}
}

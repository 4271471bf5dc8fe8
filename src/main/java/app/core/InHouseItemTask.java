package app.core;

import core.SkuItem;

/**
 * Grants a product the server granted in-house, on the main thread, when it is one of the session's
 * products.
 */
final class InHouseItemTask implements Runnable {
	private final PurchaseTracker tracker;
	private final String skuId;

	/**
	 * The boolean argument is not kept.
	 */
	InHouseItemTask(PurchaseTracker tracker, String skuId, boolean unused) {
		this.tracker = tracker;
		this.skuId = skuId;
	}

	@Override
	public final void run() {
		for (SkuItem item : tracker.session.items) {
			// begin runs once per matching item, so a repeated sku begins twice. Without an
			// activity nothing happens.
			if (item.sku.equals(skuId) && tracker.activity != null) {
				tracker.activity.begin();
			}
		}
	}
}

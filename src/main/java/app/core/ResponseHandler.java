/*
 * Parses a byte response into a PurchaseResponse. For "inhouse" with result 1 and a skuId, it
 * posts an InHouseItemTask when the tracker has an activity; in every case it then passes on the
 * user id.
 */
package app.core;

final class ResponseHandler implements ImageLoadCallback {

	private PurchaseTracker owner;
	private final String productId;

	ResponseHandler(PurchaseTracker owner, String productId) {
		this.owner = owner;
		this.productId = productId;
	}

	@Override
	public final void onFailure() {
	}

	@Override
	public final void onSuccess(byte[] result) {
		String response = new String(result);
		PurchaseResponse pr = new PurchaseResponse(productId, response);
		if (productId.equals("inhouse") && pr.result == 1) {
			PurchaseTracker tracker = owner;
			String skuId = pr.skuId;
			if (tracker.activity != null && skuId != null) {
				tracker.handler.post(new InHouseItemTask(tracker, skuId, false));
			}
		}
		// A null, empty or "null" user id is passed on as null.
		AdManager.addUserId(pr.userId != null && !pr.userId.equals("") && !pr.userId.equalsIgnoreCase("null") ? pr.userId : null);
	}

}

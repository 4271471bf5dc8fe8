/*
 * Parses the signature text as JSON and reads userId from it; skuId and result are read only when
 * purchaseData is non-null, non-empty and not the word null.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseResponse {

	int result;
	String userId;
	String skuId;
	
	PurchaseResponse(final String purchaseData, final String signature) {
		try {
			final JSONObject json = new JSONObject(signature);
			userId = JsonUtils.FileStore.getString(json, "usid", "");
			// The remaining fields are read only when purchase data is present
			if(purchaseData != null && (!purchaseData.equals("") && !purchaseData.equalsIgnoreCase("null")) ) {
				skuId = JsonUtils.FileStore.getString(json, "sku_id", null);
				result = JsonUtils.FileStore.getInt(json, "result", 0);
			}
		} catch (final JSONException e) {
			// A parse failure leaves every field at its default: null strings and a zero result.
			e.printStackTrace();
		}
	}
}

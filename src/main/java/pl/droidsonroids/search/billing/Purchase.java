package pl.droidsonroids.search.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its JSON purchase data and that data's signature.
 */
public class Purchase {
	public final String sku;
	public final String developerPayload;
	public final String signature;

	public Purchase(String purchaseData, String signature) throws JSONException {
		JSONObject o = new JSONObject(purchaseData);
		this.sku = o.optString("productId");
		this.developerPayload = o.optString("developerPayload");
		this.signature = signature;
	}
}

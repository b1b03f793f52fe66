/*
 * Connects to the billing service and turns its answers into BillingResult and Purchase objects.
 * startSetup binds the service and, on the main thread, sets setupDone once one-time purchases are
 * supported; getOwnedItems and handleActivityResult throw IllegalStateException until then.
 * getOwnedItems reads the owned subscriptions page by page, and handleActivityResult turns a
 * purchase activity's result into a callback on purchaseListener. The helper shares service,
 * context and the setupDone and disposed flags across these calls, and dispose clears them, so
 * every later checked call throws.
 */
package pl.droidsonroids.search.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (API version 3): sets it up, reads the owned
 * subscriptions and ends the purchase flow GetProActivity starts. Every purchase must carry a
 * signature that the app's public key verifies.
 */
public class BillingHelper {
	private static final String TAG = "BillingHelper";

	public Context context;
	public InAppBillingService service;
	public boolean subscriptionsSupported = false;
	public boolean asyncInProgress = false;
	public String asyncOperation = "";
	public int requestCode;
	public BillingListener purchaseListener;
	public String purchasingItemType;

	private final String publicKey;
	private boolean setupDone = false;
	private boolean disposed = false;

	/**
	 * The purchases the service reports as owned, by sku.
	 */
	public static final class OwnedItems {
		public final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();
	}

	public BillingHelper(Context context, String publicKey) {
		// The application context is kept, so the helper holds no reference to the activity that
		// builds it.
		this.context = context.getApplicationContext();
		this.publicKey = publicKey;
	}

	/**
	 * Connects to the billing service; the listener's onLicenseResult gets the outcome on the main
	 * thread, once the service answers.
	 */
	public void startSetup(final BillingListener listener) {
		checkNotDisposed();
		if (setupDone)
			throw new IllegalStateException("BillingHelper is already set up.");
		logDebug("Starting in-app billing setup.");
		service = InAppBillingService.bind(context);
		// The support check is posted, so the listener is called after startSetup returns and
		// never from inside it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A helper disposed of before the posted check runs ends silently, and the
				// listener is not called.
				if (disposed)
					return;
				BillingResult result;
				try {
					final String packageName = context.getPackageName();
					// Only one-time purchase support decides success; subscription support is only
					// recorded in subscriptionsSupported and never fails setup.
					final int response = service.isBillingSupported(3, packageName, "inapp");
					if (response != 0) {
						result = new BillingResult(response, "Error checking for billing v3 support.");
					} else {
						subscriptionsSupported = service.isBillingSupported(3, packageName, "subs") == 0;
						setupDone = true;
						result = new BillingResult(0, "Setup successful.");
					}
				} catch (RemoteException e) {
					// -1001 is the helper's own code for a broken service connection;
					// getResponseDesc names it.
					result = new BillingResult(-1001, "RemoteException while setting up in-app billing.");
				}
				if (listener != null)
					listener.onLicenseResult(result);
			}
		});
	}

	public void dispose() {
		logDebug("Disposing.");
		// After this, checkNotDisposed throws, so getOwnedItems and handleActivityResult can no
		// longer be used.
		setupDone = false;
		disposed = true;
		service = null;
		context = null;
		purchaseListener = null;
	}

	public void checkNotDisposed() {
		if (disposed)
			throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
	}

	public void checkSetupDone(String operation) {
		if (!setupDone)
			throw new IllegalStateException("BillingHelper is not set up. Can't perform operation: " + operation);
	}

	public void flagEndAsync() {
		logDebug("Ending async operation: " + asyncOperation);
		asyncOperation = "";
		asyncInProgress = false;
	}

	public void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * Ends the purchase flow started with request code requestCode; false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for another request code is left to the caller, and the disposed and setup
		// checks are skipped for it.
		if (requestCode != this.requestCode)
			return false;
		checkNotDisposed();
		checkSetupDone("handleActivityResult");
		// The async flag is cleared before the outcome is known, so a failed or cancelled purchase
		// also frees the helper for a new operation.
		flagEndAsync();
		final BillingListener listener = purchaseListener;
		BillingResult result;
		Purchase purchase = null;
		if (data == null) {
			result = new BillingResult(-1002, "Null data in purchase result.");
		} else {
			final int response = getResponseCodeFromBundle(data.getExtras());
			final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// A purchase counts only with RESULT_OK and service code 0; RESULT_OK with code 7 is
			// reported as 7 ("Item Already Owned"), and RESULT_CANCELED becomes -1005 whatever the
			// code.
			if (resultCode == Activity.RESULT_OK && response == 0) {
				if (purchaseData == null || dataSignature == null) {
					result = new BillingResult(-1008, "Purchase data or signature missing.");
				} else if (!verifyPurchase(publicKey, purchaseData, dataSignature)) {
					result = new BillingResult(-1003, "Signature verification failed.");
				} else {
					try {
						purchase = new Purchase(purchaseData, dataSignature);
						result = new BillingResult(0, "Success");
					} catch (JSONException e) {
						result = new BillingResult(-1002, "Failed to parse purchase data.");
					}
				}
			} else if (resultCode == Activity.RESULT_OK) {
				result = new BillingResult(response, "Problem purchasing item.");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				result = new BillingResult(-1005, "User canceled.");
			} else {
				result = new BillingResult(-1006, "Unknown purchase response.");
			}
		}
		// purchase stays null unless the data parsed and verified, so the listener gets a purchase
		// only with result code 0.
		if (listener != null)
			listener.onPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * The owned subscriptions whose signatures the public key verifies; any other one fails the
	 * whole query.
	 */
	public OwnedItems getOwnedItems() throws BillingException {
		checkNotDisposed();
		checkSetupDone("getOwnedItems");
		final OwnedItems items = new OwnedItems();
		String continuationToken = null;
		try {
			// The service returns owned items in pages; the loop runs until a page has no
			// continuation token or an empty one.
			do {
				final Bundle owned = service.getPurchases(3, context.getPackageName(), "subs", continuationToken);
				final int response = getResponseCodeFromBundle(owned);
				if (response != 0)
					throw new BillingException(new BillingResult(response, "Error querying owned items."));
				final ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				final ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				for (int i = 0; i < dataList.size(); i++) {
					// One unverified signature throws and drops every purchase already read from
					// earlier pages.
					if (!verifyPurchase(publicKey, dataList.get(i), signatureList.get(i)))
						throw new BillingException(new BillingResult(-1003, "Signature verification failed."));
					final Purchase purchase = new Purchase(dataList.get(i), signatureList.get(i));
					// Purchases are keyed by sku, so a sku reported twice keeps the later
					// purchase.
					items.purchases.put(purchase.sku, purchase);
				}
				continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continuationToken));
		} catch (RemoteException e) {
			throw new BillingException(new BillingResult(-1001, "Remote exception while querying owned items."));
		} catch (JSONException e) {
			throw new BillingException(new BillingResult(-1002, "Error parsing owned items."));
		}
		return items;
	}

	/**
	 * The service leaves RESPONSE_CODE out when it is 0.
	 */
	public int getResponseCodeFromBundle(Bundle bundle) {
		// A bundle without RESPONSE_CODE reads as 0; a Long 7 reads as 7, and a value of any other
		// type throws.
		final Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code == null)
			return 0;
		if (code instanceof Integer)
			return (Integer) code;
		if (code instanceof Long)
			return (int) ((Long) code).longValue();
		throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
	}

	public static String getResponseDesc(int code) {
		final String[] service = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
				+ "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
		final String[] helper = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
				+ "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
				+ "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
				+ "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
		// Helper codes count down from -1000: -1003 gives index 3, "-1003:Purchase signature
		// verification failed". Service codes index directly: 5 gives "5:Developer Error", while 9
		// or -5 give "9:Unknown" and "-5:Unknown".
		if (code <= -1000) {
			final int index = -1000 - code;
			return index < helper.length ? helper[index] : code + ":Unknown Helper Error";
		}
		return code >= 0 && code < service.length ? service[code] : code + ":Unknown";
	}

	/**
	 * Checks the service's signature (SHA1withRSA) of the purchase data against the app's
	 * base64-encoded public key. Without a key nothing verifies.
	 */
	private static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// With an empty key, data or signature the purchase is unverified, so an app without a
		// public key gets -1003 for every purchase.
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
			return false;
		try {
			final PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			final Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Purchase signature not verified", e);
			return false;
		}
	}
}

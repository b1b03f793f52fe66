/*
 * Runs the screen for buying a Pro subscription through in-app billing. onCreate makes a
 * BillingHelper from the resource public key and starts its setup. launchSubscriptionPurchase then
 * drives the purchase by setting the helper's fields directly: it claims the helper's single async
 * slot, asks for a buy intent with the app's signature prefix as payload, and launches it. The
 * purchase result comes back through onActivityResult into the helper, which reports to
 * purchaseListener. Each dialog is kept in a field so a new one can dismiss the old, and onDestroy
 * dismisses them all.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SubscriptionStatus;
import pl.droidsonroids.search.billing.BillingHelper;
import pl.droidsonroids.search.billing.BillingListener;
import pl.droidsonroids.search.billing.BillingResult;
import pl.droidsonroids.search.billing.Purchase;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class GetProActivity extends BaseActivity {
	/**
	 * This is read when the class is first loaded, so SearchApp.instance must already be set by
	 * then.
	 */
	public static String publicKey = SearchApp.instance.getString(StringIds.base64_publickey);
	BillingListener purchaseListener = new SubscriptionCheckListener(this);
	AlertDialog successDialog;
	ProgressDialog progressDialog;
	AlertDialog resultDialog;
	private AlertDialog accountDialog;
	BillingHelper billingHelper;
	TextView licenseStatusView;

	/**
	 * The license type and status text are set before the dialog is shown, so an exception from
	 * show, which is swallowed, does not undo the upgrade. lastTime comes from elapsedRealtime, a
	 * clock counted from boot.
	 */
	static void showPaymentSuccess(GetProActivity activity, String message) {
		activity.successDialog = new AlertDialog.Builder(activity).setTitle(StringIds.payment_succ_dial_title)
		                                                          .setMessage(message)
		                                                          .setPositiveButton(StringIds.ok, new FinishActivityListener(activity))
		                                                          .setCancelable(false).create();
		SearchApp.licenseManager.setLicenseType(LicenseType.Pro);
		SearchApp.lastUrl = SearchApp.lastQuery;
		SearchApp.lastTime = SystemClock.elapsedRealtime();
		activity.licenseStatusView.setText(StringIds.lic_status_ok_short);
		try {
			activity.successDialog.show();
		} catch (Exception ex) {

		}
	}

	/**
	 * Callers must pass an activity whose billingHelper has been created and set up; the helper's
	 * own checks run first.
	 */
	static void launchSubscriptionPurchase(GetProActivity activity) {
		BillingHelper helper = activity.billingHelper;
		BillingListener listener = activity.purchaseListener;
		String payload = getSignature();
		helper.checkNotDisposed();
		helper.checkSetupDone("launchPurchaseFlow");
		// Only one async billing operation may run at a time; a second one throws instead of
		// waiting.
		if (helper.asyncInProgress) {
			throw new IllegalStateException("Can't start async operation (launchPurchaseFlow) because another async operation("
					+ helper.asyncOperation + ") is in progress.");
		}
		// The slot is claimed before any early return, and each failure path below calls
		// flagEndAsync to free it before telling the listener.
		helper.asyncOperation = "launchPurchaseFlow";
		helper.asyncInProgress = true;
		helper.logDebug("Starting async operation: launchPurchaseFlow");
		if ("subs".equals("subs") && !helper.subscriptionsSupported) {
			BillingResult result = new BillingResult(-1009, "Subscriptions are not available.");
			helper.flagEndAsync();
			if (listener != null) {
				listener.onPurchaseFinished(result, null);
			}
		} else {
			try {
				helper.logDebug("Constructing buy intent for test_sub, item type: subs");
				// Asks for a subscription buy intent for the product "test_sub", with the
				// signature prefix as the developer payload.
				Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), "test_sub", "subs", payload);
				int response = helper.getResponseCodeFromBundle(buyIntentBundle);
				// Any response code other than zero is a failure and is reported to the listener
				// with a null purchase.
				if (response != 0) {
					String errorMessage = "Unable to buy item, Error response: " + BillingHelper.getResponseDesc(response);
					helper.flagEndAsync();
					BillingResult result = new BillingResult(response, "Unable to buy item");
					if (listener != null) {
						listener.onPurchaseFinished(result, null);
					}
				} else {
					PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
					helper.logDebug("Launching buy intent for test_sub. Request code: 10001");
					// The request code, listener and item type are stored on the helper before
					// launching, because the helper handles the result when it arrives in
					// onActivityResult. The same code, 10001, is passed to
					// startIntentSenderForResult.
					helper.requestCode = 10001;
					helper.purchaseListener = listener;
					helper.purchasingItemType = "subs";
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
				}
			} catch (IntentSender.SendIntentException ex) {
				ex.printStackTrace();
				helper.flagEndAsync();
				BillingResult result = new BillingResult(-1004, "Failed to send intent.");
				if (listener != null) {
					listener.onPurchaseFinished(result, null);
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
				helper.flagEndAsync();
				BillingResult result = new BillingResult(-1001, "Remote exception while starting purchase flow");
				if (listener != null) {
					listener.onPurchaseFinished(result, null);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.get_pro);

		// finish() only schedules the close, so the rest of onCreate, including the billing setup,
		// still runs.
		if (SearchApp.licenseManager.getLicenseType() == LicenseType.TextLinkFree) {
			get_pro_gp_click(null);
			finish();
		}
		// The status view is normally looked up in onPostCreate, so it is fetched early here
		// because showStatus needs it.
		if (getIntent().hasExtra("pay_act.initial_state")) {
			// the status view is otherwise only looked up in onPostCreate
			licenseStatusView = (TextView) findViewById(Id.lic_state_tv);
			showStatus((SubscriptionStatus) getIntent().getSerializableExtra("pay_act.initial_state"));
		}
		billingHelper = new BillingHelper(getApplicationContext(), publicKey);

		// Setup runs asynchronously, and its outcome goes to GetProLicenseListener.
		billingHelper.startSetup(new GetProLicenseListener(this));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		licenseStatusView = (TextView) findViewById(Id.lic_state_tv);
	}

	/**
	 * The first time through, resultDialog is null; the exception that dismiss then throws is
	 * caught and ignored. If show fails, the activity is finished instead.
	 */
	final void showActivationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		try {
			resultDialog.dismiss();
		} catch (Exception ex) {

		}
		resultDialog = builder.setTitle(StringIds.act_succ_title)
		                      .setCancelable(false)
		                      .setPositiveButton(StringIds.ok, new FinishActivityListener(this)).create();
		try {
			resultDialog.show();
		} catch (Exception ex) {
			finish();
		}
	}

	/**
	 * OK and OK_NO_DET share one text. Any status without a case gets the unknown text, and a null
	 * status makes the switch throw.
	 */
	static int getStatusStringRes(SubscriptionStatus status) {
		switch (status) {

			case LACK: return StringIds.lic_status_lack_long;
			case MAIL_DEL: return StringIds.lic_status_mail_deleted_long;
			case EXPIRED: return StringIds.lic_status_expired_long;
			case OK:
			case OK_NO_DET:
				return StringIds.lic_status_ok_long;
			case OK_SUB: return StringIds.sub_status_ok_long;
		}
		return StringIds.lic_status_unk_long;
	}

	/**
	 * super runs for every result, and a second time for any result the helper reports as not
	 * handled.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Hides all five shared menu items on this screen.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(Id.settings).setVisible(false);
		menu.findItem(Id.info).setVisible(false);
		menu.findItem(Id.buy).setVisible(false);
		menu.findItem(Id.home).setVisible(false);
		menu.findItem(Id.menu_overflow).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Each dismiss is wrapped, so a dialog that was never created does not stop the others. The
	 * helper is disposed after super and then set to null.
	 */
	@Override
	protected void onDestroy() {
		try {
			successDialog.dismiss();
		} catch (Exception ex) {
			finish();
		}
		try {
			progressDialog.dismiss();
		} catch (Exception ex) {

		}
		try {
			resultDialog.dismiss();
		} catch (Exception ex) {

		}
		super.onDestroy();
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		billingHelper = null;
	}

	@Override
	protected final String getScreenTitle() {
		return getString(StringIds.get_pro_title);
	}

	/**
	 * licenseStatusView must be looked up before this is called.
	 */
	final void showStatus(SubscriptionStatus status) {
		licenseStatusView.setText(getStatusStringRes(status));
	}

	/**
	 * Replaces any open account dialog with a new one whose OK button goes to
	 * GetProReloadListener.
	 */
	public void sub_btn_click(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		try {
			accountDialog.dismiss();
		} catch (Exception ex) {

		}
		accountDialog = builder.setTitle(StringIds.acc_dial_title)
		                       .setMessage(StringIds.acc_dial_msg)
		                       .setCancelable(false)
		                       .setPositiveButton(StringIds.ok, new GetProReloadListener(this))
		                       .setCancelable(false).create();

		try {
			accountDialog.show();
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the first 100 characters of the app's first signing signature. The same value is
	 * sent as the purchase payload and later compared in matchesSignature.
	 */
	public static String getSignature() {
		String packageName = SearchApp.instance.getPackageName();
		Signature[] sigs = new Signature[0];
		try {
			sigs = SearchApp.instance.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		String signature = sigs[0].toCharsString();
		signature = signature.substring(0, 100);
		return signature;
	}

	/**
	 * A purchase matches only when its payload equals the current signature prefix exactly.
	 */
	static boolean matchesSignature(Purchase purchase) {
		String signature = GetProActivity.getSignature();
		if (purchase.developerPayload.equals(signature)) {
			return true;
		}
		return false;
	}

	/**
	 * Shows the status's long text in place of any current result dialog; OK goes to
	 * GetProIgnoreListener.
	 */
	final void showError(SubscriptionStatus status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		try {
			resultDialog.dismiss();
		} catch (Exception ex) {

		}
		resultDialog = builder.setTitle(StringIds.act_err_title)
		                      .setMessage(getStatusStringRes(status)).setCancelable(false)
		                      .setPositiveButton(StringIds.ok, new GetProIgnoreListener(this)).create();
		try {
			resultDialog.show();
		} catch (Exception ex) {

		}
	}

}

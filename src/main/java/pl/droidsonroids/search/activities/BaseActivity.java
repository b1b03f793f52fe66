/*
 * Base for the app's screens: on each window focus change it sets the action bar icon from the
 * license type and the title from getScreenTitle, and it inflates a shared options menu with
 * item-specific entries hidden and routes menu picks to other activities. It reports start and
 * stop to Google Analytics and activates Facebook app events on resume. Static helpers open
 * activities or URLs, showing a toast when no activity can handle the intent, and build progress
 * and keyword-limit dialogs. current tracks the latest created instance and is cleared on destroy.
 */
package pl.droidsonroids.search.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.IOException;

import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchNetwork;
import pl.droidsonroids.seoserp.drawables.DrawableResources;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Menus;
import pl.droidsonroids.seoserp.drawables.StringIds;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

	private AlertDialog dialog;

	/**
	 * Reads the raw resource into a string and loads it with a fixed base URL, so relative links
	 * resolve against that base; an IOException becomes a toast.
	 */
	protected final void loadRawHtml(WebView view, int resId) {
		try {

			view.getSettings().setDefaultTextEncodingName("utf-8");
			view.loadDataWithBaseURL("http://app.example",
					SearchNetwork.readStream(getResources().openRawResource(resId)),
					"text/html", "UTF-8", "http://app.example");
		} catch (IOException ex) {
			SearchApp.showToast(StringIds.io_ex);
		}
	}

	/**
	 * OK only closes the dialog, while the positive button opens GetProActivity.
	 */
	protected final AlertDialog createKeywordLimitDialog() {
		return new AlertDialog.Builder(this).setTitle(StringIds.add_above3_kw_tit).setMessage(StringIds.add_above3_kw_msg).setNegativeButton(
				StringIds.ok, new KeywordLimitCancelListener(this)).setPositiveButton(StringIds.get_pro, new ProGetClickListener(this)).create();
	}

	protected abstract String getScreenTitle();

	@Override
	protected void onResume() {
		super.onResume();
		FacebookSdk.sdkInitialize(this);
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}

	/**
	 * text is a string resource id; the dialog is not cancelable.
	 */
	protected final ProgressDialog createProgressDialog(int text) {
		return showProgressDialog(this,
				getResources().getString(text), false);
	}

	public void get_pro_gp_click(View v) {
		openUrl(proMarketUrl, this);
	}

	public void get_pro_click(View v) {
		BaseActivity.launchActivity(GetProActivity.class, this);
	}

	/**
	 * Read once when the class loads, so SearchApp.instance must be set before BaseActivity is
	 * first used.
	 */
	private static final String proMarketUrl = SearchApp.instance.getString(StringIds.pro_market_url);

	/**
	 * ProgressDialog.show already displays the dialog; the extra show call is wrapped so any
	 * failure there doesn't reach the caller.
	 */
	public static ProgressDialog showProgressDialog(Context context, String title,
			boolean cancelable) {
		final ProgressDialog dialog = ProgressDialog.show(context, title,
				SearchApp.instance.getString(StringIds.pdial_msg));
		dialog.setCancelable(cancelable);
		dialog.setIndeterminate(true);

		try {
			dialog.show();
		} catch (Exception e) {
			// swallow
		}
		return dialog;
	}

	/**
	 * Latest created instance; volatile so reads on other threads see the newest write.
	 */
	private static volatile BaseActivity current;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Running on every focus change lets the icon follow a license change made while another
		// screen or dialog was in front.
		LicenseType type = SearchApp.licenseManager.getLicenseType();
		if (type == LicenseType.Pro)
			getSupportActionBar().setIcon(DrawableResources.ic_pro);
		else
			getSupportActionBar().setIcon(DrawableResources.ic_lite);

		getSupportActionBar().setTitle(getScreenTitle());
		supportInvalidateOptionsMenu();

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(Menus.opt, menu);
		// Subclasses that need these items must make them visible again after calling this method.
		menu.findItem(Id.add_new).setVisible(false);
		menu.findItem(Id.refresh).setVisible(false);
		menu.findItem(Id.link_preview).setVisible(false);
		menu.findItem(Id.send_raport).setVisible(false);
		menu.findItem(Id.refresh_one_keyword).setVisible(false);
		menu.findItem(Id.buy).setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		current = null;
		try {
			// Guarded because dialog may be null or already detached, and destroy must still reach
			// super.
			dialog.dismiss();
		} catch (Exception e) {
			// swallow
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == Id.info)
			BaseActivity.launchActivity(InfoActivity.class, this);
		else if (item.getItemId() == Id.settings)
			BaseActivity.launchActivity(PrefsActivity.class, this);
		else if (item.getItemId() == Id.home)
			BaseActivity.launchActivity(UrlListActivity.class, this);
		else if (item.getItemId() == Id.buy)
			BaseActivity.launchActivity(GetProActivity.class, this);
		else if (item.getItemId() == android.R.id.home) // home icon
			onBackPressed();

		// Returns true even for ids matched by no branch, so those clicks count as handled.
		return true;
	}

	@Override
	protected void onStart() {
		GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStop(this);
		super.onStop();
	}

	public static void openUrl(String url, Context context) {
		final Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		BaseActivity.startActivitySafely(i, context);
	}

	public static void launchActivity(Class<?> activityClass, Activity sourceActivity) {
		BaseActivity.startActivitySafely(new Intent(sourceActivity, activityClass),
				sourceActivity);
	}

	/**
	 * Only ActivityNotFoundException is caught; other failures reach the caller.
	 */
	public static void startActivitySafely(Intent intent, Context context) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			SearchApp.showToast(StringIds.activity_nf_error);
		}
	}

}

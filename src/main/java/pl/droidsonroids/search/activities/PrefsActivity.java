/*
 * Hosts the app's preference screen under its own toolbar and turns clicks on specific preference
 * keys into actions: forcing an update, showing license details, buying Pro, opening feedback or
 * share links, replaying the tutorial, or opening the report screen. onCreate sets this activity
 * as listener on each handled preference and starts a BillingHelper. That helper is kept in a
 * static field, receives purchase results through onActivityResult, and is disposed and cleared in
 * onDestroy. The auto-update switch is forwarded to SearchService as it changes, and screen starts
 * and stops are reported to Google Analytics.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.gms.analytics.GoogleAnalytics;

import pl.droidsonroids.search.backend.LicenseStore;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.billing.BillingHelper;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;
import pl.droidsonroids.seoserp.drawables.Xml;

public class PrefsActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    AlertDialog confirmDialog, messageDialog;
    /**
     * Static and shared: it is created in each onCreate and set to null in onDestroy.
     */
    public static BillingHelper billingHelper;
    /**
     * This field initializer runs at construction, before onCreate, and reads from
     * SearchApp.instance; the key is passed to BillingHelper.
     */
    String publicKey = SearchApp.instance.getString(StringIds.base64_publickey);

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(Xml.preferences);
        setContentView(Layout.activity_prefs);
        Toolbar toolbar = (Toolbar) findViewById(Id.toolbar);
        toolbar.setNavigationOnClickListener(new PrefsCloseListener(this));
        toolbar.setTitle(getTitle());

        // Each key looked up here must exist in the preferences XML, since a missing preference
        // would make the listener call throw.
        Preference autoUpdate = findPreference(getString(StringIds.auto_update_key));
        autoUpdate.setOnPreferenceChangeListener(this);

        Preference buy = findPreference(getString(StringIds.prolong_buy_key));
        buy.setOnPreferenceClickListener(this);

        Preference lic = findPreference(getString(StringIds.lic_details_key));
        lic.setOnPreferenceClickListener(this);

        Preference share = findPreference(getString(StringIds.share_key));
        share.setOnPreferenceClickListener(this);

        Preference bug = findPreference(getString(StringIds.sugg_key));
        bug.setOnPreferenceClickListener(this);

        Preference tut = findPreference(getString(StringIds.prefs_tutorial_key));
        tut.setOnPreferenceClickListener(this);

        Preference whatsnew = findPreference(getString(StringIds.prefs_whatsnew_key));
        whatsnew.setOnPreferenceClickListener(this);

        Preference forceRefresh = findPreference(getString(StringIds.force_ref_key));
        forceRefresh.setOnPreferenceClickListener(this);

        Preference reportBadPos = findPreference(getString(StringIds.report_bad_pos_key));
        reportBadPos.setOnPreferenceClickListener(this);

        LicenseStore manager = SearchApp.licenseManager;

        billingHelper = new BillingHelper(getApplicationContext(), this.publicKey);
        // Setup starts here and reports to PrefsCallbackListener; purchase flows come back through
        // onActivityResult.
        billingHelper.startSetup(new PrefsCallbackListener(this));

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Before Lollipop, if the default factory returns null for one of these five widget names,
        // a plain framework widget is built with the given attributes. For any other name, or on
        // newer releases, null is returned, which leaves inflation to the LayoutInflater.
        View v = super.onCreateView(name, context, attrs);
        if (v != null) {
            return v;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            switch (name) {
                case "EditText":
                    return new EditText(this, attrs);
                case "Spinner":
                    return new Spinner(this, attrs);
                case "CheckBox":
                    return new CheckBox(this, attrs);
                case "RadioButton":
                    return new RadioButton(this, attrs);
                case "CheckedTextView":
                    return new CheckedTextView(this, attrs);
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper != null) {
            // The billing helper sees each result first; only results it does not handle reach the
            // superclass.
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialogs may never have been created or shown, so each dismiss is wrapped and any
        // exception is ignored.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
        try {
            alertDialog.dismiss();
        } catch (Exception e) {
        }
        super.onDestroy();
        // Disposed after super.onDestroy. Nulling the static field makes later onActivityResult
        // calls skip billing.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // Keys are compared with strings from resources, and the first match wins. Every branch
        // ends by returning true, which marks the click as handled.
        if (key.equals(getString(StringIds.force_ref_key))) {
            Intent i = new Intent();
            i.setClass(this, UrlListActivity.class);
            // forceUpdate runs now, and its result travels to UrlListActivity as an extra under
            // this key.
            i.putExtra("prefs.act.force_ref_succ", SearchService.forceUpdate());
            BaseActivity.startActivitySafely(i, this);
        } else if (key.equals(getString(StringIds.lic_details_key))) {
            new LicenseInfoTask(this).execute();
        } else if (key.equals(getString(StringIds.prolong_buy_key))) {
            BaseActivity.launchActivity(GetProActivity.class, this);
        } else if (key.equals(getString(StringIds.sugg_key))) {
            BaseActivity.openUrl(getString(StringIds.uservoice), this);
        } else if (key.equals(getString(StringIds.report_bad_pos_key))) {
            BaseActivity.launchActivity(ReportActivity.class, this);
        } else if (key.equals(getString(StringIds.share_key))) {
            // The shared link wraps the app's store page, percent-encoded as a query value, and
            // ends with this package name.
            BaseActivity.openUrl(
                    "http://www.facebook.com/sharer/sharer.php?u=https%3a%2f%2fplay.google.com%2fstore%2fapps%2fdetails%3fid%3d"
                    + getPackageName(),
                    this);
        } else if (key.equals(getString(StringIds.prefs_tutorial_key))) {
            // On Honeycomb or newer, the tutorial flag is committed synchronously before
            // UrlListActivity starts and this screen closes. Older releases get an
            // unsupported-feature dialog instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                SearchApp.prefs.edit()
                        .putBoolean(
                                getString(StringIds.prefs_tutorial_key),
                                true).commit();
                startActivity(new Intent(this, UrlListActivity.class));
                finish();
            } else {
                AlertDialog.Builder d = new AlertDialog.Builder(this)
                        .setTitle(StringIds.unsupp_dialog_title)
                        .setMessage(StringIds.unsupp_dialog_msg)
                        .setPositiveButton(StringIds.ok, new PrefsDismissListener(this));
                d.create().show();
            }
        } else if (key.equals(getString(StringIds.prefs_whatsnew_key))) {
            startActivity(new Intent(this, WhatsNewActivity.class));
        }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference store the new value. The cast relies on the
        // auto-update preference producing a Boolean.
        if ((preference.getKey()).equals(getResources().getString(StringIds.auto_update_key))) {
            SearchService.setAutoUpdate((Boolean) newValue);
        }
        return true;
    }
}

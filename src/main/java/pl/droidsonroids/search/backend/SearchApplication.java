package pl.droidsonroids.search.backend;

import android.content.Intent;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

/**
 * The application named in the manifest: the concrete SearchApp. ACRA posts every report (crashes,
 * handled errors, the user's wrong-position reports in CUSTOM_DATA) to the app's own server. The
 * content is chosen: ACRA's default set holds BUILD, whose collector fails on the Robolectric host
 * and leaves the fields after it, CUSTOM_DATA among them, empty.
 */
@ReportsCrashes(formKey = "", formUri = "http://www.licensing.example/reports", customReportContent = { ReportField.REPORT_ID,
		ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.PACKAGE_NAME, ReportField.PHONE_MODEL, ReportField.BRAND,
		ReportField.ANDROID_VERSION, ReportField.USER_CRASH_DATE, ReportField.STACK_TRACE, ReportField.CUSTOM_DATA })
public class SearchApplication extends SearchApp {

	@Override
	public void onCreate() {
		// SearchApp.onCreate reports a database failure through ACRA, so it is set up first.
		ACRA.init(this);
		super.onCreate();
	}

	@Override
	public LicenseStore getLicenseManager() {
		return new LicenseManager();
	}

	@Override
	public void setupComponents() {
		// Started without a uid, the service applies the auto-update preference to the alarms.
		startService(new Intent(this, SearchService.class));
	}
}

package pl.droidsonroids.search.backend;

import android.content.Intent;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application named in the manifest: the concrete SearchApp.
 */
@ReportsCrashes(formKey = "")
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

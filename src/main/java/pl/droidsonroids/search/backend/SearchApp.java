/*
 * Sets up process-wide static state when the application starts: version code, license store,
 * power manager, two preference files, analytics tracker and the database. Subclass-specific
 * wiring is left to setupComponents. Most static fields stay null or at their defaults until
 * onCreate has run, and the toast and debug helpers depend on instance being set there. Startup
 * ends by registering one receiver for the progress broadcasts and scheduling alarms through
 * WakefulIntentService with SearchAlarmListener.
 */
package pl.droidsonroids.search.backend;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.ConcurrentHashMap;

import org.acra.ACRA;

import pl.droidsonroids.search.ui.KeywordEntry;
import pl.droidsonroids.search.ui.SearchStatusReceiver;
import pl.droidsonroids.seoserp.drawables.StringIds;
import pl.droidsonroids.seoserp.drawables.Xml;

public abstract class SearchApp extends Application {
	/**
	 * Stays at Integer.MAX_VALUE if the package lookup in onCreate fails.
	 */
	public static int versionCode = Integer.MAX_VALUE;
	public static String lastQuery = null;
	public static long lastTime = -1;
	public static String lastUrl = null; 
	
	/**
	 * Set in onCreate before the database is opened; SearchDatabase reads it to choose row limits,
	 * so queries must not run before then.
	 */
	public static LicenseStore licenseManager;
	
	public abstract LicenseStore getLicenseManager();
	
	public static SharedPreferences prefs;
	public static SharedPreferences privatePrefs;
	public static SearchDatabase database;
	public static SearchApp instance;
	public static ImageLoader imageLoader;
	public Tracker tracker;
	
	private static PowerManager powerManager;
	public static PowerManager getPowerManager() {
		return powerManager;
	}
	
	/**
	 * True when the installed package is marked debuggable.
	 */
	public static boolean isDebug() {
		// Returns false before onCreate has set instance.
		return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	public static void showToast(final int status_id) {
		// Uses instance as the context, so it works only after onCreate.
		Toast.makeText(instance, status_id, Toast.LENGTH_LONG).show();
	}
	
	public static void showToastText(final String text) {
		Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
	}
	
	private static final SearchStatusReceiver progressReceiver = new SearchStatusReceiver();
	/**
	 * Concurrent maps let several threads read and write the caches without extra locking.
	 */
	public static final ConcurrentHashMap<UrlKey,String> statCache = new ConcurrentHashMap<UrlKey, String>();
	public static final ConcurrentHashMap<UrlKey,KeywordEntry> healthCache = new ConcurrentHashMap<UrlKey, KeywordEntry>();
	
	public abstract void setupComponents();
	
	@Override
	public void onCreate() {
		imageLoader = new ImageLoader(this);
		super.onCreate();
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
			//ignore
		}
		licenseManager = getLicenseManager();
		// instance is assigned after getLicenseManager runs, so implementations of that method
		// cannot use SearchApp.instance.
		instance = this;
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		privatePrefs = getSharedPreferences("private_data", Context.MODE_PRIVATE);
		tracker = GoogleAnalytics.getInstance(this).newTracker(Xml.analytics);
		// Records the first-run time only once; later launches keep the original value.
		if (!prefs.contains("inst_time")) {
			prefs.edit().putLong("inst_time", System.currentTimeMillis()).commit();
		}
		// A failure to open the database is reported, shown as a toast and rethrown, which stops
		// application startup.
		try {
			database = new SearchDatabase(this);
		} catch (final SQLiteException e) {
			ACRA.getErrorReporter().handleException(e);
			showToast(StringIds.sql_create_error);
			throw(e);
		}
		// Runs after preferences, license store and database are ready, so implementations can use
		// them.
		setupComponents();
		final IntentFilter filter = new IntentFilter("ss.progress_update");
		filter.addAction("ss.progress_end");
		filter.addAction("ss.pr_progress_end");
		filter.addAction("ss.error");
		filter.addAction("ss.pr_update");
		filter.addAction("ss.kw_check_start");
		filter.addAction("ss.ls_update");
		filter.addAction("ss.ls_progress_end");
		// The receiver is a single static object registered once per process, and the filter lists
		// every broadcast action it receives.
		registerReceiver(progressReceiver, filter);
		WakefulIntentService.scheduleAlarms(new SearchAlarmListener(), this, false);
	}
	
	/**
	 * The custom data is added, the report is sent, then the data is removed, so it attaches to
	 * this report only. synchronized stops two concurrent reports from overwriting each other's
	 * data.
	 */
	public synchronized static void reportError(final Throwable error, final String custom_data) {
		ACRA.getErrorReporter().putCustomData("", custom_data);
		ACRA.getErrorReporter().handleException(error);
		ACRA.getErrorReporter().removeCustomData("");
	}
}

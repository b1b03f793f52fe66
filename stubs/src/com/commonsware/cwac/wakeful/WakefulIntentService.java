/*
 * Stand-in for com.commonsware.cwac.wakeful.WakefulIntentService (CWAC WakefulIntentService),
 * which is not served by any repository. A small working replacement holding only the members
 * the app calls: an IntentService whose work runs while a partial wake lock is held, and the
 * static helpers that schedule/cancel the repeating alarm through AlarmManager. The alarm goes
 * to AlarmReceiver, which hands it to the AlarmListener named in the app's meta-data.
 */
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {
	static final String NAME = "com.commonsware.cwac.wakeful.WakefulIntentService";
	static final String LAST_ALARM = "lastAlarm";
	private static volatile PowerManager.WakeLock lockStatic = null;

	/**
	 * Called by the app's listener: schedules the alarm (the listener picks the time) and
	 * hands the fired alarm back to it.
	 */
	public interface AlarmListener {
		void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt);

		void sendWakefulWork(Context ctxt);

		long getMaxAge();
	}

	protected abstract void doWakefulWork(Intent intent);

	private static synchronized PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NAME);
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	/**
	 * Takes the wake lock, then starts the service; onHandleIntent releases it after the work.
	 */
	public static void sendWakefulWork(Context ctxt, Intent i) {
		getLock(ctxt.getApplicationContext()).acquire();
		ctxt.startService(i);
	}

	/**
	 * Without force, the alarm is only set when none was recorded or the last one is older than
	 * the listener's maximum age.
	 */
	public static void scheduleAlarms(AlarmListener listener, Context ctxt, boolean force) {
		SharedPreferences prefs = ctxt.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		long lastAlarm = prefs.getLong(LAST_ALARM, 0);
		long now = System.currentTimeMillis();
		if (lastAlarm == 0 || force || (now > lastAlarm && now - lastAlarm > listener.getMaxAge())) {
			AlarmManager mgr = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
			listener.scheduleAlarms(mgr, alarmIntent(ctxt), ctxt);
		}
	}

	public static void cancelAlarms(Context ctxt) {
		AlarmManager mgr = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(alarmIntent(ctxt));
		ctxt.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove(LAST_ALARM).commit();
	}

	private static PendingIntent alarmIntent(Context ctxt) {
		Intent i = new Intent(ctxt, AlarmReceiver.class);
		int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
		return PendingIntent.getBroadcast(ctxt, 0, i, flags);
	}

	public WakefulIntentService(String name) {
		super(name);
		setIntentRedelivery(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PowerManager.WakeLock lock = getLock(getApplicationContext());
		// A redelivered intent, or one sent without sendWakefulWork, takes the lock here.
		if (!lock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) {
			lock.acquire();
		}
		super.onStartCommand(intent, flags, startId);
		return START_REDELIVER_INTENT;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			PowerManager.WakeLock lock = getLock(getApplicationContext());
			if (lock.isHeld()) {
				lock.release();
			}
		}
	}
}

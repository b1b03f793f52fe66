package pl.droidsonroids.search.backend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

import com.commonsware.cwac.wakeful.WakefulIntentService;

public class SearchAlarmListener implements WakefulIntentService.AlarmListener {
    public static final long DAY = 24L * 60 * 60 * 1000;
    private final static String uid = "pl.droidsonroids.search.backend.SearchAlarmListener.Start";

    @Override
    public void scheduleAlarms(AlarmManager manager, PendingIntent pendingIntent,
                               Context context) {
        // Fire at the next local midnight.
        Calendar c = Calendar.getInstance();
        // Add a day, then zero the time. At 23:30 on the 5th this gives 00:00 on the 6th, and
        // exactly at midnight it still picks the next midnight.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 00);
        c.set(Calendar.MINUTE, 00);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // ELAPSED_REALTIME counts from boot, so the wall-clock delay is added to
        // elapsedRealtime(). At 23:30 the trigger is elapsedRealtime() + 1,800,000 ms. This alarm
        // type does not wake a sleeping device.
        manager.set(AlarmManager.ELAPSED_REALTIME,
                c.getTimeInMillis() - System.currentTimeMillis() + SystemClock.elapsedRealtime()
                , pendingIntent);
    }


    @Override
    public void sendWakefulWork(Context context) {
        // Start the service here.
        Intent intent = new Intent(SearchApp.instance, SearchService.class);
        // Each run gets its own uid ending in SCHEDULED, which the cancel and UI paths test for.
        intent.putExtra("ss.uid", uid + '.' + RequestIdGenerator.nextId(RequestType.SCHEDULED));
        WakefulIntentService.sendWakefulWork(SearchApp.instance, intent);
    }

    /**
     * 86,400,000 + 600,000 = 87,000,000 ms.
     */
    @Override
    public long getMaxAge() {
        // One day plus ten minutes, in milliseconds.
        return DAY + 10 * 60 * 1000;
    }
}

package pl.droidsonroids.search;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.bn;
import android.support.v4.app.br;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.R;

public final class UpdateNotifier {
	public static HashMap<String, br> notifications = new HashMap<String, br>();
	public static Set<String> completedKeys = new HashSet<String>();

	public static void showStarted(String uid, int total, String text) {
		Intent cancel = new Intent(SearchApp.instance, CancellerService.class);
		cancel.putExtra("ss.uid", uid);
		PendingIntent stopIntent = PendingIntent.getService(SearchApp.instance, 0, cancel, PendingIntent.FLAG_CANCEL_CURRENT);

		Intent viewUrls = new Intent(SearchApp.instance, UrlListActivity.class);
		PendingIntent viewUrlsIntent = PendingIntent.getActivity(SearchApp.instance, 0, viewUrls, PendingIntent.FLAG_CANCEL_CURRENT);

		br ntf = new br(SearchApp.instance);
		ntf.a(2, false);
		br started = ntf.a();
		started.d = viewUrlsIntent;

		bn cancel_action = new bn("Cancel", stopIntent);
		started.u.add(cancel_action);
		br styled = started.a(text)
		                   .b("Beginning update...")
		                   .a(R.drawable.ic_search_completed);
		styled.g = BitmapFactory.decodeResource(SearchApp.instance.getResources(), R.drawable.ic_launcher);
		styled.a(total * 100, 10);
		notifications.put(uid, ntf);
		final NotificationManager m = (NotificationManager) SearchApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		m.notify(uid, 90210, ntf.b());
	}

	public static void updateProgress(String uid, int total, int current) {
		if (!isCompleted(uid)) {
			final NotificationManager m = (NotificationManager) SearchApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
			br ntf = notifications.get(uid);
			ntf.a(total * 100, current * 100);
			ntf.b(current + " of " + total + " keywords updated.");
			m.notify(uid, 90210, ntf.b());
		}
	}

	public static void showCompleted(String uid, String text) {
		if (!notifications.containsKey(uid) || isCompleted(uid)) {
			//best to just do nothing
		} else {
			final NotificationManager m = (NotificationManager) SearchApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
			br ntf = notifications.get(uid);
			ntf.a(2, false);
			m.notify(uid, 90210, ntf.a(1, 1).b(text).b());
			completedKeys.add(uid);
		}
	}

	public static void cancelNotification(String uid) {
		final NotificationManager m = (NotificationManager) SearchApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		m.cancel(uid, 90210);
		notifications.remove(uid);
	}

	private static boolean isCompleted(String uid) {
		return completedKeys.contains(uid);
	}
}

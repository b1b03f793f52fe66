/*
 * Keeps one progress notification per uid. Each run's builder is stored in a static map, and the
 * notification is posted with the uid as tag and a fixed id, so several runs can show at once.
 * showStarted must come first, because updateProgress and showCompleted do nothing for a uid that
 * has no stored builder. Once showCompleted adds a uid to completedKeys, later progress and
 * completion calls for that uid are ignored. cancelNotification drops the builder but leaves the
 * uid in completedKeys, so a reused uid still gets no progress updates.
 */
package pl.droidsonroids.search;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.DrawableResources;

public final class UpdateNotifier {
	public static HashMap<String, NotificationCompat.Builder> notifications = new HashMap<String, NotificationCompat.Builder>();
	public static Set<String> completedKeys = new HashSet<String>();

	public static void showStarted(String uid, int total, String text) {
		Intent cancel = new Intent(SearchApp.instance, CancellerService.class);
		cancel.putExtra("ss.uid", uid);
		// The uid tells each run's intents apart, so a later run doesn't cancel an earlier one's.
		PendingIntent stopIntent = PendingIntent.getService(SearchApp.instance, uid.hashCode(), cancel, PendingIntent.FLAG_CANCEL_CURRENT);

		Intent viewUrls = new Intent(SearchApp.instance, UrlListActivity.class);
		// Tapping the notification opens the URL list. This intent carries no per-run extras.
		PendingIntent viewUrlsIntent = PendingIntent.getActivity(SearchApp.instance, uid.hashCode(), viewUrls, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder ntf = new NotificationCompat.Builder(SearchApp.instance);
		ntf.setOngoing(false);
		// With auto-cancel on, tapping the notification also dismisses it.
		ntf.setAutoCancel(true);
		ntf.setContentIntent(viewUrlsIntent);

		NotificationCompat.Action cancel_action = new NotificationCompat.Action(DrawableResources.ic_action_cancel, "Cancel", stopIntent);
		ntf.addAction(cancel_action);
		ntf.setContentTitle(text)
		   .setContentText("Beginning update...")
		   .setSmallIcon(DrawableResources.ic_search_completed);
		ntf.setLargeIcon(BitmapFactory.decodeResource(SearchApp.instance.getResources(), DrawableResources.ic_launcher));
		// Progress is scaled by 100. With total 5 the bar's maximum is 500, and the starting value
		// of 10 shows only a small sliver before the first update.
		ntf.setProgress(total * 100, 10, false);
		notifications.put(uid, ntf);
		final NotificationManager m = (NotificationManager) SearchApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		m.notify(uid, 90210, ntf.build());
	}

	public static void updateProgress(String uid, int total, int current) {
		if (!isCompleted(uid) && notifications.containsKey(uid)) {
			final NotificationManager m = (NotificationManager) SearchApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder ntf = notifications.get(uid);
			// Both values are scaled by 100, so the ratio is unchanged: current 2 of total 5 gives
			// 200 of 500, which is 40%.
			ntf.setProgress(total * 100, current * 100, false);
			ntf.setContentText(current + " of " + total + " keywords updated.");
			m.notify(uid, 90210, ntf.build());
		}
	}

	public static void showCompleted(String uid, String text) {
		if (!notifications.containsKey(uid) || isCompleted(uid)) {
			//best to just do nothing
		} else {
			final NotificationManager m = (NotificationManager) SearchApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder ntf = notifications.get(uid);
			ntf.setOngoing(false);
			// A progress of 1 of 1 draws a full bar next to the final text.
			m.notify(uid, 90210, ntf.setProgress(1, 1, false).setContentText(text).build());
			// Marking the uid complete keeps later updateProgress calls from overwriting the final
			// text.
			completedKeys.add(uid);
		}
	}

	public static void cancelNotification(String uid) {
		final NotificationManager m = (NotificationManager) SearchApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		m.cancel(uid, 90210);
		// With the builder gone, later updateProgress and showCompleted calls for this uid do
		// nothing until showStarted stores a new one.
		notifications.remove(uid);
	}

	private static boolean isCompleted(String uid) {
		return completedKeys.contains(uid);
	}
}

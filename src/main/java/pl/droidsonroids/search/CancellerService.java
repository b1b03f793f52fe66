package pl.droidsonroids.search;

import android.app.IntentService;
import android.content.Intent;

import pl.droidsonroids.search.backend.SearchService;

public class CancellerService extends IntentService {

	public CancellerService() {
		super("CancellerService");
	}

	/**
	 * Creates an IntentService.
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public CancellerService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String uid = intent.getStringExtra("ss.uid");

		SearchService.cancelTask(uid);
		UpdateNotifier.showCompleted(uid, "You've interrupted this update.");

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			UpdateNotifier.cancelNotification(uid);
		}
	}
}

/*
 * Runs a subclass's doWork while holding a partial wake lock tagged with the task's uid, releases
 * the lock even if doWork throws, and marks SearchService idle only when this task's uid is the
 * service's current one.
 */
package pl.droidsonroids.search.backend;

import android.os.PowerManager;

public abstract class WakeLockTask implements Runnable {
	private final PowerManager.WakeLock wakeLock;
	public final String lockTag;

	public WakeLockTask(String uid) {
		wakeLock = SearchApp.getPowerManager().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, uid);
		lockTag = uid;
	}

	public abstract void doWork();

	@Override
	public void run() {
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}

		try {
			doWork();
		} finally {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}

			// the service is only marked idle when its current task finishes
			if (lockTag.equals(SearchService.currentUid)) {
				SearchService.setRunning(false);
			}
		}
	}
}

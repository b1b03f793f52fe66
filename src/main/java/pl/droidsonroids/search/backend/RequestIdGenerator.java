/*
 * Builds request ids from the class-load elapsed time, a synchronized running counter and the
 * request type.
 */
package pl.droidsonroids.search.backend;

import android.os.SystemClock;

public final class RequestIdGenerator {
	private static final long startTime = SystemClock.elapsedRealtime();
	private static long counter;

	public static synchronized String nextId(RequestType type) {
		return "id." + startTime + '.' + (counter++) + '.' + type;
	}
}

// Shared by the J14-J21 tests: bounded waits for background work, and the host's package signature.
package pl.droidsonroids.search;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

public final class TestHost {
	/** Idles the main looper until done holds; fails after 20 s. */
	public static void waitUntil(BooleanSupplier done) {
		final long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** An installed app always has a signing certificate; Robolectric's package has none. */
	public static void signPackage() {
		final String name = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).signatures =
				new Signature[] { new Signature(new byte[64]) };
	}
}

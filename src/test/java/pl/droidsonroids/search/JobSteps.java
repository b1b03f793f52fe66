// Base of the job tests (not a test): the stand-in servers around each test class; shared steps: the URL rows of the
// main screen's tabs, bounded waits, started activities, database reads, the package signature.
package pl.droidsonroids.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.search.activities.MainPagerAdapter;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.Id;
import stubs.server.StubServers;

public class JobSteps {
	@BeforeClass
	public static void startServers() throws Exception {
		StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StubServers.stop();
	}

	/** The URL's group row in the given tab (0 stats, 1 keywords, 2 health), laid out by its list. */
	static View row(UrlListActivity a, int tab) {
		ViewPager pager = (ViewPager) a.findViewById(Id.pager);
		pager.setCurrentItem(tab);
		idle();
		ListView list = ((MainPagerAdapter) pager.getAdapter()).getFragment(tab).getListView();
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, 4000);
		return list.getChildAt(0);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (fails after 30 s); background tasks run on real threads. */
	public static void until(BooleanSupplier done) {
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The first column of the query's first row. */
	public static String query(String sql, String... args) {
		Cursor c = SearchApp.database.db.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** An installed app always has a signing certificate; Robolectric's package has none. */
	public static void signPackage() {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).signatures =
				new Signature[] { new Signature(new byte[64]) };
	}

	/** The next activity of the given class the app started. */
	public static Intent started(Activity a, Class<?> c) {
		return started(a, c.getName());
	}

	/** The next activity start the app asked for, by target class name or (implicit intent) action. */
	public static Intent started(Activity a, String classOrAction) {
		Intent i;
		while ((i = shadowOf(a).getNextStartedActivity()) != null
				&& !classOrAction.equals(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName())) {
		}
		return i;
	}

	/**
	 * Until closed, requests to host made through HttpURLConnection (jsoup) get this answer from a
	 * local server instead of the stand-in: a failing server.
	 */
	static AutoCloseable serverAnswers(String host, int status, String body) throws IOException {
		return serverAnswers(host, ex -> {
			byte[] b = body.getBytes("UTF-8");
			ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
	}

	/** As above, with the answers of the given handler. */
	static AutoCloseable serverAnswers(String host, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", handler);
		server.start();
		ProxySelector normal = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(host.equals(uri.getHost()) ? new Proxy(Proxy.Type.HTTP, server.getAddress()) : Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		return () -> {
			ProxySelector.setDefault(normal);
			server.stop(0);
		};
	}
}

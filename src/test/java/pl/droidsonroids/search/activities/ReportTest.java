// J18 report a wrong position: settings -> ReportActivity -> ACRA custom data -> the report server, fields cleared, thanks, closed.
package pl.droidsonroids.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Stream;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.search.JobSteps;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;
import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends JobSteps {
	/** The text of a report the stand-in report server received that holds part, or null. */
	private static String received(String part) {
		// Returns the first file whose text contains part; Files.list gives no fixed order, so
		// part should occur in one report only. An IOException, such as a missing directory, gives
		// null, so polling callers keep waiting.
		try (Stream<Path> files = Files.list(StubServers.reportsDir())) {
			// A Stream cannot be used in a for-each loop, so its iterator is wrapped as an
			// Iterable.
			for (Path f : (Iterable<Path>) files::iterator) {
				String report = Files.readString(f);
				if (report.contains(part))
					return report;
			}
		} catch (IOException e) {
			// none yet
		}
		return null;
	}

	/** Settings -> "Report a wrong position": the message, the URL with its second keyword, the mail; Send. */
	private static ReportActivity send(String message) {
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		prefs.findPreference(prefs.getString(StringIds.report_bad_pos_key)).performClick(prefs.getPreferenceScreen());
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(prefs).getNextStartedActivity()).setup().get();
		((EditText) report.findViewById(Id.msg_et)).setText(message);
		((CheckBox) report.findViewById(Id.url_cb)).setChecked(true);
		// Advancing the looper 100 ms lets work posted by the URL box change run before the
		// spinner is touched; index 1 picks the URL's second keyword, rye bread in the test below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((Spinner) report.findViewById(Id.keyword_spin)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((CheckBox) report.findViewById(Id.mail_cb)).setChecked(true);
		// Selecting the add_new item is what sends the report.
		report.onOptionsItemSelected(new RoboMenuItem(Id.add_new));
		return report;
	}

	@Before
	public void clearReports() throws IOException {
		// Old reports are deleted so received() cannot match a report from another test; a missing
		// directory is skipped.
		if (Files.isDirectory(StubServers.reportsDir()))
			try (Stream<Path> files = Files.list(StubServers.reportsDir())) {
				for (Path f : (Iterable<Path>) files::iterator)
					Files.delete(f);
			}
	}

	@After
	public void restore() {
		// Clears the lastQuery value the test set as the mail to send.
		SearchApp.lastQuery = null;
	}

	@Test
	public void reportCarriesMessageUrlKeywordAndMail() throws Exception {
		String urlId = String.valueOf(SearchApp.database.insertUrl("http://www.krakow-bakery.pl", 0));
		SearchApp.database.insertKeyword("bread", urlId);
		SearchApp.database.insertKeyword("rye bread", urlId);
		SearchApp.lastQuery = "jan.kowalski@gmail.com";
		// The message is padded with spaces; the received MSG line expects it trimmed.
		ReportActivity report = send("  position 3 shown, 7 on Google  ");

		assertTrue(report.isFinishing());
		assertEquals(report.getString(StringIds.send_thx), ShadowToast.getTextOfLatestToast());
		// After sending, every custom data field is empty again, so later ACRA reports do not
		// carry these values.
		for (String field : new String[] { "MSG", "URL", "KEYWORD", "MAIL", "LOCALE_IDX" })
			assertEquals("", ACRA.getErrorReporter().getCustomData(field));
		JobSteps.until(() -> received("position 3 shown") != null);
		String data = received("position 3 shown");
		assertTrue(data, data.contains("MSG = position 3 shown, 7 on Google\n"));
		assertTrue(data, data.contains("URL = http://www.krakow-bakery.pl\n"));
		assertTrue(data, data.contains("KEYWORD = rye bread\n"));
		assertTrue(data, data.contains("MAIL = jan.kowalski@gmail.com\n"));

		// a blank message is not attached
		SearchApp.lastQuery = "anna.nowak@gmail.com";
		send("   ");
		JobSteps.until(() -> received("anna.nowak") != null);
		// The report is found by the second mail, because its blank message has nothing to search
		// for; the regex fails if any MSG line has text after "MSG = ".
		assertFalse(received("anna.nowak"), received("anna.nowak").matches("(?s).*MSG = [^\n].*"));
	}
}

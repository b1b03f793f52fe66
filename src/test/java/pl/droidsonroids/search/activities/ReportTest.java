// J18 report a wrong position: settings -> ReportActivity -> ACRA custom data, fields cleared, thanks, closed.
package pl.droidsonroids.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.acra.ACRA;
import org.acra.ReportField;
import org.junit.After;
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

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	private final ReportField[] fields = ACRA.getConfig().customReportContent();

	@After
	public void restore() {
		SearchApp.lastQuery = null;
		ACRA.getConfig().setCustomReportContent(fields);
	}

	@Test
	public void reportCarriesMessageUrlKeywordAndMail() {
		// Robolectric adds an instance field to android.os.Build, which ACRA's BUILD collector
		// can't read; collect only what this job sends.
		ACRA.getConfig().setCustomReportContent(new ReportField[] { ReportField.CUSTOM_DATA });
		List<String> sent = new CopyOnWriteArrayList<>();
		ACRA.getErrorReporter().setReportSender(data -> sent.add(data.getProperty(ReportField.CUSTOM_DATA)));
		String urlId = String.valueOf(SearchApp.database.insertUrl("http://www.krakow-bakery.pl", 0));
		SearchApp.database.insertKeyword("bread", urlId);
		SearchApp.database.insertKeyword("rye bread", urlId);
		SearchApp.lastQuery = "jan.kowalski@gmail.com";

		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		prefs.findPreference(prefs.getString(StringIds.report_bad_pos_key)).performClick(prefs.getPreferenceScreen());
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(prefs).getNextStartedActivity()).setup().get();
		((EditText) report.findViewById(Id.msg_et)).setText("  position 3 shown, 7 on Google  ");
		((CheckBox) report.findViewById(Id.url_cb)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((Spinner) report.findViewById(Id.keyword_spin)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((CheckBox) report.findViewById(Id.mail_cb)).setChecked(true);
		report.onOptionsItemSelected(new RoboMenuItem(Id.add_new));

		assertTrue(report.isFinishing());
		assertEquals(report.getString(StringIds.send_thx), ShadowToast.getTextOfLatestToast());
		for (String field : new String[] { "MSG", "URL", "KEYWORD", "MAIL", "LOCALE_IDX" })
			assertEquals("", ACRA.getErrorReporter().getCustomData(field));
		JobSteps.until(() -> !sent.isEmpty());
		String data = sent.get(0);
		assertTrue(data, data.contains("MSG = position 3 shown, 7 on Google\n"));
		assertTrue(data, data.contains("URL = http://www.krakow-bakery.pl\n"));
		assertTrue(data, data.contains("KEYWORD = rye bread\n"));
		assertTrue(data, data.contains("MAIL = jan.kowalski@gmail.com\n"));
	}
}

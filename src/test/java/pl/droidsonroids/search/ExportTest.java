// J13: export a report (URL actions / history export menu -> ExportTask -> ReportExporter, CSV and XLS).
package pl.droidsonroids.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.search.activities.KeywordHistoryActivity;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchDatabase;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.search.locale.SearchLocale;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

@RunWith(RobolectricTestRunner.class)
public class ExportTest extends JobSteps {
	/**
	 * Milliseconds in 24 hours. Positions are stored at noon minus whole days, so each offset
	 * lands on its own calendar day; noon minus one minute stays on the same day as noon.
	 */
	private static final long DAY = 86400000L;
	/**
	 * Set by track() and read by day(), so expected dates are only right after track() has run in
	 * the current test.
	 */
	private long noon;
	/**
	 * Null at the start of each test, since JUnit makes a new instance per test. The first
	 * exportFromUrlActions call seeds the data and builds the activity; later calls in the same
	 * test reuse both.
	 */
	private UrlListActivity list;

	@Test
	public void saveCsvFromUrlActions() throws Exception {
		// Item 2 saves a CSV; the file name joins the URL's host and today's date.
		exportFromUrlActions(2);
		File f = new File(Environment.getExternalStorageDirectory(),
				"Position Tracker_Raport_www.garden-tools.com_" + day(0) + ".csv");
		// The success dialog's message is the prefix string, a space, the file name, a newline,
		// then the suffix string.
		assertEquals(list.getString(StringIds.export_succ_prefix) + " " + f.getName() + "\n" + list.getString(StringIds.export_succ_suffix),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The locale line expects the first entry of LocaleDomains.domains, with its language,
		// domain label and country joined by commas.
		SearchLocale l = LocaleDomains.domains.get(0);
		// This header opens each keyword's block. The file text is compared after CRLF is turned
		// into LF, so either line ending passes.
		String head = "URL,http://www.garden-tools.com\nPageRank,n/a\nGoogle locale," + l.languageName + "," + l.domainLabel + ","
				+ l.countryName + "\nKeyword,";
		// Per keyword: the last position of each day, newest first (">50" beyond the checked results).
		assertEquals(head + "garden spades\n\" \"\nDate,Position\n" + day(0) + ",3\n" + day(1) + ",>50\n" + day(2) + ",7\n\" \"\n"
				+ head + "rakes\n\" \"\nDate,Position\n" + day(0) + ",invalid phrase\n\" \"\n"
				+ "#Report made with Position Tracker market://details?id=pl.droidsonroids.seoserp\n",
				new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("\r\n", "\n"));
	}

	@Test
	public void saveThenShareXlsOneSheetPerKeyword() throws Exception {
		// Two workbooks in one run: the second must read back as the first.
		exportFromUrlActions(3);
		// Item 3 saves an XLS, read back from external storage.
		assertReport(new File(Environment.getExternalStorageDirectory(), "Position Tracker_Raport_www.garden-tools.com_" + day(0) + ".xls"));
		// The second call finds the activity already set, so it skips track() and opens the same
		// row again; item 1 shares the XLS instead of saving it.
		exportFromUrlActions(1);
		// The share is an implicit intent with no component, so started() matches it by its
		// action.
		Intent send = JobSteps.started(list, Intent.ACTION_SEND);
		assertEquals(asList(Intent.ACTION_SEND, "application/vnd.ms-excel"), asList(send.getAction(), send.getType()));
		// The shared workbook is found through the file path of the EXTRA_STREAM Uri.
		assertReport(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
	}

	/**
	 * Expects one sheet per keyword, in insertion order, with the URL in B1, PageRank in B2 and
	 * the keyword in B4.
	 */
	private void assertReport(File f) throws Exception {
		Workbook book = Workbook.getWorkbook(f);
		assertEquals(asList("garden spades", "rakes"), asList(book.getSheetNames()));
		Sheet spades = book.getSheet(0);
		assertEquals(asList("http://www.garden-tools.com", "n/a", "garden spades"),
				asList(spades.getCell("B1").getContents(), spades.getCell("B2").getContents(), spades.getCell("B4").getContents()));
		List<String> history = new ArrayList<>();
		// Index 6 is spreadsheet row 7, the first one under the Date/Position header row (A6/B6).
		for (int r = 6; r < spades.getRows(); r++) {
			Cell date = spades.getCell(0, r);
			// The cast fails with ClassCastException unless column A holds a real date cell. The
			// date is formatted with the same pattern as day().
			history.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(((jxl.DateCell) date).getDate()) + " "
					+ spades.getCell(1, r).getType() + " " + spades.getCell(1, r).getContents());
		}
		// Numeric positions are stored as Number cells, while the ">50" beyond-results mark is
		// stored as a Label.
		assertEquals(asList(day(0) + " Number 3", day(1) + " Label >50", day(2) + " Number 7"), history);
		// Later sheets get the template's labels too.
		Sheet rakes = book.getSheet(1);
		List<String> cells = new ArrayList<>();
		// B7 is the rakes sheet's first history row, which holds the invalid-phrase text for its
		// stored position of 0.
		for (String c : asList("A1", "A2", "A3", "A4", "A6", "B6", "B4", "B7")) {
			cells.add(rakes.getCell(c).getContents());
		}
		assertEquals(asList("URL", "PageRank", "Google locale", "Keyword", "Date", "Position", "rakes",
				list.getString(StringIds.invalid_phrase)), cells);
		// Closes the workbook after the reads; both calls of this method use it.
		book.close();
	}

	@Test
	public void historyExportNeedsPro() throws Exception {
		track();
		// A static field, assigned before setup() so that it is already set when the activity is
		// built.
		KeywordHistoryActivity.initialKeywordId = "1";
		KeywordHistoryActivity h = Robolectric.buildActivity(KeywordHistoryActivity.class, new Intent()).setup().get();
		// For this user, the history screen's export menu item opens the get-pro dialog, checked
		// by its title.
		shadowOf(h).clickMenuItem(Id.send_raport);
		assertEquals(h.getString(StringIds.get_pro_raport_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** A URL with two keywords and their stored positions (several a day, one beyond the results, one invalid). */
	private void track() {
		SearchDatabase db = SearchApp.database;
		// Only the hour is set, so minutes, seconds and milliseconds keep the current time. Noon
		// is therefore today at 12:mm:ss.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 12);
		noon = c.getTimeInMillis();
		// insertUrl returns the new row id, which is turned into a String for insertKeyword.
		String url = String.valueOf(db.insertUrl("http://www.garden-tools.com", 0));
		String spades = String.valueOf(db.insertKeyword("garden spades", url));
		String rakes = String.valueOf(db.insertKeyword("rakes", url));
		// Garden spades, traced: two days ago 7; yesterday -50; today 9, then 3 a minute later.
		// Taking the last value of each day gives 3, >50 and 7, newest first.
		db.insertStat(spades, 7, noon - 2 * DAY);
		// A position of -50 is written out as ">50".
		db.insertStat(spades, -50, noon - DAY);
		db.insertStat(spades, 9, noon - 60000);
		db.insertStat(spades, 3, noon);
		// A position of 0 is written out as the invalid-phrase text.
		db.insertStat(rakes, 0, noon);
	}

	/** The keyword tab's URL actions, "export", then the export menu's item (0 share CSV, 1 share XLS, 2 save CSV, 3 save XLS); the first call tracks the URL and opens the main screen. */
	private void exportFromUrlActions(int item) throws Exception {
		if (list == null) {
			track();
			list = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		}
		// Tab 1 is the keywords tab. In its URL action dialog, item 3 is the export entry.
		JobSteps.row(list, 1).findViewById(Id.url_action_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		// Lets the export menu dialog appear before it is fetched as the latest dialog.
		JobSteps.idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		shadowOf((AlertDialog) menu).clickOnItem(item);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Confirms the chosen item started the export's progress dialog rather than some other
		// dialog.
		assertEquals(ProgressDialog.class, progress.getClass());
		// The export runs on a real background thread. until() pumps the main looper for up to 30
		// s until the progress dialog is dismissed.
		JobSteps.until(() -> !progress.isShowing());
	}

	private String day(int daysAgo) {
		// Locale.US keeps the digits ASCII whatever the default locale is. daysAgo * DAY is
		// computed as a long.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(noon - daysAgo * DAY);
	}
}

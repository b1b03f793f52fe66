/*
 * Audits one stored URL's page in the background and writes each check's result into the matching
 * rows of a given view group. The constructor builds a cancelable spinner dialog, which
 * onPreExecute shows. The worker thread looks up the address by id and fills a map from row view
 * id to entry. The UI thread then dismisses the dialog and renders the map, from onPostExecute or
 * from onCancel.
 */
package pl.droidsonroids.search.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import pl.droidsonroids.search.adapters.UrlListAdapter;
import pl.droidsonroids.search.backend.PageAudit;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.UrlKey;
import pl.droidsonroids.search.ui.KeywordEntry;
import pl.droidsonroids.seoserp.drawables.Colors;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Cancelling the dialog stops the task and renders whatever results are already in the map,
 * because this class is its own cancel listener.
 */
public final class HealthTask extends AsyncTask<Object, Void, Void> implements
		DialogInterface.OnCancelListener {
	// Filled by the worker while a cancel may show it on the UI thread.
	private final ConcurrentHashMap<Integer, KeywordEntry> results = new ConcurrentHashMap<Integer, KeywordEntry>(
			UrlListAdapter.healthLabels.size());
	private final String urlId;
	private final ViewGroup container;
	/**
	 * Shown before the work and dismissed at the end or on cancel; failures of show and dismiss
	 * are swallowed, so a window that is already gone does not crash the task.
	 */
	private final ProgressDialog progressDialog;

	@Override
	protected final Void doInBackground(final Object[] params) {
		return loadHealth();
	}

	@Override
	public final void onPostExecute(final Void result) {
		try {
			progressDialog.dismiss();
		} catch (final Exception e) {

		}
		showResults();
	}

	/**
	 * Builds the dialog on the calling thread. The back key can cancel it but a touch outside
	 * cannot, and cancelling calls onCancel.
	 */
	public HealthTask(final ViewGroup container, final String urlId, final Context context) {
		super();
		this.urlId = urlId;
		this.container = container;
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(SearchApp.instance
				.getString(StringIds.health_pdial_title));
		progressDialog.setMessage(SearchApp.instance
				.getString(StringIds.pdial_msg));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setOnCancelListener(this);
	}

	@Override
	protected final void onPreExecute() {
		try {
			progressDialog.show();
		} catch (final Exception e) {

		}
	}

	/**
	 * Column 1 of the URL row is the address. With no row the map stays empty, so showResults
	 * leaves every row's text as it was.
	 */
	private Void loadHealth() {
		Cursor mainCursor = SearchApp.database.getUrlById(urlId);
		String url = null;
		if (mainCursor.moveToFirst()) {
			url = mainCursor.getString(1);
		}
		mainCursor.close();

		if (url != null) {
			// If the audit throws an IOException, every row shows the default text.
			try {
				final PageAudit audit = new PageAudit(url);
				
				results.put(Id.health_has_desc,
				    new KeywordEntry(yesNoText(audit.hasDescriptionMeta),
				                     audit.hasDescriptionMeta));
				results.put(Id.health_has_ga, new KeywordEntry(
				    yesNoText(audit.hasAnalyticsId), audit.hasAnalyticsId));

				// An h1 count below 2 counts as good: 0 or 1 gives true, 3 gives false. The h2 to
				// h5 counts below carry no good or bad flag.
				results.put(
				    Id.health_has_h1,
				    new KeywordEntry(String.valueOf(audit.h1Count),
				    audit.h1Count < 2));
				results.put(Id.health_has_h2,
				    new KeywordEntry(String.valueOf(audit.h2Count)));
				results.put(Id.health_has_h3,
				    new KeywordEntry(String.valueOf(audit.h3Count)));
				results.put(Id.health_has_h4,
				    new KeywordEntry(String.valueOf(audit.h4Count)));
				results.put(Id.health_has_h5,
				    new KeywordEntry(String.valueOf(audit.h5Count)));

				results.put(Id.health_has_kw, new KeywordEntry(
				    yesNoText(audit.hasKeywordsMeta),
				    audit.hasKeywordsMeta));
				results.put(
				    Id.health_has_title,
				    new KeywordEntry(yesNoText(audit.hasTitle),
				                     audit.hasTitle));

				// Robots access has three states: null shows the default text with a false flag,
				// TRUE shows yes with a true flag, and any other value shows no.
				Boolean robots;
				results.put(
				    Id.health_has_robots,
				    new KeywordEntry(
				        (robots = audit.robotsAllowed) == null ? SearchApp.instance.getString(StringIds.def_stat_val)
				        : (robots == Boolean.TRUE ? SearchApp.instance.getString(StringIds.yes)
				                          : SearchApp.instance.getString(StringIds.no)),
				            Boolean.TRUE.equals(robots)));
				// Only a page with zero images lacking alt text is flagged good.
				results.put(
				    Id.health_imgs_wo_alt,
				    new KeywordEntry(String.valueOf(audit.imagesWithoutAlt),
				                     audit.imagesWithoutAlt == 0));

				// Each validator status is a number or free text: "0" gives a good flag and "4" a
				// bad one, while text that does not parse is shown with no flag.
				try {
					int parsedInt = Integer.parseInt(audit.cssStatus);
					results.put(Id.health_w3c_css_errors,
					            new KeywordEntry(audit.cssStatus, parsedInt == 0));
				} catch (NumberFormatException e) {
					results.put(Id.health_w3c_css_errors,
					            new KeywordEntry(audit.cssStatus));
				}

				try {
					int parsedInt = Integer.parseInt(audit.feedStatus);
					results.put(Id.health_w3c_rss_errors,
					            new KeywordEntry(audit.feedStatus, parsedInt == 0));
				} catch (NumberFormatException e) {
					results.put(Id.health_w3c_rss_errors,
					            new KeywordEntry(audit.feedStatus));
				}

				try {
					int parsedInt = Integer.parseInt(audit.w3cStatus);
					results.put(Id.health_w3c_html_errors,
					            new KeywordEntry(audit.w3cStatus, parsedInt == 0));
				} catch (NumberFormatException e) {
					results.put(Id.health_w3c_html_errors,
					            new KeywordEntry(audit.w3cStatus));
				}

			} catch (IOException e) {
				for (final int k : UrlListAdapter.healthLabels.keySet())
					results.put(k, new KeywordEntry(SearchApp.instance.getString(StringIds.def_stat_val)));
			}
		}

		return null;
	}

	/**
	 * Runs on the UI thread. A row whose id has no entry, or whose entry has null text, is
	 * skipped, so it keeps its old text and is not cached.
	 */
	private void showResults() {
		for (final int k : UrlListAdapter.healthLabels.keySet()) {
			final TextView valueView = (TextView) container.findViewById(k)
					.findViewById(Id.data_val_tv);
			final KeywordEntry entry = results.get(k);
			final String value = entry != null ? entry.text : null;
			if (value != null) {
				// Each shown entry is cached per URL id and view id.
				SearchApp.healthCache
						.put(new UrlKey(urlId, k), entry);
				valueView.setText(value);
				// The colour follows the entry's direction: 1 is green, -1 is the primary colour,
				// and anything else is black.
				if (entry.direction == 1) {
					valueView.setTextColor(SearchApp.instance
							.getResources().getColor(
									Colors.green));
				} else if (entry.direction == -1) {
					valueView.setTextColor(SearchApp.instance
							.getResources().getColor(
									Colors.primary));
				} else {
					valueView.setTextColor(SearchApp.instance
							.getResources().getColor(
									android.R.color.black));
				}
			}
		}
	}

	/**
	 * Runs on the UI thread when the dialog is cancelled. cancel(true) interrupts the worker, and
	 * AsyncTask then skips onPostExecute, so the rows are rendered here from the partly filled
	 * map.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		cancel(true);
		try {
			progressDialog.dismiss();
		} catch (final Exception e) {

		}
		showResults();
	}

	/**
	 * Maps a check result to the localized yes or no string.
	 */
	private static String yesNoText(final boolean b) {
		return b ? SearchApp.instance.getString(StringIds.yes) : SearchApp.instance
				.getString(StringIds.no);
	}
}

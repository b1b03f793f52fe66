/*
 * Fetches ranking, index, backlink, social and other statistics for one stored URL on a worker
 * thread and writes each into its row of a view group. Rows are taken in the key-set order of
 * StatsCursorAdapter.labelByViewId. After each fetch, the value is stored in a synchronized sparse
 * array and published, so the UI thread advances a horizontal progress dialog and fills that row
 * at once. onPostExecute or onCancel then dismisses the dialog and redraws every row from the
 * array.
 */
package pl.droidsonroids.search.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.text.ParseException;

import org.acra.ACRA;

import pl.droidsonroids.search.adapters.BaseUrlAdapter;
import pl.droidsonroids.search.adapters.StatsCursorAdapter;
import pl.droidsonroids.search.backend.HttpStatusException;
import pl.droidsonroids.search.backend.LinkType;
import pl.droidsonroids.search.backend.ResponseException;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchCounters;
import pl.droidsonroids.search.backend.SearchNetwork;
import pl.droidsonroids.search.backend.SerpFetcher;
import pl.droidsonroids.search.backend.SocialCounts;
import pl.droidsonroids.search.backend.UrlKey;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class StatsTask extends AsyncTask<Object, Integer, Object> implements
		DialogInterface.OnCancelListener {
	/**
	 * One less than the number of stat rows, so the dialog maximum of lastIndex + 1 equals the row
	 * count.
	 */
	private static final int lastIndex = StatsCursorAdapter.labelByViewId.size() - 1;
	private final String urlId;
	private final ViewGroup container;
	private final ProgressDialog progressDialog;
	private final SparseArray<String> statValues = new SparseArray<String>(
			lastIndex);
	/**
	 * Share count kept by the Facebook likes fetch, so the shares row can reuse it without a
	 * second request. It is written and read only on the worker thread.
	 */
	private String fbShares;

	@Override
	protected final Object doInBackground(final Object[] args) {
		final Cursor mainCursor = SearchApp.database.getUrlById(urlId);
		String url = null;
		// Stays -1 when the id has no URL row. fetchStat then returns the default text for
		// every stat.
		int domainCode = -1;
		// Column 1 holds the address and column 2 the domain code, which the Bing count and Google
		// cache lookups also receive.
		if (mainCursor.moveToFirst()) {
			url = mainCursor.getString(1);
			domainCode = mainCursor.getInt(2);
		}
		mainCursor.close();

		int i = 0;
		for (final int viewId : StatsCursorAdapter.labelByViewId.keySet()) {
			final String value = fetchStat(viewId, url, domainCode);
			// A cancel shows the values on the UI thread while this loop stores them.
			synchronized (statValues) {
				statValues.put(viewId, value);
			}
			// Progress carries the zero-based position and the view id, so onProgressUpdate can
			// set the bar and redraw just that row.
			publishProgress(i++, viewId);

			// Cancellation is checked only between fetches, so the current stat is still stored
			// before the loop stops.
			if (isCancelled()) {
				break;
			}
		}

		return null;
	}

	@Override
	public final void onPostExecute(final Object result) {
		try {
			progressDialog.dismiss();
		} catch (final Exception e) {

		}

		updateAll();
	}

	@Override
	protected final void onProgressUpdate(final Integer[] values) {
		progressDialog.setProgress(values[0].intValue());
		updateRow(values[1].intValue());
	}

	/**
	 * Sets up a determinate bar whose maximum equals the row count and registers this task as its
	 * cancel listener.
	 */
	public StatsTask(final ViewGroup container, final String urlId, final Context context) {
		super();
		this.urlId = urlId;
		this.container = container;
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(SearchApp.instance
				.getString(StringIds.stats_pdial_title));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(lastIndex + 1);
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(false);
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
	 * Returns the formatted stat for one row. A 4xx status gives notAvailable. A missing URL or
	 * domain code, an unmatched id, or any other caught failure gives the default text.
	 */
	private String fetchStat(int viewId, final String url, final int domainCode) {
		if (url != null && domainCode >= 0) {
			try {
				if (viewId == Id.ranks_google_pr) {
					return BaseUrlAdapter.formatPr(String
							.valueOf(SearchNetwork.getPageRank(url)));
				}
				if (viewId == Id.ranks_alexa_popularity) {
					return SearchCounters.alexaRank(url).popularity;
				}
				if (viewId == Id.ranks_alexa_country) {
					return SearchCounters.alexaRank(url).country;
				}
				if (viewId == Id.ranks_yandex) {
					return SearchCounters.yandexRank(url);
				}
				// The raw Google site count is stored in the database before formatting. A
				// database error is ignored, so the row still shows the fetched value.
				if (viewId == Id.idxs_google_sites) {
					final String gSite = SerpFetcher.fetchResultCount(url,
							LinkType.site, true);
					try {
						SearchApp.database.updateSite(url, gSite);
					} catch (SQLiteException e) {
					}
					return BaseUrlAdapter.formatStat(gSite);
				}
				if (viewId == Id.idxs_bing_sites) {
					return SearchCounters.bingCount(url, domainCode);
				}
				if (viewId == Id.idxs_dmoz_sites) {
					return SearchCounters.dmozCount(url);
				}
				if (viewId == Id.backlinks_google) {
					final String gLinks = SerpFetcher.fetchResultCount(url,
							LinkType.link, true);
					try {
						SearchApp.database.updateLink(url, gLinks);
					} catch (SQLiteException e) {
					}
					return BaseUrlAdapter.formatStat(gLinks);
				}
				if (viewId == Id.backlinks_alexa) {
					return SearchCounters.alexaRank(url).linksIn;
				}
				// The likes request also returns the share count, kept in fbShares. The shares row
				// shows the default text unless the likes were fetched earlier in this run.
				if (viewId == Id.social_fb_likes) {
					final SocialCounts sc = SearchCounters.facebookStats(url);
					fbShares = sc.shareCount;
					return sc.likeCount;
				}
				if (viewId == Id.social_fb_shares) {
					return (fbShares == null) ? SearchApp.instance
							.getString(StringIds.def_stat_val) : fbShares;
				}
				if (viewId == Id.social_twitter_shares) {
					return SearchCounters.twitterCount(url);
				}
				if (viewId == Id.social_google_pluseones) {
					return SearchCounters.googlePlusOnes(url);
				}
				if (viewId == Id.social_pinterest_pins) {
					return SearchCounters.pinterestCount(url);
				}
				if (viewId == Id.social_linkedin_shares) {
					return SearchCounters.linkedInCount(url);
				}
				if (viewId == Id.social_stumbleuppon_views) {
					return SearchCounters.stumbleUponViews(url);
				}
				if (viewId == Id.social_reddit_score) {
					return SearchCounters.redditScore(url);
				}
				if (viewId == Id.other_google_cache) {
					return SearchCounters.googleCacheDate(url, domainCode);
				}
				if (viewId == Id.other_webarch_cache) {
					return SearchCounters.waybackSnapshot(url);
				}
				if (viewId == Id.other_ip) {
					return SearchCounters.reverseDns(url);
				}
			} catch (ResponseException e1) {
				// A ResponseException is reported with its response body, then falls through to
				// the default text.
				SearchApp.reportError(e1, e1.body);
			} catch (HttpStatusException e2) {
				// Only statuses 400 to 499 map to notAvailable: 404 gives notAvailable, while 503
				// falls through to the default text.
				if ((e2.statusCode >= 400) && (e2.statusCode < 500)) {
					return SearchCounters.notAvailable;
				}
			} catch (IOException e) {
			} catch (ParseException e) {
				ACRA.getErrorReporter().handleException(e);
			}
		}
		return SearchApp.instance.getString(StringIds.def_stat_val);
	}

	/**
	 * Runs on the UI thread. The whois row is never filled here, and a row with no stored value
	 * yet keeps its current text.
	 */
	private void updateRow(final int viewId) {
		if (viewId != StatsCursorAdapter.otherWhoisId) {
			final TextView valueView = (TextView) container
					.findViewById(viewId).findViewById(Id.data_val_tv);
			final String value;
			synchronized (statValues) {
				value = statValues.get(viewId);
			}
			if (value != null) {
				valueView.setText(value);
				// Primary stats are only displayed. All other stats are also cached per URL id
				// and view id.
				if (!StatsCursorAdapter.primaryStatIds.contains(viewId)) {
					SearchApp.statCache.put(
							new UrlKey(urlId, viewId), value);
				}
			}
		}
	}

	/**
	 * Redraws every row from the array, which after a cancel holds only the stats fetched so far.
	 */
	private void updateAll() {
		for (final int k : StatsCursorAdapter.labelByViewId.keySet()) {
			updateRow(k);
		}
	}

	/**
	 * cancel(true) interrupts the worker and keeps onPostExecute from running, so the rows are
	 * redrawn here from what was stored so far.
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		cancel(true);
		try {
			progressDialog.dismiss();
		} catch (final Exception e) {

		}
		updateAll();
	}
}

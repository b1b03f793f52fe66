/*
 * Context-menu action that reloads a keyword's details from the database and hands them to
 * UrlEditActivity.refreshKeyword.
 */
package pl.droidsonroids.search.adapters;

import android.database.Cursor;
import android.view.MenuItem;

import pl.droidsonroids.search.activities.UrlEditActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class RefreshKeywordClickListener implements MenuItem.OnMenuItemClickListener {
	final String keywordId;
	final KeywordListAdapter adapter;

	RefreshKeywordClickListener(KeywordListAdapter keywordListAdapter, String keywordId) {
		adapter = keywordListAdapter;
		this.keywordId = keywordId;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		Cursor dc = SearchApp.database.getKeywordInfo(keywordId);
		// An empty result means the keyword is no longer in the database, so a toast is shown
		// instead.
		if (!dc.moveToFirst()) {
			dc.close();
			SearchApp.showToast(StringIds.keyword_not_exist);
		} else {
			// Columns: 0 is the keyword, 1 the url and 2 the locale index.
			final String keyword = dc.getString(0);
			final int localeIndex = dc.getInt(2);
			final String url = dc.getString(1);
			UrlEditActivity.refreshKeyword(keywordId, keyword, url, localeIndex);
			// The cursor is closed on both branches.
			dc.close();
		}

		// Returning true marks the menu click as handled.
		return true;
	}
}

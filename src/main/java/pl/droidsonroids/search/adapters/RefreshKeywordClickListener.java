package pl.droidsonroids.search.adapters;

import android.database.Cursor;
import android.view.MenuItem;

import pl.droidsonroids.search.activities.UrlEditActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class RefreshKeywordClickListener implements MenuItem.OnMenuItemClickListener {
	final String keyword;
	final KeywordListAdapter izlazu;

	RefreshKeywordClickListener(KeywordListAdapter keywordListAdapter, String keyword) {
		izlazu = keywordListAdapter;
		this.keyword = keyword;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		Cursor dc = SearchApp.database.getKeywordInfo(keyword);
		// The keyword may have been deleted since the menu opened, so a toast is shown instead.
		// The cursor is closed on both paths.
		if (!dc.moveToFirst()) {
			dc.close();
			SearchApp.showToast(StringIds.keyword_not_exist);
		} else {
			// Columns: 0 is the url, 1 the exclude text and 2 the int passed as di.
			final String url = dc.getString(0);
			final int di = dc.getInt(2);
			final String keywordExclude = dc.getString(1);
			UrlEditActivity.refreshKeyword(keyword, url, keywordExclude, di);
			dc.close();
		}

		return true;
	}
}

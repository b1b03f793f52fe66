/*
 * Pager adapter that gives the KeywordHistoryActivity one ChartFragment per item of its entries
 * list, with page titles from its titles list at the same index. getItem builds each chart either
 * from all result ids stored for an entry's URL or from the entry's keyword id, and records it in
 * fragments under its position. destroyItem drops that record, so fragments tracks pages that have
 * been built and not yet destroyed.
 */
package pl.droidsonroids.search.activities;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.ui.ChartFragment;

public final class KeywordPagerAdapter extends FragmentStatePagerAdapter {
	final KeywordHistoryActivity activity;
	SparseArray<ChartFragment> fragments = new SparseArray<ChartFragment>();

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must be indexed like entries, because getCount uses only entries.size().
		return activity.titles.get(position);
	}

	public KeywordPagerAdapter(KeywordHistoryActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		KeywordEntry entry = activity.entries.get(position);
		ChartFragment frag;
		// Id-list entries chart every result id for the URL. An empty cursor yields an empty
		// list, because isAfterLast is then true at once.
		if (entry.isIdList) {
			ArrayList<Long> ids = new ArrayList<Long>();
			Cursor arrayCursor = SearchApp.database.getResultIds(entry.urlId);
			arrayCursor.moveToFirst();
			while (!arrayCursor.isAfterLast()) {
				ids.add(arrayCursor.getLong(0));
				arrayCursor.moveToNext();
			}
			// Closed here because the ids have already been copied into the list.
			arrayCursor.close();
			frag = ChartFragment.newInstance(ids);
			fragments.put(position, frag);
		} else {
			// All other entries are charted by keyword id.
			frag = ChartFragment.newInstance(entry.keywordId);
			fragments.put(position, frag);
		}
		return frag;
	}

	@Override
	public int getCount() {
		return activity.entries.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed before super.destroyItem so fragments no longer refers to a page the pager has
		// let go.
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}
}

package pl.droidsonroids.search.activities;

import android.support.v4.view.ViewPager;

final class KeywordPageChangeListener implements ViewPager.OnPageChangeListener {
	final KeywordHistoryActivity activity;

	KeywordPageChangeListener(KeywordHistoryActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Takes the entry at this position and passes its url to the action bar subtitle.
		KeywordEntry entry = activity.entries.get(position);
		activity.getSupportActionBar().setSubtitle(entry.url);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

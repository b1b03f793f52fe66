package pl.droidsonroids.search.activities;

import android.support.v4.view.cj;

final class KeywordPageChangeListener implements cj {
	final KeywordHistoryActivity activity;

	KeywordPageChangeListener(KeywordHistoryActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void a(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void a(int position) {
		// Takes the entry at this position and passes its url to activity.b().a().b.
		KeywordEntry entry = activity.entries.get(position);
		activity.b().a().b(entry.url);
	}

	@Override
	public void b(int arg0) {
	}
}

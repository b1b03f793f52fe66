/*
 * Filter behind LocaleArrayAdapter: performFiltering gets matching locales from
 * LocaleDomains.search, and publishResults replaces the adapter's locales list in place and
 * redraws it. Android's Filter runs the first off the UI thread and the second on it.
 */
package pl.droidsonroids.search.activities;

import android.widget.Filter;

import java.util.List;

import pl.droidsonroids.search.locale.LabeledValue;
import pl.droidsonroids.search.locale.LocaleDomains;

final class LocaleFilter extends Filter {
	final LocaleArrayAdapter adapter;
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		List<LabeledValue> tempList = LocaleDomains.search(constraint);
		results.values = tempList;
		results.count = tempList.size();
		return results;
	}

	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.locales.clear();
		adapter.locales.addAll((List<LabeledValue>) results.values);
		adapter.notifyDataSetChanged();
	}

	LocaleFilter(LocaleArrayAdapter theArrayAdapter) {
		adapter = theArrayAdapter;
	}
}

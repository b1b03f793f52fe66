/*
 * List adapter for LocaleChooserActivity that shows each LabeledValue as a row with country,
 * language and domain label, looked up in LocaleDomains.domains by the value's code. Each row
 * carries its code as a tag and uses the adapter as its click listener. A click hides the
 * keyboard, returns code + 1 as the result and finishes the activity. Filtering goes through a
 * single LocaleFilter, which rewrites the same locales list the rows read from.
 */
package pl.droidsonroids.search.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.List;

import pl.droidsonroids.search.locale.LabeledValue;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.search.locale.SearchLocale;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;

public final class LocaleArrayAdapter extends ArrayAdapter implements View.OnClickListener {
	final LocaleChooserActivity activity;
	/**
	 * The same list object LocaleFilter clears and refills; getCount and getItem read it directly.
	 */
	final List<LabeledValue> locales;
	private Filter filter;

	@Override
	public Object getItem(final int position) {
		return getLocaleAt(position);
	}

	public LocaleArrayAdapter(LocaleChooserActivity activity,
							  List<LabeledValue> localesList) {
		super(activity, Layout.locale_ac_item, localesList);
		this.activity = activity;
		this.locales = localesList;
	}

	public int getCount() {
		return locales.size();
	}

	private LabeledValue getLocaleAt(int position) {
		return locales.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(Layout.locale_ac_item, null);
		}
		TextView countryTV = (TextView) view.findViewById(Id.country_tv);
		TextView domainTV = (TextView) view.findViewById(Id.domain_tv);
		TextView langTV = (TextView) view.findViewById(Id.lang_tv);
		SearchLocale locale = LocaleDomains.domains.get(getLocaleAt(position).code);
		countryTV.setText(locale.countryName);
		langTV.setText(locale.languageName);
		domainTV.setText(locale.domainLabel);
		// onClick reads this tag back as an Integer.
		view.setTag(getLocaleAt(position).code);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		return getView(position, view, parent);
	}

	@Override
	public Filter getFilter() {
		// One filter for every keystroke, so its worker runs them in order and drops stale ones.
		if (filter == null)
			filter = new LocaleFilter(this);
		return filter;
	}

	public void onClick(final View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard opened for the search field, using that field's window token.
		imm.hideSoftInputFromWindow(activity.localeField.getWindowToken(), 0);
		// When the activity is embedded in a parent, the result is set on the parent instead.
		if (activity.getParent() == null) {
			// Result is code + 1, so code 0 is sent as 1 rather than 0, which equals
			// RESULT_CANCELED.
			activity.setResult((Integer) v.getTag() + 1);
		} else {
			activity.getParent().setResult((Integer) v.getTag() + 1);
		}
		activity.finish();
	}
}

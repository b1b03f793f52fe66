/*
 * Fetches keyword suggestions for the URL typed in UrlEditActivity off the main thread.
 * onPreExecute shows a progress dialog, and the background step parses the field and asks
 * SearchNetwork for keywords. onPostExecute then closes the dialog, stores the set on the activity
 * and opens the proposal dialog. Any exception while parsing or fetching turns into a null result.
 */
package pl.droidsonroids.search.activities;

import android.os.AsyncTask;

import java.util.Set;

import pl.droidsonroids.search.backend.SearchNetwork;
import pl.droidsonroids.search.url.UrlParser;
import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Raw AsyncTask, so results arrive as Object and are cast in onPostExecute.
 */
final class SuggestTask extends AsyncTask {

	final UrlEditActivity activity;

	SuggestTask(UrlEditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Set<String> doInBackground(Object[] params) {
		return fetchSuggestions();
	}

	@Override
	public final void onPostExecute(Object res) {
		@SuppressWarnings("unchecked")
		Set<String> suggestions = (Set<String>) res;
		try {
			// Any exception from dismiss is swallowed, so the result still reaches the activity.
			activity.progressDialog.dismiss();
		} catch (Exception e) {
		}
		// A failed fetch leaves none, so no earlier URL's proposals are shown.
		activity.proposedKeywords = suggestions;
		// Called even when suggestions is null, so the proposal dialog must cope with a null set.
		activity.showProposeKeywordsDialog();
	}

	@Override
	public final void onPreExecute() {
		activity.progressDialog = BaseActivity.showProgressDialog(activity,
				activity.getResources().getString(StringIds.prop_pdial_tit),
				true);
	}

	private final Set<String> fetchSuggestions() {
		try {
			// The address Send stores: http:// in front of one without a scheme.
			return SearchNetwork.extractKeywords(UrlParser.parse(activity.urlField.getText()
					.toString(), true).toString());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public final void onCancelled() {
		try {
			activity.progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

}

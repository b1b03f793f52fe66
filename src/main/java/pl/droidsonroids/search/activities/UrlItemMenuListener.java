/*
 * Acts on the item picked from one URL's menu, by index. Choice 0 edits the URL, 1 asks to confirm
 * deletion, 2 submits a SearchTask for it, 3 opens the activity's context menu on the anchor view,
 * and 4 and 5 open Google link: and site: searches for its domain. The domain is read from the
 * database before any choice runs. ConfirmDeleteListener reads urlId and activity back from this
 * object.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.task.SearchTask;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class UrlItemMenuListener implements DialogInterface.OnClickListener {

	final UrlListActivity activity;
	final String urlId;
	final View anchor;

	UrlItemMenuListener(UrlListActivity activity, String urlId, View anchor) {
		this.activity = activity;
		this.urlId = urlId;
		this.anchor = anchor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String urlDomain = null;
		// Read for every choice, though only 4 and 5 use it. Column 1 becomes the domain; it stays
		// null when no row matches, and string joining then puts the text "null" into those links.
		Cursor urlCursor = SearchApp.database.getUrlById(urlId);
		if (urlCursor.moveToFirst()) {
			urlDomain = urlCursor.getString(1);
		}
		// Closed before the switch, so the cursor is released on every path.
		urlCursor.close();
		switch (which) {
		case 0:
			UrlEditActivity.urlId = urlId;
			BaseActivity.launchActivity(UrlEditActivity.class, activity);
			break;

		case 1:
			activity.deleteUrlDialog = new AlertDialog.Builder(activity)
					.setMessage(StringIds.del_url_conf)
					.setPositiveButton(StringIds.ok, new ConfirmDeleteListener(this))
					.setNegativeButton(StringIds.cancel, new CancelDeleteListener(this)).create();
			try {
				// Any exception from show is swallowed; the dialog is still kept on the activity.
				activity.deleteUrlDialog.show();
			} catch (Exception e) {

			}
			break;

		case 2:
			SearchService.submitTask(new SearchTask(urlId));
			break;

		case 3:
			// Set before the menu opens so it is in place while the activity builds the menu.
			activity.selectedUrlId = urlId;
			// The activity builds the menu only for a registered view. Unregistering right after
			// means a long press on the anchor does not open it later.
			activity.registerForContextMenu(anchor);
			activity.openContextMenu(anchor);
			activity.unregisterForContextMenu(anchor);
			break;

		case 4:
			BaseActivity.openUrl(
					"http://www.google.com/search?pws=0&filter=0&nfpr=1&q=link:"
							+ urlDomain, activity);
			break;

		case 5:
			BaseActivity.openUrl(
					"http://www.google.com/search?pws=0&filter=0&nfpr=1&q=site:"
							+ urlDomain, activity);

		// Case 5 runs on into default, which only breaks.
		default:
			break;
		}
	}
}

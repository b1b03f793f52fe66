/*
 * Lists all stored URLs in an expandable list through WidgetListAdapter for the home-screen widget
 * whose id arrives in the intent. For any license other than Pro it shows a toast and closes
 * instead.
 */
package pl.droidsonroids.search.activities;

import android.appwidget.AppWidgetManager;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ExpandableListView;

import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class WidgetListActivity extends BaseActivity {

	Cursor cursor;
	ExpandableListView list;
	int appWidgetId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.widget_list);

		final LicenseType lt = SearchApp.licenseManager.getLicenseType();
		if (lt != LicenseType.Pro) {
			SearchApp.showToast(StringIds.widget_only_in_pro);
			finish();
		} else {
			// get data
			cursor = SearchApp.database.getAllUrls();
			// Managed by the activity, so the cursor follows the activity's lifecycle without
			// manual closing.
			startManagingCursor(cursor);

			list = (ExpandableListView) findViewById(Id.welv);
			appWidgetId = 0;
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			list.setAdapter(new WidgetListAdapter(this));
		}
	}

	@Override
	protected final String getScreenTitle() {
		return getString(StringIds.widget_list_title);
	}

}

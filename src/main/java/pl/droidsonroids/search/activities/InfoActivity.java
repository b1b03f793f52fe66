/*
 * Shows the info screen: a raw HTML resource is loaded into a WebView, up navigation is turned on,
 * and the title comes from the info string.
 */
package pl.droidsonroids.search.activities;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.Raw;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class InfoActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.info_layout);
		// load WebView
		loadRawHtml((WebView) findViewById(Id.webView), Raw.info);
		// set up action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * All five shared menu items are hidden on this screen.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(Id.settings).setVisible(false);
		menu.findItem(Id.info).setVisible(false);
		menu.findItem(Id.buy).setVisible(false);
		menu.findItem(Id.home).setVisible(false);
		menu.findItem(Id.menu_overflow).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected final String getScreenTitle() {
		return getString(StringIds.info);
	}

}

package pl.droidsonroids.search.activities;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import pl.droidsonroids.seoserp.R;

public class InfoActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_layout);
		// load WebView
		loadRawHtml((WebView) findViewById(R.id.webView), R.raw.info);
		// set up action bar
		b().a().a(true);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.settings).setVisible(false);
		menu.findItem(R.id.info).setVisible(false);
		menu.findItem(R.id.buy).setVisible(false);
		menu.findItem(R.id.home).setVisible(false);
		menu.findItem(R.id.menu_overflow).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected final String getScreenTitle() {
		return getString(R.string.info);
	}

}

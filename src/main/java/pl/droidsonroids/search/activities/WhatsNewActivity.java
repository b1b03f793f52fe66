/*
 * Shows the bundled release-notes HTML in a WebView, with the usual menu items hidden. A checkbox
 * handler stores an opt-out preference when it is checked and then closes the screen.
 */
package pl.droidsonroids.search.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.Raw;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class WhatsNewActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.whatsnew_layout);
        loadRawHtml((WebView) findViewById(Id.webView), Raw.whatsnew);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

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
        return getString(StringIds.whatsnew_title);
    }

    public void onDontShowClick(View v) {
        CheckBox cb = (CheckBox) findViewById(Id.dont_show_again_cb);
        if (cb.isChecked()) {
            // The preference is written only when the box is checked, so an unchecked box leaves
            // any earlier value; commit writes synchronously before finishing.
            SearchApp.prefs.edit().putBoolean("dont_show_whatsnew", cb.isChecked()).commit();
        }
        // The screen closes whether or not the box was checked.
        finish();
    }
}

/*
 * Lets the user pick a search locale from a list that narrows as they type. One
 * LocaleArrayAdapter, built from a copy of the LocaleDomains items, backs both the text field and
 * the list. As a result, the filter run on each text change also narrows the visible list. On
 * resume, a change of the device default locale triggers LocaleDomains.reload.
 */
package pl.droidsonroids.search.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class LocaleChooserActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener {

    AutoCompleteTextView localeField;
    ListView localeList;
    LocaleArrayAdapter adapter;
    /**
     * Static, so the last seen default locale survives across instances; onResume compares it with
     * the current default to detect a language change.
     */
    static Locale currentLocale = Locale.getDefault();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.locale_chooser);
        localeField = (AutoCompleteTextView) findViewById(Id.locale_et);
        localeField.addTextChangedListener(this);
        localeField.setOnEditorActionListener(this);
        // A zero-size drop-down hides the autocomplete popup. The ListView shares the adapter and
        // shows the filtered items instead.
        localeField.setDropDownHeight(0);
        localeField.setDropDownWidth(0);
        localeList = (ListView) findViewById(Id.locale_lv);
        adapter = new LocaleArrayAdapter(this, LocaleDomains.copyItems());
        localeField.setAdapter(adapter);
        localeList.setAdapter(adapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Locale l = Locale.getDefault();
        // Reloads only when the default locale differs, for example after the device language is
        // switched from de to en.
        if (!currentLocale.equals(l)) {
            currentLocale = l;
            LocaleDomains.reload();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(Id.settings).setVisible(false);
        menu.findItem(Id.info).setVisible(false);
        menu.findItem(Id.home).setVisible(false);
        menu.findItem(Id.buy).setVisible(false);
        menu.findItem(Id.menu_overflow).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected final String getScreenTitle() {
        return getString(StringIds.loc_chooser_title);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Android's Filter runs asynchronously. Its result updates both views, because they share
        // one adapter.
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter (IME_NULL), Next and Done only close the soft keyboard, and returning true
        // consumes the action. Any other action returns false and gets the default handling.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    localeField.getWindowToken(), 0);
            return true;
        }
        return false;
    }

}

/*
 * Lets the user report a wrong search position through ACRA, sending the details as custom data
 * attached to one fixed exception. The user can pick a stored URL, one of its keywords and the
 * last query, and can add a free-text message. onCreate loads all URLs and leaves both spinners
 * disabled. Checking the URL box attaches the URL adapter and enables its spinner. Choosing a URL
 * reloads the keyword cursor for it. The url, keyword and localeIndex fields are filled by spinner
 * selection and read when the send item is pressed.
 */
package pl.droidsonroids.search.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import org.acra.ACRA;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.ui.PagerException;
import pl.droidsonroids.seoserp.drawables.DrawableResources;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class ReportActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * One shared instance is reused for every report, so reports differ only in the custom data
     * set just before sending.
     */
    private static final PagerException reportException = new PagerException();
    EditText messageField;
    Spinner urlSpinner, keywordSpinner;
    CheckBox urlCheckBox, keywordCheckBox, mailCheckBox;
    /**
     * These stay null until a spinner reports a selection, so an untouched spinner sends null
     * values.
     */
    String url, keyword, selectedUrlId, localeIndex;
    Cursor urlCursor, keywordCursor;
    private ReportCursorAdapter urlAdapter;

    @Override
    protected final String getScreenTitle() {
        return getString(StringIds.report_bad_pos_tit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.report);
        messageField = (EditText) findViewById(Id.msg_et);

        urlSpinner = (Spinner) findViewById(Id.url_spin);
        keywordSpinner = (Spinner) findViewById(Id.keyword_spin);
        messageField = (EditText) findViewById(Id.msg_et);
        messageField.addTextChangedListener(this);

        urlCursor = SearchApp.database.getAllUrls();
        // The activity manages urlCursor, so onDestroy closes only keywordCursor, which it opens
        // and replaces itself.
        startManagingCursor(urlCursor);

        urlSpinner.setOnItemSelectedListener(this);
        keywordSpinner.setOnItemSelectedListener(this);

        // The adapter is built here but set on urlSpinner only when the URL box is first checked.
        urlAdapter = new ReportCursorAdapter(this);

        urlCheckBox = (CheckBox) findViewById(Id.url_cb);
        keywordCheckBox = (CheckBox) findViewById(Id.keyword_cb);
        mailCheckBox = (CheckBox) findViewById(Id.mail_cb);
        urlCheckBox.setOnCheckedChangeListener(this);
        keywordCheckBox.setOnCheckedChangeListener(this);
        // Without a last query the mail box is hidden and stays unchecked, so sending never adds
        // MAIL.
        if (SearchApp.lastQuery != null)
            mailCheckBox.setOnCheckedChangeListener(this);
        else
            mailCheckBox.setVisibility(View.GONE);

        // The URL box is usable only when at least one URL is stored; both spinners wait for that
        // box to be checked.
        boolean urls = urlCursor.getCount() > 0;
        urlCheckBox.setEnabled(urls);
        urlSpinner.setEnabled(false);
        keywordSpinner.setEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(Id.settings).setVisible(false);
        menu.findItem(Id.info).setVisible(false);
        menu.findItem(Id.buy).setVisible(false);
        menu.findItem(Id.home).setVisible(false);
        menu.findItem(Id.menu_overflow).setVisible(false);
        MenuItem sendBtn = menu.findItem(Id.add_new).setVisible(true);
        sendBtn.setIcon(getResources().getDrawable(DrawableResources.ic_action_send_now));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Id.add_new) {
            // The custom data lives on the shared ACRA reporter, so setting, sending and clearing
            // happen under one lock; otherwise another report could pick up or wipe these keys
            // midway.
            synchronized (SearchApp.class) {
                if (urlCheckBox.isChecked()) {
                    ACRA.getErrorReporter().putCustomData("URL", url);
                    ACRA.getErrorReporter().putCustomData("LOCALE_IDX", localeIndex);
                    // A keyword is sent only together with a URL, so a checked keyword box alone
                    // adds nothing.
                    if (keywordCheckBox.isChecked())
                        ACRA.getErrorReporter().putCustomData("KEYWORD", keyword);
                }

                if (mailCheckBox.isChecked() && SearchApp.lastQuery != null)
                    ACRA.getErrorReporter().putCustomData("MAIL", SearchApp.lastQuery);

                String msg = messageField.getText().toString().trim();
                // A message of only spaces trims to length 0 and is left out.
                if (msg.length() > 0)
                    ACRA.getErrorReporter().putCustomData("MSG", msg);

                ACRA.getErrorReporter().handleException(reportException);
                // Each key is reset to an empty string after sending so that later reports do not
                // carry this report's values.
                ACRA.getErrorReporter().putCustomData("MSG", "");
                ACRA.getErrorReporter().putCustomData("MAIL", "");
                ACRA.getErrorReporter().putCustomData("LOCALE_IDX", "");
                ACRA.getErrorReporter().putCustomData("KEYWORD", "");
                ACRA.getErrorReporter().putCustomData("URL", "");
            }
            finish();
            SearchApp.showToast(StringIds.send_thx);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean msg = messageField.getText().toString().trim().length() > 0;
        boolean url = urlCheckBox.isChecked();
        // && binds tighter than ||: an empty message with the URL box checked enables mail only
        // when a last query exists.
        mailCheckBox.setEnabled(msg || url && SearchApp.lastQuery != null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keywordCursor != null && !keywordCursor.isClosed())
            keywordCursor.close();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        boolean enabled = s.toString().trim().length() > 0 || urlCheckBox.isChecked();
        mailCheckBox.setEnabled(enabled);
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.equals(urlSpinner)) {
            // The selected position is used as the cursor row; columns 0, 1 and 2 give the URL id,
            // the URL text and the locale index.
            urlCursor.moveToPosition(position);
            selectedUrlId = urlCursor.getString(0);
            url = urlCursor.getString(1);
            localeIndex = urlCursor.getString(2);
            // The previous keyword cursor is closed before it is replaced, because it is not
            // managed by the activity.
            if (keywordCursor != null && !keywordCursor.isClosed())
                keywordCursor.close();
            keywordCursor = SearchApp.database.getKeywordsForUrl(selectedUrlId);

            keywordSpinner.setAdapter(new KeywordSpinnerAdapter(this));

            // A URL with no keywords leaves the keyword spinner and keyword box disabled.
            boolean enab = keywordCursor.getCount() > 0;
            keywordSpinner.setEnabled(enab);
            keywordCheckBox.setEnabled(enab);
        }
        if (parent.equals(keywordSpinner)) {
            keywordCursor.moveToPosition(position);
            keyword = keywordCursor.getString(1);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(urlCheckBox)) {
            urlSpinner.setEnabled(isChecked);
            // Before any URL is selected keywordCursor is null, so the keyword box stays disabled.
            keywordCheckBox.setEnabled(isChecked && keywordCursor != null && keywordCursor.getCount() > 0);
            keywordSpinner.setEnabled(isChecked && keywordCheckBox.isChecked());
            // This copies the URL box state; if the keyword box changes, this listener runs again
            // through the keyword branch and fixes the spinner state set just above.
            keywordCheckBox.setChecked(isChecked);
            if (isChecked && urlSpinner.getAdapter() == null)
                urlSpinner.setAdapter(urlAdapter);
        } else if (buttonView.equals(keywordCheckBox))
            keywordSpinner.setEnabled(isChecked && keywordCursor != null && keywordCursor.getCount() > 0);
        boolean msg = messageField.getText().toString().trim().length() > 0;
        boolean url = urlCheckBox.isChecked();
        // This runs after every checkbox change, so the mail box follows the message text and the
        // URL box.
        mailCheckBox.setEnabled(msg || url);
    }
}

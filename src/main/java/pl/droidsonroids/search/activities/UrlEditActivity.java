/*
 * Adds a new tracked URL with its keywords, or adds keywords to a stored URL. The static urlId
 * chooses the mode: null gives an editable URL and locale, and otherwise the stored locale and
 * keywords are loaded and the URL is locked. Keywords are gathered in the in-memory list shown by
 * keywordAdapter. The send item writes the URL and keywords to the database and queues search
 * tasks through SearchService. The locale follows the system default on each resume until the user
 * picks one or a stored URL is loaded. Dialogs are kept in fields so that onDestroy can dismiss
 * them.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import org.acra.ACRA;

import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.RequestIdGenerator;
import pl.droidsonroids.search.backend.RequestType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.search.locale.SearchLocale;
import pl.droidsonroids.search.task.KeywordRefreshTask;
import pl.droidsonroids.search.ui.WidgetSmall;
import pl.droidsonroids.search.url.ParsedUrl;
import pl.droidsonroids.search.url.UrlParser;
import pl.droidsonroids.seoserp.drawables.DrawableResources;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.Menus;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class UrlEditActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Static, so it outlives each instance and LocaleDomains reloads only when the system locale
     * has changed since the last check.
     */
    private static Locale locale = Locale.getDefault();
    /**
     * Once true, onResume stops replacing localeIndex with the system default.
     */
    private boolean localeChosen = false;

    /**
     * Index into LocaleDomains.domains; a negative value shows the unknown indicator and blocks
     * saving a new URL.
     */
    int localeIndex = 0;
    private TextView localeIndicator;
    Set<String> proposedKeywords;
    ProgressDialog progressDialog;
    KeywordAdapter keywordAdapter;
    AppWidgetManager widgetManager;
    ComponentName widgetComponent;
    private ParsedUrl parsedUrl = null;
    /**
     * Null selects the new-URL mode; a successful insert sets it to the new row id, which switches
     * this screen to the stored-URL mode.
     */
    static public String urlId;
    Cursor keywordsCursor;
    ArrayList<String> keywords;
    private ListView keywordList;
    EditText urlField;
    private String urlText;
    /**
     * Keywords stored for all other URLs; with keywords.size() it is checked against the license
     * limit.
     */
    private int otherKeywordsCount;

    // Tells listeners that a keyword check run has finished
    static void sendProgressEnd(int keywordsCount, int successCount, String uid) {
        // Receivers read both counts and the request id from these extras, so the action and key
        // strings must match theirs exactly.
        Intent intent = new Intent("ss.progress_end");
        intent.putExtra("ss.progress_update.keywords_count", keywordsCount);
        intent.putExtra("ss.progress_update.succ_count", successCount);
        intent.putExtra("ss.uid", uid);
        SearchApp.instance.sendBroadcast(intent);
    }

    private void updateLocaleIndicator() {
        if (localeIndex >= 0) {
            SearchLocale currentDomain = LocaleDomains.domains.get(localeIndex);
            localeIndicator.setText(currentDomain.countryName + " " + currentDomain.domainLabel + " "
                    + currentDomain.languageName);
        } else
            localeIndicator.setText(StringIds.unknown_locale_indicator);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser returns the index plus one, so only positive codes are choices: a code of 3
        // selects index 2, and 0 or -1 keeps the current locale.
        if (resultCode > 0) {
            localeChosen = true;
            localeIndex = resultCode - 1;
            updateLocaleIndicator();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.url_edit);

        widgetManager = AppWidgetManager.getInstance(this);
        widgetComponent = new ComponentName(this, WidgetSmall.class);

        keywordList = (ListView) findViewById(Id.lv);
        urlField = (EditText) findViewById(Id.et_url);
        urlField.setOnEditorActionListener(this);
        registerForContextMenu(keywordList);
        localeIndicator = (TextView) findViewById(Id.locale_indicator);
        localeIndicator.setOnClickListener(new LocaleChooserClickListener(this));
        if (urlId == null) {
            keywords = new ArrayList<String>();
            // Places the cursor after any text already in the field.
            urlField.setSelection(urlField.getText().length());
        } else {
            // Marked as chosen so that onResume keeps the stored locale instead of the system one.
            localeChosen = true;
            keywordsCursor = SearchApp.database.getKeywordsForUrl(urlId);
            // Kept open after loading, because the refresh context action looks up keyword ids in
            // it.
            startManagingCursor(keywordsCursor);
            keywords = new ArrayList<String>(keywordsCursor.getCount());
            if (keywordsCursor.moveToFirst())
                do
                    keywords.add(keywordsCursor.getString(1));
                while (keywordsCursor.moveToNext());
            disableEditing();

            Cursor urlCursor = SearchApp.database.getUrlById(urlId);
            // A missing URL row is reported and the screen closes; the locale indicator is still
            // updated before finishing.
            if (urlCursor.moveToFirst() == false) {
                ACRA.getErrorReporter().handleException(new IllegalStateException("Cannot retreive URL data"));
                finish();
            } else {
                localeIndex = urlCursor.getInt(2);
                urlText = urlCursor.getString(1);
                urlField.setText(urlText);
            }
            urlCursor.close();
            updateLocaleIndicator();
        }
        keywordAdapter = new KeywordAdapter(this, keywords);
        keywordList.setAdapter(keywordAdapter);

        // For a new URL the list is empty, so this is the total number of stored keywords.
        otherKeywordsCount = SearchApp.database.countKeywords() - keywords.size();

        setKeywordListVisible(keywords.size() > 0);

        keywordAdapter.registerDataSetObserver(new KeywordsObserver(this));

        findViewById(Id.btn_prop_keyword).setOnClickListener(new ProposeKeywordsClickListener(this));
        findViewById(Id.btn_add_keyword).setOnClickListener(new AddKeywordClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void setKeywordListVisible(boolean visible) {
        keywordList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(Id.settings).setVisible(false);
        menu.findItem(Id.info).setVisible(false);
        menu.findItem(Id.home).setVisible(false);
        menu.findItem(Id.buy).setVisible(false);
        menu.findItem(Id.menu_overflow).setVisible(false);
        MenuItem sendBtn = menu.findItem(Id.add_new).setVisible(true);
        sendBtn.setIcon(getResources().getDrawable(DrawableResources.ic_send_white_24dp));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Id.add_new) {
            // The request id is made up front so that CheckKeywordsTask can carry it.
            String requestId = RequestIdGenerator.nextId(RequestType.NORMAL);
            // Compared with the count after inserting, to detect that the first keywords of all
            // were just added.
            int keywordCountBefore = SearchApp.database.countKeywords();
            ArrayList<String> insertedKeywords = new ArrayList<String>(3);
            if (urlId == null) {
                String url = urlField.getText().toString();

                // URL validity is checked first, then the locale; either failure shows a toast and
                // keeps the screen open.
                if (UrlParser.isValidUrl(url) == false) {
                    SearchApp.showToast(StringIds.invalid_url);
                    return super.onOptionsItemSelected(item);
                }
                if (localeIndex < 0) {
                    SearchApp.showToast(StringIds.locale_not_set);
                    return super.onOptionsItemSelected(item);
                }
                String lowerCaseUrl = url.toLowerCase(Locale.US);
                if (!lowerCaseUrl.startsWith("http://") && !lowerCaseUrl.startsWith("https://"))
                    url = "http://" + url;
                urlField.setText(url);
                try {
                    // The new row id becomes urlId, so the keyword inserts below attach to it.
                    urlId = String.valueOf(SearchApp.database.insertUrl(url, localeIndex));
                } catch (SQLException e) {
                    ACRA.getErrorReporter().handleException(e);
                    ACRA.getErrorReporter().putCustomData("query", null);
                    SearchApp.showToast(StringIds.gen_sql_error);
                    finish();
                    return super.onOptionsItemSelected(item);
                }
                disableEditing();
                KeywordRefreshTask task = new KeywordRefreshTask(urlField.getText().toString());
                SearchService.submitTask(task, false);

                // In new-URL mode every keyword counts as inserted, whatever insertKeyword
                // returns.
                for (String kw : keywords) {
                    SearchApp.database.insertKeyword(kw, urlId);
                    insertedKeywords.add(kw);
                }
            } else {
                // Here only a result of 0 or more counts as inserted, so only those keywords go to
                // the check task.
                for (String kw : keywords)
                    if (SearchApp.database.insertKeyword(kw, urlId) >= 0)
                        insertedKeywords.add(kw);
            }
            int keywordCountAfter = SearchApp.database.countKeywords();
            // Going from 0 keywords to 3 forces a full update; going from 5 to 7 checks only the 2
            // inserted keywords.
            if (keywordCountBefore == 0 && keywordCountAfter > 0)
                SearchService.forceUpdate();
            else if (insertedKeywords.size() > 0)
                SearchService.submitTask(new CheckKeywordsTask(this, insertedKeywords, requestId));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard and locks both the URL and the locale chooser; TYPE_NULL also stops the
     * soft keyboard from opening on the field.
     */
    private void disableEditing() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                urlField.getWindowToken(), 0);
        localeIndicator.setEnabled(false);
        urlField.setEnabled(false);
        urlField.setInputType(InputType.TYPE_NULL);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Locale currentLocale = Locale.getDefault();
        // Reloads the domain list after a system locale change, which can shift what
        // currentDomainIndex returns.
        if (!locale.equals(currentLocale)) {
            locale = currentLocale;
            LocaleDomains.reload();
        }

        if (localeChosen == false) {
            localeIndex = LocaleDomains.currentDomainIndex();
            updateLocaleIndicator();
        }

    }

    @Override
    public void onDestroy() {
        // Each dismiss is guarded on its own because a dialog may never have been created; one
        // failure must not skip the others or super.onDestroy.
        try {
            addKeywordDialog.dismiss();
        } catch (Exception e) {
        }
        try {
            deleteKeywordDialog.dismiss();
        } catch (Exception e) {
        }
        try {
            proposeKeywordsDialog.dismiss();
        } catch (Exception e) {
        }
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected final String getScreenTitle() {
        return getString(StringIds.url_details_title);
    }

    public void addKeywordClick(View view) {
        final LicenseType license = SearchApp.licenseManager.getLicenseType();
        // Free licenses cap the total: with a maximum of 5, 3 keywords elsewhere and 2 in the
        // list, 5 >= 5 shows the limit dialog instead of input.
        if (license.isFree() && otherKeywordsCount + keywords.size() >= license.getMaxSearches())
            addKeywordDialog = createKeywordLimitDialog();
        else {
            // TextLinkFree also caps keywords per URL, counting stored rows for this URL plus the
            // in-memory list.
            if (license == LicenseType.TextLinkFree) {
                int phrasesCount;
                if (urlId == null)
                    phrasesCount = 0;
                else {
                    // A fresh cursor is used just for counting and closed at once.
                    Cursor phrasesCursor = SearchApp.database.getKeywordsForUrl(urlId);
                    phrasesCount = phrasesCursor.getCount();
                    phrasesCursor.close();
                }
                if (phrasesCount + keywords.size() >= license.getMaxSearches()) {
                    showAddKeywordDialog();
                    return;
                }
            }
            View layout = getLayoutInflater().inflate(Layout.add_keyword_dialog, null);
            final EditText keywordInput = (EditText) layout.findViewById(Id.keyword_et);
            DialogInterface.OnClickListener listener = new AddKeywordsListener(this, keywordInput, license);
            addKeywordDialog = new AlertDialog.Builder(this).setTitle(StringIds.new_phrase).setView(layout)
                    .setCancelable(false).setPositiveButton(StringIds.ok, listener)
                    .setNegativeButton(StringIds.cancel, new HideKeyboardListener(this, keywordInput))
                    .create();
        }
        // Any exception from show is ignored, so no dialog appears.
        try {
            addKeywordDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces an open add dialog with the limit dialog.
     */
    final void showAddKeywordDialog() {
        try {
            addKeywordDialog.dismiss();
        } catch (Exception e) {
        }
        addKeywordDialog = createKeywordLimitDialog();
        try {
            addKeywordDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(Menus.keyword_ctx, menu);
        // Refresh is hidden for an unsaved URL, whose keywords have no stored ids yet.
        if (urlId == null) {
            MenuItem refresh = menu.findItem(Id.refresh_keyword);
            if (refresh != null)
                refresh.setVisible(false);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        if (item.getItemId() == Id.delete_keyword)
            confirmDeleteKeyword(menuInfo.position);
        else if (item.getItemId() == Id.refresh_keyword) {
            // The id is found by text in keywordsCursor, where the last match wins. A keyword
            // added in this session, or any keyword in new-URL mode (null cursor), gives the
            // not-exist toast.
            final String keyword = keywords.get(menuInfo.position);
            String keywordId = null;
            if (keyword != null && keywordsCursor != null && keywordsCursor.moveToFirst())
                do
                    if (keyword.equals(keywordsCursor.getString(1)))
                        keywordId = keywordsCursor.getString(0);
                while (keywordsCursor.moveToNext());
            if (keywordId != null)
                refreshKeyword(keywordId, keyword, urlText, localeIndex);
            else
                SearchApp.showToast(StringIds.keyword_not_exist);
        }
        // Returns true for every item, so the selection is treated as handled.
        return true;
    }

    private AlertDialog deleteKeywordDialog;

    void confirmDeleteKeyword(final int itemIndex) {
        deleteKeywordDialog = new AlertDialog.Builder(this).setMessage(StringIds.del_keyword_conf)
                .setPositiveButton(StringIds.ok, new RemoveKeywordListener(this, itemIndex))
                .setNegativeButton(StringIds.cancel, new DismissListener(this)).create();
        try {
            deleteKeywordDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Static so that it can be called without an instance; each refresh gets its own request id.
     */
    public static void refreshKeyword(String keywordId, String keyword, String url, int localeIndex) {
        String requestId = RequestIdGenerator.nextId(RequestType.NORMAL);
        SearchService.submitTask(new RefreshKeywordTask(requestId, url, keywordId, keyword, localeIndex));
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL comes from the Enter key; the keyboard is hidden and the event consumed, and
        // other actions pass through.
        if (actionId == EditorInfo.IME_NULL) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(urlField.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    AlertDialog addKeywordDialog;

    private AlertDialog proposeKeywordsDialog;

    final void showProposeKeywordsDialog() {
        if (proposedKeywords == null) {
            SearchApp.showToast(StringIds.prop_kw_error);
            return;
        }
        // removeAll changes the cached set itself, dropping proposals already in the list.
        proposedKeywords.removeAll(keywords);
        if (proposedKeywords.isEmpty()) {
            SearchApp.showToast(StringIds.prop_kw_empty);
            return;
        }
        final String[] items = proposedKeywords.toArray(new String[proposedKeywords.size()]);
        // Shared by the selection and add listeners; all entries start false, matching the null
        // checked state given to the dialog.
        final boolean selected[] = new boolean[items.length];

        proposeKeywordsDialog = new AlertDialog.Builder(this).setMultiChoiceItems(items, null,
                new KeywordSelectionListener(this, selected)).setPositiveButton(StringIds.add_proposal,
                new AddCheckedKeywordsListener(this, items, selected)).setNegativeButton(StringIds.cancel,
                new UrlEditCancelListener(this)).create();
        try {
            proposeKeywordsDialog.show();
        } catch (Exception e) {
        }
    }

    public void proposeKeywordsClick(View view) {
        try {
            ParsedUrl url = UrlParser.parse(urlField.getText().toString(), false);
            // Cached proposals are reused only if the URL parses the same as last time; otherwise
            // SuggestTask fetches new ones.
            if (proposedKeywords != null && url.equals(parsedUrl))
                showProposeKeywordsDialog();
            else
                new SuggestTask(this).execute();
            // This is skipped when parsing throws, so a bad URL leaves the previous value in
            // place.
            parsedUrl = url;
        } catch (Exception e) {
            SearchApp.showToast(StringIds.invalid_url);
        }
    }
}

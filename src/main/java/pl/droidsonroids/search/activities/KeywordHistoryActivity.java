/*
 * Shows keyword history charts in swipeable tabs, with one page per tracked URL followed by one
 * page per keyword of that URL. onCreate reads every URL and its keywords from SearchApp.database
 * into entries, whose indexes are the pager positions. onPostCreate then builds the pager, the tab
 * titles and the starting page from that list, so it relies on onCreate having filled it first.
 * While open, the activity is published in SearchStatusReceiver.keywordHistoryActivity so
 * refreshKeyword can redraw a keyword's chart. The options and context menus act on the entry of
 * the visible page: opening its search results, refreshing it, or exporting its URL's report.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.search.backend.LicenseStore;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.ReportFormat;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SerpFetcher;
import pl.droidsonroids.search.ui.ChartFragment;
import pl.droidsonroids.search.ui.SearchStatusReceiver;
import pl.droidsonroids.search.ui.widget.SlidingTabLayout;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.Menus;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class KeywordHistoryActivity extends BaseActivity implements OnPageChangeListener {

    /**
     * Pager pages in order: for each URL, one URL-level entry, then one entry per keyword of that
     * URL. Index i here is page i of the pager and of the adapter's fragments list.
     */
    List<KeywordEntry> entries;
    /**
     * Tab label for each entry, kept parallel to entries: the keyword text, or the all-keywords
     * string for entries flagged isIdList.
     */
    List<String> titles;
    private ViewPager pager;
    /**
     * Found and registered for a context menu on the first report request, then reused.
     */
    private View reportButton;
    /**
     * Keyword whose page opens first. It is static, so callers set it before starting the
     * activity; when it is null, onCreate finishes at once.
     */
    public static String initialKeywordId;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(Layout.hist);

        entries = new ArrayList<KeywordEntry>();

        // Nested cursors: for each URL row (column 0 id, column 1 url), a keyword cursor is opened
        // and then closed before moving on. An empty URL cursor is already after-last, so the loop
        // is never entered.
        Cursor urls = SearchApp.database.getAllUrls();
        urls.moveToFirst();

        while (!urls.isAfterLast()) {
            String id = urls.getString(0);
            String url = urls.getString(1);
            Cursor keywords = SearchApp.database.getKeywordsForUrl(id);
            keywords.moveToFirst();
            // The URL-level entry is added before its keywords, so it always precedes them in page
            // order. A URL with no keywords still gets this one page.
            entries.add(new KeywordEntry(id, url));

            while (!keywords.isAfterLast()) {
                entries.add(new KeywordEntry(id, url, keywords.getString(0),
                        keywords.getString(1)));
                keywords.moveToNext();
            }
            keywords.close();
            urls.moveToNext();
        }
        urls.close();
        // Without a target keyword the screen closes; otherwise it registers itself so
        // SearchStatusReceiver can call refreshKeyword.
        if (initialKeywordId == null) {
            finish();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SearchStatusReceiver.keywordHistoryActivity = this;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the receiver stops calling into a destroyed activity.
        SearchStatusReceiver.keywordHistoryActivity = null;
    }

    /**
     * Redraws every page that shows the given keyword. Because entries and the adapter's fragments
     * share indexes, position i finds the fragment. The fragment is null when that page has not
     * been created, and then nothing is redrawn. URL-level entries are skipped because they carry
     * no keyword to compare.
     */
    public final void refreshKeyword(String keywordId) {
        for (int i = 0; i < entries.size(); i++) {
            if (!entries.get(i).isIdList) {
                if (entries.get(i).keywordId.equals(keywordId)) {
                    ChartFragment f = ((KeywordPagerAdapter) pager.getAdapter()).fragments.get(i);
                    if (f != null) {
                        f.showKeywordHistory();
                    }
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        menu.findItem(Id.link_preview).setVisible(true);
        LicenseStore manager = SearchApp.licenseManager;
        // The buy item is hidden for Pro licenses, while the preview, report and refresh items are
        // always shown on this screen.
        menu.findItem(Id.buy).setVisible(
                SearchApp.licenseManager.getLicenseType() != LicenseType.Pro);
        menu.findItem(Id.send_raport).setVisible(true);
        menu.findItem(Id.refresh_one_keyword).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Id.link_preview) {
            // Acts on the entry of the visible page. URL-level pages have no single keyword, so
            // nothing is opened for them.
            KeywordEntry e = entries.get(pager.getCurrentItem());
            if (e.isIdList) {
                return super.onOptionsItemSelected(item);
            }
            Cursor c = SearchApp.database.getKeywordInfo(e.keywordId);
            // A keyword deleted after the list was built gives an empty cursor, which leads to a
            // toast.
            if (!c.moveToFirst()) {
                c.close();
                SearchApp.showToast(StringIds.keyword_not_exist);
                return super.onOptionsItemSelected(item);
            }
            String query = c.getString(0);
            // getKeyword rows hold the query in column 0 and the locale in column 2. Both are read
            // before close.
            int localeIndex = c.getInt(2);
            c.close();
            try {
                String url = SerpFetcher.getSerpUrl(query, localeIndex);
                openUrl(url, this);
            } catch (UnsupportedEncodingException ue) {
                SearchApp.showToast(StringIds.io_ex);
            }
        } else if (item.getItemId() == Id.send_raport) {
            // The report action view is looked up lazily and registered once, so openContextMenu
            // can show the export menu built in onCreateContextMenu.
            if (reportButton == null) {
                reportButton = findViewById(Id.send_raport);
                registerForContextMenu(reportButton);
            }
            // Only Pro users get the export choices; other users see a dialog offering the
            // upgrade.
            if (SearchApp.licenseManager.getLicenseType() == LicenseType.Pro) {
                openContextMenu(reportButton);
            } else {
                AlertDialog.Builder bu = new AlertDialog.Builder(this)
                        .setTitle(StringIds.get_pro_raport_title)
                        .setMessage(StringIds.get_pro_raport_msg)
                        .setNegativeButton(StringIds.ok,
                                new KeywordHistoryDismissListener(this))
                        .setPositiveButton(StringIds.get_pro,
                                new GoToGetProListener(this));
                bu.create().show();
            }
        } else if (item.getItemId() == Id.refresh_one_keyword) {
            KeywordEntry e = entries.get(pager.getCurrentItem());
            if (e.isIdList) {
                return super.onOptionsItemSelected(item);
            }
            Cursor c = SearchApp.database.getKeywordInfo(e.keywordId);
            // Unlike the preview branch, a missing keyword returns true here, marking the item as
            // handled.
            if (!c.moveToFirst()) {
                c.close();
                SearchApp.showToast(StringIds.keyword_not_exist);
                return true;
            }
            String query = c.getString(0);
            int localeIndex = c.getInt(2);
            // Column 1 is read while the cursor is still open, which is why close comes after this
            // call.
            UrlEditActivity.refreshKeyword(e.keywordId, query, c.getString(1),
                    localeIndex);
            c.close();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so entries is complete when the adapter and the titles are built
        // from it.
        KeywordPagerAdapter adapter = new KeywordPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(Id.pager);
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(Id.tabs);
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(0);
        titles = new ArrayList<String>();
        for (KeywordEntry e : entries) {
            if (!e.isIdList) {
                titles.add(e.keyword);
            } else {
                titles.add(getString(StringIds.keywords_all));
            }
        }

        slidingTabLayout.populateTabStrip(pager);
        slidingTabLayout.setSelectedIndicatorColors(getResources()
                .getColor(android.R.color.white));
        slidingTabLayout.pageChangeListener = this;
        slidingTabLayout.pageChangeListener = new KeywordPageChangeListener(this);
        // Looks for the page of initialKeywordId among keyword entries only. If it is not found, i
        // ends equal to entries.size().
        int i;
        // For entries [URL A, k1, k2, URL B, k3] with initialKeywordId equal to k3's id, the loop
        // stops at i = 4.
        for (i = 0; i < entries.size(); i++) {
            KeywordEntry e = entries.get(i);
            if (!e.isIdList) {
                if (e.keywordId.equals(initialKeywordId)) {
                    break;
                }
            }
        }
        // fall back to the first page when the keyword is not found
        if (i >= entries.size()) {
            i = 0;
        }
        // The subtitle shows the URL of the selected entry; for a keyword page, that is its parent
        // URL.
        pager.setCurrentItem(i);
        getSupportActionBar().setSubtitle(
                entries.get(i).url);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Export works per URL. Any keyword page exports its parent URL's report by urlId, while
        // URL-level pages do nothing and still consume the click.
        KeywordEntry e = entries.get(pager.getCurrentItem());
        if (e.isIdList) {
            return true;
        }

        String urlId = e.urlId;

        // The boolean passed to ExportTask is true for the save items and false for the share
        // items; the format follows the chosen item.
        if (item.getItemId() == Id.share_csv) {
            new ExportTask(this, urlId, false,
                    ReportFormat.csv).execute();
            return true;
        } else if (item.getItemId() == Id.share_xls) {
            new ExportTask(this, urlId, false,
                    ReportFormat.xls).execute();
            return true;
        } else if (item.getItemId() == Id.save_csv) {
            new ExportTask(this, urlId, true,
                    ReportFormat.csv).execute();
            return true;
        } else if (item.getItemId() == Id.save_xls) {
            new ExportTask(this, urlId, true,
                    ReportFormat.xls).execute();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected final String getScreenTitle() {
        return getString(StringIds.keyword_history);
    }

    @SuppressWarnings("unused")
    public void fr_click(View v) {
        openContextMenu(v);
    }

    @SuppressWarnings("unused")
    public void buy_btn_click(View v) {
        launchActivity(GetProActivity.class, this);
    }

    @SuppressWarnings({"deprecation", "unused"})
    public void tb_btn_click(View v) {
        // Same steps as the preview menu item: builds the search results URL for the visible
        // keyword from its query and locale index, then opens it. It toasts when the keyword is
        // gone or when encoding fails.
        KeywordEntry e = entries.get(pager.getCurrentItem());
        if (e.isIdList) {
            return;
        }
        Cursor c = SearchApp.database.getKeywordInfo(e.keywordId);
        if (!c.moveToFirst()) {
            c.close();
            SearchApp.showToast(StringIds.keyword_not_exist);
            return;
        }
        String query = c.getString(0);
        int localeIndex = c.getInt(2);
        c.close();
        try {
            String url = SerpFetcher.getSerpUrl(query, localeIndex);
            openUrl(url, this);
        } catch (UnsupportedEncodingException ue) {
            SearchApp.showToast(StringIds.io_ex);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // Every context menu on this screen is the export menu, and its choices are handled in
        // onContextItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(Menus.export, menu);
        menu.setHeaderTitle(StringIds.export_group_title);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

}

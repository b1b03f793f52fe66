/*
 * Binds each URL row's stat group: every child whose id is in labelByViewId gets its label, a
 * lazily inflated value or whois view, and a value text, while any other child is treated as a
 * category header and labelled from categoryLabels. Values for Google page rank, backlinks and
 * site index come from the base adapter's getters; every other stat is read from
 * SearchApp.statCache by url id and view id. The adapter also serves as click listener for nine
 * stat rows, opening a dialog with that stat's title and description, and wires the row's action
 * button to an ActionClickListener that starts a StatsTask.
 */
package pl.droidsonroids.search.adapters;

import android.app.AlertDialog;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.UrlKey;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class StatsCursorAdapter extends BaseUrlAdapter implements View.OnClickListener {
    /**
     * These four are the stats bound specially in bindChildViews: whois gets its stub, and the
     * other three take their text from the base adapter. Arrays.asList gives a fixed-size list, so
     * add or remove on it throws.
     */
    public final static List<Integer> primaryStatIds = Arrays.asList(
            Id.other_whois,
            Id.backlinks_google,
            Id.ranks_google_pr,
            Id.idxs_google_sites);
    public final static int otherWhoisId = Id.other_whois;
    // category header view id -> category label string
    private final static SparseIntArray categoryLabels = new SparseIntArray(5);
    // stat view id -> stat label string
    public final static LinkedHashMap<Integer, Integer> labelByViewId = new LinkedHashMap<Integer, Integer>(30);

    static {
        labelByViewId.put(Id.ranks_google_pr, StringIds.ranks_google_pr);
        labelByViewId.put(Id.ranks_alexa_popularity, StringIds.ranks_alexa_popularity);
        labelByViewId.put(Id.ranks_alexa_country, StringIds.ranks_alexa_country);
        labelByViewId.put(Id.ranks_yandex, StringIds.ranks_yandex);
        labelByViewId.put(Id.idxs_google_sites, StringIds.idxs_google_sites);
        labelByViewId.put(Id.idxs_bing_sites, StringIds.idxs_bing_sites);
        labelByViewId.put(Id.idxs_dmoz_sites, StringIds.idxs_dmoz_sites);
        labelByViewId.put(Id.backlinks_google, StringIds.backlinks_google);
        labelByViewId.put(Id.backlinks_alexa, StringIds.backlinks_alexa);
        labelByViewId.put(Id.social_fb_likes, StringIds.social_fb_likes);
        labelByViewId.put(Id.social_fb_shares, StringIds.social_fb_shares);
        labelByViewId.put(Id.social_twitter_shares, StringIds.social_twitter_shares);
        labelByViewId.put(Id.social_google_pluseones, StringIds.social_google_pluseones);
        labelByViewId.put(Id.social_pinterest_pins, StringIds.social_pinterest_pins);
        labelByViewId.put(Id.social_linkedin_shares, StringIds.social_linkedin_shares);
        labelByViewId.put(Id.social_stumbleuppon_views, StringIds.social_stumbleuppon_views);
        labelByViewId.put(Id.social_reddit_score, StringIds.social_reddit_score);
        labelByViewId.put(Id.other_google_cache, StringIds.other_google_cache);
        labelByViewId.put(Id.other_webarch_cache, StringIds.other_webarch_cache);
        labelByViewId.put(Id.other_ip, StringIds.other_ip);
        labelByViewId.put(Id.other_whois, StringIds.other_whois);

        categoryLabels.put(Id.cat_backlinks, StringIds.cat_backlinks);
        categoryLabels.put(Id.cat_idxs, StringIds.cat_idxs);
        categoryLabels.put(Id.cat_social, StringIds.cat_social);
        categoryLabels.put(Id.cat_other, StringIds.cat_other);
        categoryLabels.put(Id.cat_ranks, StringIds.cat_ranks);
    }

    public StatsCursorAdapter(UrlListActivity a, int l, Cursor c) {
        super(a, l, c);
    }

    @Override
    public final void bindChildViews(final View v, ViewGroup g, final String urlId) {
        // The listener captures this adapter, the group and urlId, so each bind replaces the
        // button's listener with one for the row now being shown.
        v.findViewById(Id.url_action_btn).setOnClickListener(new ActionClickListener(this, g, urlId));
        for (int i = 0; i < g.getChildCount(); ++i) {
            View child = g.getChildAt(i);
            if (child == null) continue;
            int viewId = child.getId();
            Integer stringId = labelByViewId.get(viewId);
            if (stringId != null) {
                // stat name
                ((TextView) child.findViewById(Id.data_name_tv)).setText(stringId);
                if (viewId == Id.other_whois) {// populating whois button with url key
                    // Inflating a ViewStub removes it from the hierarchy. On a row's first bind
                    // the stub is found, inflated and the resulting view is tagged; on later binds
                    // of the same view the stub lookup gives null and the tag goes on
                    // whois_content instead, so the whois button always carries the current url
                    // id.
                    ViewStub stub = (ViewStub) child.findViewById(Id.whois_stub);
                    (stub == null ? child.findViewById(Id.whois_content) : stub.inflate()).setTag(urlId);
                } else {// creating empty val view
                    ViewStub stub = (ViewStub) child.findViewById(Id.val_stub);
                    // The stub is found only on a row's first bind. Later binds get null and skip
                    // it, so the value view is inflated once per row view.
                    if (stub != null) stub.inflate();
                }
                TextView vTV = (TextView) child.findViewById(Id.data_val_tv);
                // Page rank, Google backlinks and Google site index text come from the base
                // adapter, not from statCache.
                if (viewId == Id.ranks_google_pr) {
                    vTV.setText(getPrText());
                } else if (viewId == Id.backlinks_google) {
                    vTV.setText(getLinkText());
                } else if (viewId == Id.idxs_google_sites) {
                    vTV.setText(getSiteText());
                } else {
                    // The cache key pairs the row's url id with the stat's view id. A null result
                    // leaves whatever text the value view already holds, for example from an
                    // earlier bind.
                    String value = SearchApp.statCache.get(new UrlKey(urlId, viewId));
                    if (value != null) {
                        vTV.setText(value);
                    }
                }
            } else {
                // category name
                ((TextView) child.findViewById(Id.stat_category_tv)).setText(categoryLabels.get(viewId));
            }
        }
        // Only the nine rank, index and backlink rows get this adapter as listener, matching the
        // nine branches of onClick. Social and other rows open no info dialog.
        v.findViewById(Id.ranks_google_pr).setOnClickListener(this);
        v.findViewById(Id.ranks_alexa_popularity).setOnClickListener(this);
        v.findViewById(Id.ranks_alexa_country).setOnClickListener(this);
        v.findViewById(Id.ranks_yandex).setOnClickListener(this);
        v.findViewById(Id.idxs_google_sites).setOnClickListener(this);
        v.findViewById(Id.idxs_bing_sites).setOnClickListener(this);
        v.findViewById(Id.idxs_dmoz_sites).setOnClickListener(this);
        v.findViewById(Id.backlinks_google).setOnClickListener(this);
        v.findViewById(Id.backlinks_alexa).setOnClickListener(this);
    }

    @Override
    protected final boolean isGroupEnabled() {
        return false;
    }

    @Override
    public final void onClick(View v) {
        // Dispatches on the clicked row's id. An id outside the nine registered ones falls through
        // every branch and does nothing.
        int id = v.getId();

        if (id == Id.ranks_google_pr) {
            showInfoDialog(StringIds.ranks_google_pr, StringIds.ranks_google_pr_desc);
        } else if (id == Id.ranks_alexa_popularity) {
            showInfoDialog(StringIds.ranks_alexa_popularity, StringIds.ranks_alexa_popularity_desc);
        } else if (id == Id.ranks_alexa_country) {
            showInfoDialog(StringIds.ranks_alexa_country, StringIds.ranks_alexa_country_desc);
        } else if (id == Id.ranks_yandex) {
            showInfoDialog(StringIds.ranks_yandex, StringIds.ranks_yandex_desc);
        } else if (id == Id.idxs_google_sites) {
            showInfoDialog(StringIds.idxs_google_sites, StringIds.idxs_google_sites_desc);
        } else if (id == Id.idxs_bing_sites) {
            showInfoDialog(StringIds.idxs_bing_sites, StringIds.idxs_bing_sites_desc);
        } else if (id == Id.idxs_dmoz_sites) {
            showInfoDialog(StringIds.idxs_dmoz_sites, StringIds.idxs_dmoz_sites_desc);
        } else if (id == Id.backlinks_google) {
            showInfoDialog(StringIds.backlinks_google, StringIds.backlinks_google_desc);
        } else if (id == Id.backlinks_alexa) {
            showInfoDialog(StringIds.backlinks_alexa, StringIds.backlinks_alexa_desc);
        }
    }

    private void showInfoDialog(int titleId, int descId) {
        // A null listener on the positive button still lets it close the dialog, since AlertDialog
        // dismisses itself when one of its buttons is clicked.
        new AlertDialog.Builder(activity).setTitle(titleId).setMessage(descId).setPositiveButton(
                StringIds.ok, null).create().show();
    }

}

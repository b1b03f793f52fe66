/*
 * Follows which keyword a background check is working on, from broadcasts, and forwards each
 * broadcast to whichever of two activities is set in the static fields. The state is static, so
 * every receiver instance and isCheckingKeyword see the same value. Without registered activities,
 * only the tracked keyword changes.
 */
package pl.droidsonroids.search.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.droidsonroids.search.activities.KeywordHistoryActivity;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;

public final class SearchStatusReceiver extends BroadcastReceiver
{
    /**
     * Null whenever no keyword check is known to be running.
     */
    private static String currentKeyword = null;
    public static KeywordHistoryActivity keywordHistoryActivity;
    public static UrlListActivity urlListActivity;

    public static boolean isCheckingKeyword(String keywordId)
    {
        // A null keywordId returns false, because equals(null) is false.
        return currentKeyword != null && currentKeyword.equals(keywordId);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String keywordId = intent.getStringExtra("ss.kid");
        // Log message is built but never printed
        new StringBuilder().append(keywordId).append(" ").append(intent.getAction());
        SearchApp.isDebug();

        // A broadcast with an id starts tracking only for ss.kw_check_start; any other action with
        // an id clears it. Without an id, only ss.progress_end clears it.
        if (keywordId != null)
        {
            SearchApp.isDebug();
            if ("ss.kw_check_start".equals(intent.getAction()))
            {
                currentKeyword = keywordId;
            }
            else
            {
                currentKeyword = null;
            }
        }
        else
        {
            if ("ss.progress_end".equals(intent.getAction()))
            {
                currentKeyword = null;
            }
        }

        // Every broadcast reaches the URL list activity, whatever its action.
        if (urlListActivity != null)
        {
            urlListActivity.handleBroadcast(intent);
        }

        // The history activity is refreshed only on progress update or end. keywordId can be null
        // here when the broadcast had no id.
        if (keywordHistoryActivity != null && ("ss.progress_end".equals(intent.getAction()) || "ss.progress_update".equals(intent.getAction())))
        {
            keywordHistoryActivity.refreshKeyword(keywordId);
        }
    }
}

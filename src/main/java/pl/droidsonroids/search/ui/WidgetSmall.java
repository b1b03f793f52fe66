/*
 * Home-screen widget that shows one chosen keyword's URL, phrase, search-domain label and latest
 * position. The keyword id for each widget is stored in SearchApp.prefs under the widget id as the
 * key. updateWidget reads it and onDeleted removes it. updateWidget is static, so one widget can
 * be refreshed from outside the provider. The position button opens the app once a keyword
 * resolves, and the keyword picker otherwise.
 */
package pl.droidsonroids.search.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.activities.WidgetListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class WidgetSmall extends AppWidgetProvider
{
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        // Keys are widget ids as strings, the same keys updateWidget reads.
        SharedPreferences.Editor edit = SearchApp.prefs.edit();
        for (int i: appWidgetIds)
        {
            edit.remove(String.valueOf(i));
        }

        // commit writes before returning, so entries for deleted widgets are gone at once.
        edit.commit();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        for (int id : appWidgetIds)
        {
            updateWidget(context, id);
        }
    }

    /**
     * Rebuilds the whole RemoteViews each time; updateAppWidget replaces whatever the widget
     * showed before.
     */
    public static void updateWidget(Context context, int appWidgetId)
    {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), Layout.widget_small);

        // A shared request code works here because this intent carries no per-widget extras.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, UrlListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent = new Intent(context, WidgetListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("appWidgetId", appWidgetId);
        intent.putExtras(bundle);

        // One request code per widget, so each widget keeps its own extras
        PendingIntent openList = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // These defaults stay when no keyword is chosen: empty texts and a tap-to-choose prompt on
        // the position button.
        String name = "";
        String keyword = "";
        String host = "";
        String pos_text = SearchApp.instance.getString(StringIds.tap_to_choose);

        String keywordId = SearchApp.prefs.getString(String.valueOf(appWidgetId), null);

        if (keywordId != null)
        {
            // Column 0 is read as the phrase, column 1 as the URL and column 2 as an index into
            // LocaleDomains.domains.
            Cursor c = SearchApp.database.getKeywordInfo(keywordId);

            // If the stored id has no row, the texts keep their defaults and the position button
            // opens the picker.
            if (c.moveToFirst())
            {
                // Shown when the trend has no values.
                pos_text = SearchApp.instance.getString(StringIds.na);
                name = c.getString(1).replaceFirst("http://", "").replaceFirst("https://", "").replaceFirst("^www\\.", "");
                keyword = c.getString(0);
                host = LocaleDomains.domains.get(c.getInt(2)).domainLabel;
                int[] results = SearchApp.database.getPositionTrend(keywordId);
                if (results.length > 0)
                {
                    // The first trend value is taken as the current position.
                    int position = results[0];

                    // Positive shows the number, negative shows ">" and its magnitude (-100 gives
                    // ">100"), and zero shows the invalid-phrase text.
                    if (position > 0)
                    {
                        pos_text = String.valueOf(position);
                    }
                    else if (position < 0)
                    {
                        pos_text = ">" + String.valueOf(-position);
                    }
                    else
                    {
                        pos_text = SearchApp.instance.getString(StringIds.invalid_phrase);
                    }
                }

                views.setOnClickPendingIntent(Id.pos_button, openApp);
            }
            else
            {
                views.setOnClickPendingIntent(Id.pos_button, openList);
            }
            c.close();
        }
        else
        {
            views.setOnClickPendingIntent(Id.pos_button, openList);
        }

        views.setTextViewText(Id.widget_url_tv, name);
        views.setTextViewText(Id.widget_keyword_tv, keyword);
        views.setTextViewText(Id.widget_host_tv, host);
        views.setTextViewText(Id.pos_button, pos_text);

        // The list button always opens the picker, and tapping anywhere else on the widget opens
        // the app.
        views.setOnClickPendingIntent(Id.list_button, openList);
        views.setOnClickPendingIntent(Id.widget_root, openApp);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}

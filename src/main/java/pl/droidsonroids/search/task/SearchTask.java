/*
 * Runs the rank search for all keywords of one URL under a wake lock, handing the keyword cursor
 * and the site's bare domain to SearchService.processKeywords.
 */
package pl.droidsonroids.search.task;

import android.database.Cursor;

import pl.droidsonroids.search.backend.RequestIdGenerator;
import pl.droidsonroids.search.backend.RequestType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.backend.WakeLockTask;

public final class SearchTask extends WakeLockTask {
    private final String urlId;

    public SearchTask(final String urlId) {
        super(RequestIdGenerator.nextId(RequestType.NORMAL));
        this.urlId = urlId;
    }

    @Override
    public final void doWork() {
        final Cursor cursor = SearchApp.database.getKeywordsWithUrl(urlId);
        final Cursor ownUrlCursor = SearchApp.database.getUrlById(urlId);
        // strip the scheme and "www." prefix to get the bare domain; a URL row deleted meanwhile
        // leaves none, and its empty keyword list still ends progress below
        final String ownDomain = ownUrlCursor.moveToFirst()
                ? ownUrlCursor.getString(1).replaceFirst("^(http://www\\.|http://|www\\.)", "") : "";
        ownUrlCursor.close();
        // If processing throws, the keyword cursor is closed and finishUpdate is called with zero
        // counts and this task's lock tag, so the update still ends. The error is then rethrown.
        try {
            SearchService.processKeywords(cursor, lockTag, ownDomain);
        } catch (final Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            SearchService.finishUpdate(0, 0, lockTag, true);
            throw e;
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}

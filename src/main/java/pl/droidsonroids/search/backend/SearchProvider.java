/*
 * Exposes the app database's tables to other components through a ContentProvider that only
 * answers queries; insert, delete and update throw UnsupportedOperationException.
 */
package pl.droidsonroids.search.backend;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Read-only ContentProvider returning tables of the app's database.
 *
 */
public class SearchProvider extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The first path segment names the table. Projection, selection, arguments and sort order
        // are ignored, so every row and column comes back; for example, a URI whose path is /foo
        // reads all of table foo.
        return SearchApp.database.db.query(uri.getPathSegments().get(0), null, null, null, null, null, null);
    }

    @Override
    public String getType(Uri uri) {
        // The answer does not depend on the URI: "3" when getAllUrls has any rows, otherwise null.
        Cursor cursor = SearchApp.database.getAllUrls();
        boolean hasResults = cursor.getCount() > 0;
        cursor.close();
        return hasResults ? "3" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public boolean onCreate() {
        return true;
    }
}

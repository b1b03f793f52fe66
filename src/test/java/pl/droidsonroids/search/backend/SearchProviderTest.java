// J21 content provider: a ContentResolver query on the app's authority answers with the table's rows.
package pl.droidsonroids.search.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchProviderTest {
	@Test
	public void queryAnswersTheStoredUrlAndGetTypeTellsUrlsExist() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri urls = Uri.parse("content://pl.droidsonroids.seoserp.provider/urls");
		// getType answers null while the table is empty and "3" after the insert below, equal to
		// the locale_idx inserted, so it is not a MIME type here.
		assertNull(resolver.getType(urls));

		long urlId = SearchApp.database.insertUrl("http://www.garden-tools.com", 3);
		SearchApp.database.insertKeyword("garden tools", String.valueOf(urlId));
		// A null projection, selection and sort order return all columns and rows, so the single
		// inserted URL gives exactly one row.
		Cursor c = resolver.query(urls, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// _id is the id insertUrl returned.
		assertEquals(urlId, c.getLong(c.getColumnIndexOrThrow("_id")));
		assertEquals("http://www.garden-tools.com", c.getString(c.getColumnIndexOrThrow("url")));
		assertEquals(3, c.getInt(c.getColumnIndexOrThrow("locale_idx")));
		c.close();
		assertEquals("3", resolver.getType(urls));

		// The keywords path is served by the same authority and returns the keyword inserted
		// above.
		c = resolver.query(Uri.parse("content://pl.droidsonroids.seoserp.provider/keywords"), null, null, null, null);
		c.moveToFirst();
		assertEquals("garden tools", c.getString(c.getColumnIndexOrThrow("keyword")));
		c.close();
	}
}

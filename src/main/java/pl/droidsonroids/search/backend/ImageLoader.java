/*
 * Fetches favicon images for database entries on a fixed pool of background threads, saves the raw
 * bytes in the app cache directory and decodes them into drawables. Work is queued by putting a
 * key and its waiting views in pendingViews. The LoaderThread workers wait on that map's monitor,
 * so whoever adds an entry must notify it while holding its lock. Workers call loadDrawable and
 * post each result through the shared uiHandler. The image URL for a key is resolved once through
 * the database and the site page, then memoised in the stat cache.
 */
package pl.droidsonroids.search.backend;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Loads images from the internet on loader threads and stores them in the cache dir.
 *
 */
public final class ImageLoader {
    /**
     * Decode options shared by every load; they are set once in the static block below.
     */
    private static final BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Created during class initialisation, so it binds to the looper of the thread that first
     * loads this class.
     */
    final static Handler uiHandler = new ImageDeliveryHandler();
    private final Resources resources;
    /**
     * Maps each key awaiting a load to the views that want its image. Insertion order decides
     * which key a worker takes next, and the map itself is the lock and the wait/notify monitor.
     */
    final LinkedHashMap<String, List<WeakReference<ImageView>>> pendingViews;
    private final static int NUM_LOADER_THREADS = 3;

    static {
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inTempStorage = new byte[16*1024];
    }

    /**
     * Starts three workers at once, each holding this loader. Their run loop has no exit.
     */
    public ImageLoader(Context context) {
        resources = context.getResources();
        cacheDir = context.getCacheDir();
        pendingViews = new LinkedHashMap<String, List<WeakReference<ImageView>>>();
        for (int i=0; i<NUM_LOADER_THREADS; i++) {
            Thread thread = new LoaderThread(this);
            thread.start();
        }
    }

    // Deletes the least recently modified file.
    private static void trimCache(File[] files) {
        // Only one file goes per call, so the directory stays at the caller's limit rather than
        // dropping below it. For example, 150 files become 149, then 150 again after the new image
        // is written.
        if (files.length > 0) {
            File file = files[0];
            for (File file1: files) {
                if (file1.lastModified() < file.lastModified())
                    file = file1;
            }
            file.delete();
        }
    }

    /**
     * Returns null when the key is null or unknown to the database, the server answers other than
     * 200, the body is missing or can't be decoded, or an I/O or out-of-memory error occurs. Any
     * other throwable is reported with the URL and also yields null. It makes blocking network
     * calls; the shown caller is LoaderThread.
     */
    Drawable loadDrawable(String key) {
        Drawable drawable = null;
        if (key != null) {
            HttpEntity entity = null;
            DefaultHttpClient client = SearchNetwork.createHttpClient();
            String url = null;
            // Resolved URLs are stored under this UrlKey, so a later load of the same key skips
            // the database lookup and the page fetch.
            UrlKey urlKey = new UrlKey(key, 0);
            url = SearchApp.statCache.get(urlKey);
            HttpGet get = null;
            try {
                if (url == null) {
                    Cursor c = SearchApp.database.getUrlById(key);
                    if (c.moveToFirst()) {
                        // Column 1 of the row holds the page address. The cursor is closed before
                        // the network fetch so it is not held during it.
                        String pageUrl = c.getString(1);
                        c.close();
                        url = SiteInfo.fetch(pageUrl, client).faviconUrl;
                        SearchApp.statCache.put(urlKey, url);
                    }
                    else {
                        c.close();
                        return null;
                    }
                }
                // Every whitespace character becomes %20 so the URI parses; for example, "a b.png"
                // is requested as "a%20b.png".
                get = new HttpGet(url.replaceAll("\\s", "%20"));
                HttpResponse response = client.execute(get);
                if (response.getStatusLine().getStatusCode() != 200)
                    return null;
                entity = response.getEntity();
                if (entity != null) {
                    try {
                        byte[] imageData = EntityUtils.toByteArray(entity);
                        // The key itself is the file name, so loading the same key again
                        // overwrites the earlier copy.
                        File cacheFile = new File(cacheDir, key);
                        if (cacheDir != null) {
                            File[] files = cacheDir.listFiles();
                            if (files != null && files.length >= 150)
                                trimCache(files);
                            FileOutputStream fout = null;
                            try {
                                fout = new FileOutputStream(cacheFile);
                                fout.write(imageData);
                            } catch (IOException ignored) {}
                            finally {
                                if (fout != null)
                                    try {
                                        fout.close();
                                    } catch (Exception ignored) {}
                            }
                        }

                        // Decoding uses the in-memory bytes, not the file, so a failed cache write
                        // still yields a drawable.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                        if (bitmap != null)
                            drawable = new BitmapDrawable(resources, bitmap);
                    } finally {
                        // The entity is consumed before the outer finally releases the connection,
                        // including when decoding throws.
                        EntityUtils.consume(entity);
                    }
                }
            } catch (IOException ignored) {
            } catch (OutOfMemoryError ignored) {
            } catch (Throwable e) {
                SearchApp.reportError(e, url);
            } finally {
                // Runs on every path, including the early returns after a non-200 status or a
                // missing database row.
                if (get != null)
                    get.releaseConnection();
            }
        }
        return drawable;
    }

    /**
     * The app cache directory taken in the constructor; when it is null, images are still decoded
     * but not saved.
     */
    private final File cacheDir;

}

/*
 * Worker loop for ImageLoader. It waits on the loader's pendingViews map, removes the oldest entry
 * under the lock, and loads that entry's drawable outside the lock. It then posts the drawable
 * with the entry's view list to uiHandler. Several workers share one map, so each queued entry is
 * taken by exactly one of them.
 */
package pl.droidsonroids.search.backend;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class LoaderThread extends Thread {
    final ImageLoader owner;

    @Override
    public final void run() {
        Map.Entry<String, ?> item;
        while (true) {
            synchronized (owner.pendingViews) {
                // Emptiness is rechecked after every wake, so a spurious wake, or another worker
                // taking the entry first, just returns the thread to waiting.
                while (owner.pendingViews.isEmpty())
                    try {
                        owner.pendingViews.wait();
                    } catch (InterruptedException ignored) {
                    }
                item = null;
                Iterator<Map.Entry<String, List<WeakReference<ImageView>>>> iter = owner.pendingViews.entrySet().iterator();
                if (iter.hasNext()) {
                    item = iter.next();
                    // Because the entry leaves the map before loading, views queued for the same
                    // key during the download form a new entry and cause a second load.
                    owner.pendingViews.remove(item.getKey());
                }
            }
            if (item != null) {
                Drawable drawable = owner.loadDrawable(item.getKey());
                if (drawable != null)
                    ImageLoader.uiHandler.sendMessage(ImageLoader.uiHandler.obtainMessage(0, Pair.create(drawable, item.getValue())));
            }
        }
    }
    LoaderThread(ImageLoader owner) {
        super();
        this.owner = owner;
    }

}

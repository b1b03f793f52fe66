/*
 * Applies drawables loaded on ImageLoader's worker threads to the image views waiting for them.
 * Each message carries a Pair of the drawable and a list of weak view references. Any other
 * payload is ignored.
 */
package pl.droidsonroids.search.backend;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Handler that asynchronously delivers view images from
 * {@link ImageLoader} thread.
 *
 */
final class ImageDeliveryHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        if (message.obj instanceof Pair<?,?>) {
            Pair<?, ?> pair = (Pair<?, ?>) message.obj;
            for (WeakReference<ImageView> reference : (List<WeakReference<ImageView>>)pair.second) {
                ImageView view = reference.get();
                // Views already collected since the request was queued are skipped. An exception
                // from one view is swallowed so the rest still get the image.
                if (view != null)
                    try {
                        view.setImageDrawable((Drawable)pair.first);
                    } catch (Throwable e) {
                    }
            }
        }
    }
}

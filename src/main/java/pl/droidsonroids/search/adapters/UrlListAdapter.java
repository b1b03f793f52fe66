/*
 * URL list adapter whose expanded rows show page health results. healthLabels maps each child view
 * id in the row layout to its label string. bindChildViews walks the child container and labels
 * each known child, inflating its value view from a stub on first use. It then sets the value and
 * its color from SearchApp.healthCache. The action button starts the check through
 * UrlActionClickListener, which receives the same container.
 */
package pl.droidsonroids.search.adapters;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import java.util.LinkedHashMap;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.UrlKey;
import pl.droidsonroids.search.ui.KeywordEntry;
import pl.droidsonroids.seoserp.drawables.Colors;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class UrlListAdapter extends BaseUrlAdapter {
    /**
     * Entries keep the order in which they are put in, and 14 view ids are mapped.
     */
    public static final LinkedHashMap<Integer, Integer> healthLabels;

    static {
        healthLabels = new LinkedHashMap<Integer, Integer>(30);
        healthLabels.put(Id.health_has_desc, StringIds.health_has_desc);
        healthLabels.put(Id.health_has_ga, StringIds.health_has_ga);
        healthLabels.put(Id.health_has_h1, StringIds.health_has_h1);
        healthLabels.put(Id.health_has_h2, StringIds.health_has_h2);
        healthLabels.put(Id.health_has_h3, StringIds.health_has_h3);
        healthLabels.put(Id.health_has_h4, StringIds.health_has_h4);
        healthLabels.put(Id.health_has_h5, StringIds.health_has_h5);
        healthLabels.put(Id.health_has_kw, StringIds.health_has_kw);
        healthLabels.put(Id.health_has_robots, StringIds.health_has_robots);
        healthLabels.put(Id.health_has_title, StringIds.health_has_title);
        healthLabels.put(Id.health_imgs_wo_alt, StringIds.health_imgs_wo_alt);
        healthLabels.put(Id.health_w3c_html_errors, StringIds.health_w3c_html_errors);
        healthLabels.put(Id.health_w3c_css_errors, StringIds.health_w3c_css_errors);
        healthLabels.put(Id.health_w3c_rss_errors, StringIds.health_w3c_rss_errors);
    }

    public UrlListAdapter(UrlListActivity ac, int layoutResId, Cursor c) {
        super(ac, layoutResId, c);
    }

    @Override
    protected final boolean isGroupEnabled() {
        // The container's children come from the layout and are rebound rather than rebuilt, so
        // the base class must not clear them.
        return false;
    }

    @Override
    public final void bindChildViews(final View convertView, final ViewGroup childContainer, final String urlId) {
        convertView.findViewById(Id.url_action_btn).setOnClickListener(new UrlActionClickListener(this, childContainer, urlId));

        for (int i = 0; i < childContainer.getChildCount(); ++i) {
            final View view = childContainer.getChildAt(i);
            if (view != null) {
                final int id = view.getId();
                // Children whose id is not a health id are skipped.
                final Integer containerResId = healthLabels.get(id);
                if (containerResId != null) {
                    ((TextView) view.findViewById(Id.data_name_tv)).setText(containerResId.intValue());
                    final ViewStub stub = (ViewStub) view.findViewById(Id.val_stub);
                    // After the first inflate the stub is replaced by its layout and is no longer
                    // found, so later binds skip this step.
                    if (stub != null) {
                        stub.inflate();
                    }
                    final TextView valTv = (TextView) view.findViewById(Id.data_val_tv);
                    // The value is looked up by URL id plus view id. With no entry, the row shows the
                    // default text, not what a recycled row showed for another url.
                    final KeywordEntry ke = SearchApp.healthCache.get(new UrlKey(urlId, id));
                    if (ke != null) {
                        valTv.setText(ke.text);
                        // Direction 1 shows green, -1 shows the primary color and any other value
                        // shows black; for example, a cached entry with direction -1 gets
                        // Colors.primary.
                        if (ke.direction == 1) {
                            valTv.setTextColor(SearchApp.instance.getResources().getColor(Colors.green));
                        } else if (ke.direction == -1) {
                            valTv.setTextColor(SearchApp.instance.getResources().getColor(Colors.primary));
                        } else {
                            valTv.setTextColor(SearchApp.instance.getResources().getColor(android.R.color.black));
                        }
                    } else {
                        // The color is reset as well, since a recycled row may still carry green
                        // or the primary color.
                        valTv.setText(StringIds.def_stat_val);
                        valTv.setTextColor(SearchApp.instance.getResources().getColor(android.R.color.black));
                    }
                }
            }
        }
    }
}

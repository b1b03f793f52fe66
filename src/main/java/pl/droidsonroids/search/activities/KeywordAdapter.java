/*
 * ArrayAdapter that shows the activity's keyword strings in rows of a fixed height. Each row shows
 * the keyword's text and an icon whose click listener carries the row position. The adapter binds
 * to the list it is given, so changes to that list appear after notifyDataSetChanged.
 */
package pl.droidsonroids.search.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.droidsonroids.seoserp.drawables.Dimens;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;

final class KeywordAdapter extends ArrayAdapter<String> {
    private final int itemHeight;
    final UrlEditActivity activity;

    public KeywordAdapter(final UrlEditActivity activity, final ArrayList list) {
        super(activity, Layout.url_edit_list_item, list);
        this.activity = activity;
        // The row height is read once, in pixels, from the base grid dimension.
        this.itemHeight = activity.getResources().getDimensionPixelSize(Dimens.base_grid);
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(Layout.url_edit_list_item, parent, false);
        }
        // A new holder is built and tagged on every call, recycled or not, so the tag always
        // matches the current view.
        final ViewHolder holder = new ViewHolder(this);
        // Recycled and new rows alike get the fixed height, overriding whatever the layout params
        // held.
        convertView.getLayoutParams().height = itemHeight;
        holder.label = (TextView) convertView.findViewById(Id.txtKewyord);
        holder.icon = (ImageView) convertView.findViewById(Id.icon);
        convertView.setTag(holder);

        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        final String kw = getItem(position);
        viewHolder.label.setText(kw);

        // A fresh listener holds this call's position, so a recycled view's icon never acts on the
        // row it showed before.
        final View.OnClickListener listener = new RowClickListener(this, position);
        viewHolder.icon.setOnClickListener(listener);
        return convertView;
    }
}

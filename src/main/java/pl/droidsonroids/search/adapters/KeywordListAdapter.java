/*
 * URL list adapter whose expanded rows list the URL's keywords from the database. Each keyword row
 * shows a progress bar while SearchStatusReceiver reports that keyword as being checked. Because
 * isGroupEnabled is true, the base class clears the container before bindChildViews rebuilds it.
 * bindChildViews then fills the PR, link and site values from the base cursor row. Keyword rows
 * send clicks to the activity and long presses to onCreateContextMenu, which wires the delete and
 * refresh items to the keyword id.
 */
package pl.droidsonroids.search.adapters;

import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.ui.SearchStatusReceiver;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.Menus;

public final class KeywordListAdapter extends BaseUrlAdapter implements View.OnCreateContextMenuListener {
	public KeywordListAdapter(UrlListActivity ac, int i, Cursor c) {
		super(ac, i, c);
	}

	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
		this.activity.getMenuInflater().inflate(Menus.keyword_ctx, menu);
		// The row tag is the keyword id set in bindChildViews.
		final String keywordId = (String) view.getTag();
		menu.findItem(Id.delete_keyword).setOnMenuItemClickListener(new DeleteKeywordClickListener(this, keywordId));
		menu.findItem(Id.refresh_keyword).setOnMenuItemClickListener(new RefreshKeywordClickListener(this, keywordId));
	}

	@Override
	protected final boolean isGroupEnabled() {
		return true;
	}

	@Override
	public final void bindChildViews(final View convertView, final ViewGroup childContainer, final String urlId) {
		final TextView prTv = (TextView) convertView.findViewById(Id.pr_val), siteTv = (TextView) convertView.findViewById(Id.site_val), linkTv = (TextView) convertView.findViewById(Id.link_val);

		// bindings
		final Cursor keywords = SearchApp.database.getKeywordsForUrl(urlId);
		final int keywordCount = keywords.getCount();
		// With no keywords nothing is added, not even the label bar.
		if (keywordCount > 0) {
			final View labelBar = this.activity.getLayoutInflater().inflate(Layout.group_label_bar, null);
			// The label bar takes index 0, so keyword i goes in at index i + 1.
			childContainer.addView(labelBar, 0);
			for (int i = 0; i < keywordCount; ++i) {
				View child = this.activity.getLayoutInflater().inflate(Layout.child_item, null);

				keywords.moveToPosition(i);
				View progressBar = child.findViewById(Id.pos_pbar);
				View posTv = child.findViewById(Id.pos_tv);
				// Column 0 is the keyword id; column 1, the keyword, is passed to fillKeywordRow.
				final String keywordId = keywords.getString(0);

				// Exactly one of the position text and the progress bar is visible.
				if (SearchStatusReceiver.isCheckingKeyword(keywordId)) {
					posTv.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
				} else {
					posTv.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}

				UrlListActivity.fillKeywordRow(child, keywordId, keywords.getString(1));
				child.setTag(keywordId);
				child.setOnClickListener(this.activity);
				child.setOnCreateContextMenuListener(this);
				childContainer.addView(child, i + 1);
			}
		}
		// The cursor is closed here because it is used only within this call.
		keywords.close();

		// These read the base cursor, which getView moves to this row before it calls
		// bindChildViews.
		prTv.setText(this.getPrText());
		linkTv.setText(this.getLinkText());
		siteTv.setText(this.getSiteText());
	}
}

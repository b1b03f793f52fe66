/*
 * Runs the same chaining as ShowcaseSequence, but each overlay points at the tab whose strip
 * position equals the step's index, so step i highlights tab i. After the steps, it shows the
 * empty-view overlay when that view is visible. Unlike ShowcaseSequence, it never moves on to the
 * rate dialog or the what's-new notice.
 */
package pl.droidsonroids.search.activities;

import android.view.View;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.List;

import pl.droidsonroids.search.ui.UrlListPagerFragment;
import pl.droidsonroids.seoserp.drawables.StringIds;
import pl.droidsonroids.seoserp.drawables.StyleIds;

final class ShowcaseSequenceAlt implements OnShowcaseEventListener {
	
	final UrlListActivity activity;
	final List<TutorialStep> steps;
	/**
	 * Not set in the constructor, so it starts at Java's default of 0.
	 */
	int index;

	ShowcaseSequenceAlt(UrlListActivity activity, List<TutorialStep> steps) {
		this.activity = activity;
		this.steps = steps;
	}

	@Override
	public final void onShowcaseViewDidHide(ShowcaseView showcaseView) {
		
	}

	@Override
	public final void onShowcaseViewHide(ShowcaseView showcaseView) {
		// A null view is accepted, so a call without an overlay can start the chain; detaching a
		// hiding view keeps its later events from reaching this object.
		if (showcaseView != null) showcaseView.setOnShowcaseEventListener(null);
		if (index < steps.size()) {
			TutorialStep step = steps.get(index);
			// The step's own target field is not used here. There must be no more steps than tabs
			// in the strip, since getChildAt gives null past the last child.
			View tab = activity.tabLayout.tabStrip.getChildAt(index);
			ViewTarget target = new ViewTarget(tab);
			new ShowcaseView.Builder(activity)
				.setTarget(target)
				.setContentTitle(activity.getString(step.titleRes))
				.setContentText(activity.getString(step.descriptionRes))
				.setStyle(StyleIds.ShowcaseTheme)
				.setShowcaseEventListener(this)
				.build();
			
			// Example with two steps: two calls highlight tabs 0 and 1 and leave index at 2, equal
			// to the size, for the branch below.
			++index;
		} else if (index == steps.size()) {
			UrlListPagerFragment fragment =
					((MainPagerAdapter)activity.pager.getAdapter()).
					getFragment(activity.pager.getCurrentItem());
			// A null fragment, a hidden empty view, or an index already past the size ends the
			// sequence with nothing more shown.
			if (fragment != null && fragment.emptyView.getVisibility() == View.VISIBLE) {
				ViewTarget target = new ViewTarget(fragment.emptyView);
				new ShowcaseView.Builder(activity)
					.setTarget(target)
					.setContentTitle(activity.getString(StringIds.tutorial_title_4))
					.setContentText(activity.getString(StringIds.tutorial_description_4))
					.setStyle(StyleIds.ShowcaseTheme)
					.setShowcaseEventListener(null)
					.build();
				
				++index;
			}
		}
	}

	@Override
	public final void onShowcaseViewShow(ShowcaseView showcaseView) {
		
	}
}

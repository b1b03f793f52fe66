package pl.droidsonroids.search.activities;

import android.view.View;

import java.util.List;

import pl.droidsonroids.search.ui.UrlListPagerFragment;
import pl.droidsonroids.seoserp.drawables.StringIds;
import pl.droidsonroids.seoserp.drawables.StyleIds;

final class ShowcaseSequence implements com.b.a.a.i {

	final UrlListActivity activity;
	final List<TutorialStep> steps;
	int index;
	
	ShowcaseSequence(UrlListActivity activity, List<TutorialStep> steps) {
		this.activity = activity;
		this.steps = steps;
		index = 0;
	}
	
	@Override
	public final void a() {
		
	}
	
	@Override
	public final void a(com.b.a.a.v showcaseView) {
		if (showcaseView != null) showcaseView.a((com.b.a.a.i) null);
		if (index < steps.size()) {
			TutorialStep step = steps.get(index);
			com.b.a.a.a.c target = new com.b.a.a.a.c(step.target, activity);
			new com.b.a.a.z(activity).a(target).
				a(activity.getString(step.titleRes)).
				b(activity.getString(step.descriptionRes)).
				a(StyleIds.ShowcaseTheme).
				a(this).
				a();
			
			++index;
			
		} else if (index == steps.size()) {
			UrlListPagerFragment fragment =
					((MainPagerAdapter)activity.pager.a).
					getFragment(activity.pager.getCurrentItem());
			if (fragment != null && fragment.emptyView.getVisibility() == View.VISIBLE) {
				com.b.a.a.a.c target = new com.b.a.a.a.c(fragment.emptyView);
				new com.b.a.a.z(activity)
					.a(target)
					.a(activity.getString(StringIds.tutorial_title_4))
					.b(activity.getString(StringIds.tutorial_description_4))
					.a(StyleIds.ShowcaseTheme)
					.a((com.b.a.a.i) null)
					.a();
				
				++index;
			} else {
				activity.showRateDialogIfDue();
				activity.showWhatsNew();
			}
		} else {
			activity.showRateDialogIfDue();
			activity.showWhatsNew();
		}
	}
	
	@Override
	public final void b() {
		
	}	
}

/*
 * When the animation on its view ends, it posts a ViewRemover to the view's parent. The view is
 * then removed on a later pass of the message queue rather than inside the animation callback.
 */
package pl.droidsonroids.search.activities;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class ViewRemovalListener implements Animation.AnimationListener {

	final UrlListActivity activity;
	final View view;

	ViewRemovalListener(UrlListActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		ViewGroup vg = (ViewGroup) view.getParent();
		// A view already detached has no parent, and then nothing is posted.
		if (vg != null) {
			vg.post(new ViewRemover(this, vg));
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}
}

/*
 * Runnable posted by ViewRemovalListener. It removes that listener's view from the parent captured
 * at posting time, not from whatever parent the view has now.
 */
package pl.droidsonroids.search.activities;

import android.view.ViewGroup;

final class ViewRemover implements Runnable {

	final ViewRemovalListener listener;
	final ViewGroup parent;

	ViewRemover(ViewRemovalListener listener, ViewGroup parent) {
		this.listener = listener;
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.removeView(listener.view);
	}
}

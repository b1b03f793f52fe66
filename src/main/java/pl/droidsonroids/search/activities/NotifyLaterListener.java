/*
 * Negative button of VersionCheckTask's new-version dialog. Instead of opening the store, it has
 * the task's activity show an update notification with the new-version title and text, passing 2.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

import pl.droidsonroids.seoserp.drawables.StringIds;

final class NotifyLaterListener implements DialogInterface.OnClickListener {

	final VersionCheckTask parent;

	NotifyLaterListener(VersionCheckTask parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.showUpdateNotification(
				parent.activity.getString(StringIds.new_ver_tit),
				parent.activity.getString(StringIds.new_version_notif_text),
				2);
	}
}

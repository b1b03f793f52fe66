/*
 * Stand-in for com.commonsware.cwac.wakeful.AlarmReceiver (CWAC WakefulIntentService, not
 * served). Declared in the manifest with the meta-data "com.commonsware.cwac.wakeful" pointing
 * at an xml resource <WakefulIntentService listener="fully.qualified.ListenerClass" />. A fired
 * alarm (no action) records its time and calls the listener's sendWakefulWork; any action
 * (BOOT_COMPLETED) schedules the alarms again.
 */
package com.commonsware.cwac.wakeful;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class AlarmReceiver extends BroadcastReceiver {
	private static final String WAKEFUL_META_DATA = "com.commonsware.cwac.wakeful";

	@Override
	public void onReceive(Context ctxt, Intent intent) {
		WakefulIntentService.AlarmListener listener = getListener(ctxt);
		if (listener != null) {
			if (intent.getAction() == null) {
				ctxt.getSharedPreferences(WakefulIntentService.NAME, Context.MODE_PRIVATE).edit()
						.putLong(WakefulIntentService.LAST_ALARM, System.currentTimeMillis()).commit();
				listener.sendWakefulWork(ctxt);
			} else {
				WakefulIntentService.scheduleAlarms(listener, ctxt, true);
			}
		}
	}

	private WakefulIntentService.AlarmListener getListener(Context ctxt) {
		PackageManager pm = ctxt.getPackageManager();
		ComponentName cn = new ComponentName(ctxt, getClass());
		try {
			ActivityInfo ai = pm.getReceiverInfo(cn, PackageManager.GET_META_DATA);
			XmlResourceParser xpp = ai.loadXmlMetaData(pm, WAKEFUL_META_DATA);
			if (xpp == null) {
				Log.e(getClass().getSimpleName(), "no " + WAKEFUL_META_DATA + " meta-data");
				return null;
			}
			try {
				while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (xpp.getEventType() == XmlPullParser.START_TAG
							&& "WakefulIntentService".equals(xpp.getName())) {
						String clsName = xpp.getAttributeValue(null, "listener");
						return (WakefulIntentService.AlarmListener) Class.forName(clsName)
								.getDeclaredConstructor().newInstance();
					}
					xpp.next();
				}
			} finally {
				xpp.close();
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "cannot load the alarm listener", e);
		}
		return null;
	}
}

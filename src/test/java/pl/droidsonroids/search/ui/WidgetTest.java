// J14 widget: WidgetSmall shows the chosen keyword or "tap to choose"; WidgetListActivity picks it (Pro only).
package pl.droidsonroids.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.search.JobSteps;
import pl.droidsonroids.search.activities.GetProActivity;
import pl.droidsonroids.search.activities.WidgetListActivity;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * The test makes the app Pro through setOwnedForTest, so the owned subscription is cleared
	 * afterwards to keep it from reaching other tests.
	 */
	@After
	public void unpaid() {
		InAppBillingService.setOwnedForTest(null, null, null);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void configureScreenStoresTheChoiceAndTheWidgetShowsIt() {
		Application app = RuntimeEnvironment.getApplication();
		String urlId = String.valueOf(SearchApp.database.insertUrl("http://www.garden-tools.com", 5));
		String kwId = String.valueOf(SearchApp.database.insertKeyword("garden tools", urlId));
		// The single stat gives the keyword position 4, which the widget button shows at the end.
		SearchApp.database.insertStat(kwId, 4, System.currentTimeMillis());
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Before any choice is stored, the new widget shows the tap-to-choose text on its position
		// button.
		int id = widgets.createWidget(WidgetSmall.class, Layout.widget_small);
		assertEquals(app.getString(StringIds.tap_to_choose), text(widgets.getViewFor(id), Id.pos_button));
		// The same configure intent, carrying the widget id, is used for both the free and the Pro
		// attempt.
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, WidgetListActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);

		// While the app is free, the configure activity finishes at once and shows the only-in-Pro
		// toast.
		WidgetListActivity free = Robolectric.buildActivity(WidgetListActivity.class, configure).setup().get();
		assertTrue(free.isFinishing());
		assertEquals(app.getString(StringIds.widget_only_in_pro), ShadowToast.getTextOfLatestToast());

		// Pro only through the billing stand-in's test-only call: Google Play reports the subscription owned
		JobSteps.signPackage();
		InAppBillingService.setOwnedForTest("test_sub", "{\"productId\":\"test_sub\"}", "unverified");
		GetProActivity pro = Robolectric.buildActivity(GetProActivity.class).setup().get();
		// The subscribe click waits for the io_ex toast that GetProActivity raises on this path.
		JobSteps.until(() -> app.getString(StringIds.io_ex).equals(ShadowToast.getTextOfLatestToast()));
		pro.sub_btn_click(null);
		// Confirms the account dialog; idling runs the posted work, so the license is Pro before
		// the list is built.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LicenseType.Pro, SearchApp.licenseManager.getLicenseType());

		WidgetListActivity list = Robolectric.buildActivity(WidgetListActivity.class, configure).setup().get();
		ExpandableListView welv = (ExpandableListView) list.findViewById(Id.welv);
		ExpandableListAdapter adapter = welv.getExpandableListAdapter();
		// Group 0 is the only URL, and child 0 is its only keyword.
		assertEquals("http://www.garden-tools.com", text(adapter.getGroupView(0, true, null, welv), Id.url_tv));
		View child = adapter.getChildView(0, 0, true, null, welv);
		assertEquals("garden tools", text(child, Id.kw_tv));
		// Clicking a keyword stores its id under the widget id as key, returns RESULT_OK with that
		// id, finishes, and refreshes the widget.
		child.performClick();
		assertEquals(kwId, SearchApp.prefs.getString(String.valueOf(id), null));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(id, shadowOf(list).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(list.isFinishing());
		View widget = widgets.getViewFor(id);
		assertEquals("4", text(widget, Id.pos_button));
		assertEquals("garden tools", text(widget, Id.widget_keyword_tv));
		assertEquals("garden-tools.com", text(widget, Id.widget_url_tv));
		assertEquals(LocaleDomains.domains.get(5).domainLabel, text(widget, Id.widget_host_tv));

		// The deletion broadcast is delivered when the looper is idled, and the stored choice for
		// this widget id is then removed.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, WidgetSmall.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SearchApp.prefs.contains(String.valueOf(id)));
	}
}

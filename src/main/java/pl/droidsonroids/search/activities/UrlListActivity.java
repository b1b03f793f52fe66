/*
 * Runs the main screen: a view pager with a tab strip, whose page at index 1 is selected on start,
 * a floating add button, and an options menu whose refresh item either starts a search update or
 * cancels the running one. Search progress arrives through handleBroadcast, which switches the
 * update state, re-queries the cursors of the attached UrlListPagerFragment instances and shows
 * summaries and notifications. onCreate publishes the instance in a static field of
 * SearchStatusReceiver, and onDestroy dismisses the held dialogs and then clears that field.
 * onCreate and onResume decide which one-off dialogs appear: the tutorial, rating prompt,
 * what's-new screen, widget reminder, payment prompt and safe-mode hint.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.google.android.gms.analytics.HitBuilders;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.search.CancellerService;
import pl.droidsonroids.search.UpdateNotifier;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.ReportFormat;
import pl.droidsonroids.search.backend.RequestType;
import pl.droidsonroids.search.backend.SearchAlarmListener;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.ui.SearchStatusReceiver;
import pl.droidsonroids.search.ui.UrlListPagerFragment;
import pl.droidsonroids.search.ui.WidgetSmall;
import pl.droidsonroids.search.ui.widget.FloatingActionButton;
import pl.droidsonroids.search.ui.widget.SlidingTabLayout;
import pl.droidsonroids.seoserp.drawables.Animations;
import pl.droidsonroids.seoserp.drawables.Colors;
import pl.droidsonroids.seoserp.drawables.DrawableResources;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.Menus;
import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Serves as its own listener in three roles: dismissal of the init dialog, which does nothing;
 * page changes from the tab layout, which set refresh-item visibility; and clicks on keyword
 * views, which open the keyword history.
 */
public class UrlListActivity extends BaseActivity implements DialogInterface.OnDismissListener, ViewPager.OnPageChangeListener, android.view.View.OnClickListener
{
	/**
	 * These colors are resolved from SearchApp.instance when the class is first initialized, so
	 * the application instance must exist by then. fillKeywordRow uses gold for position 1, green
	 * for 2–10, blue for 11–20 and black for anything else.
	 */
	private static final int goldColor = SearchApp.instance.getResources().getColor(Colors.gold);
	private static final int blueColor = SearchApp.instance.getResources().getColor(Colors.blue);
	private static final int greenColor = SearchApp.instance.getResources().getColor(Colors.green);
	private static final int blackColor = SearchApp.instance.getResources().getColor(android.R.color.black);
	/**
	 * Action string that makes onCreate or onNewIntent send wakeful work through
	 * SearchAlarmListener.
	 */
	public static final String rescheduleAction = UrlListActivity.class.getName() + "serp_reschedule";
	static volatile boolean refreshing = false;

	/**
	 * Static, so a dialog created by one instance stays referenced after that instance is gone;
	 * onCreate creates it only while the license type is SerpUnknown, and onDestroy dismisses it
	 * without clearing it.
	 */
	public static Dialog initDialog;
	public FloatingActionButton addButton;

	/**
	 * Id of the URL that the export context menu acts on; while it is null, onContextItemSelected
	 * hands every item to the default handling.
	 */
	String selectedUrlId;
	/**
	 * Dialogs are kept in fields so that onDestroy can dismiss them; a field that was never
	 * assigned makes dismiss throw, and onDestroy catches and ignores that exception.
	 */
	public AlertDialog externalDialog;
	public AlertDialog auxiliaryDialog;
	AlertDialog deleteUrlDialog;
	public AlertDialog rateDialog;
	private AlertDialog paymentDialog;
	private AlertDialog widgetReminderDialog;
	AlertDialog infoDialog;
	private AlertDialog urlActionsDialog;
	ProgressDialog progressDialog;
	private AlertDialog safeOffDialog;
	private AlertDialog tutorialDialog;
	/**
	 * Cleared when progress or a keyword check starts; set again by showUpdateSummary or by any
	 * broadcast from a scheduled request.
	 */
	private boolean refreshEnabled = true;
	private Menu optionsMenu;
	/**
	 * True only while page 1 is selected; onPrepareOptionsMenu reads it to show or hide the
	 * refresh item.
	 */
	private boolean refreshVisible = true;
	private ViewGroup progressParent;
	private TextView lastUpdateView;
	private boolean updateInProgress;
	/**
	 * Weak references let fragments be collected without this list holding them; entries are only
	 * ever added, and refreshFragments skips references that have been cleared.
	 */
	private final List<WeakReference<UrlListPagerFragment>> fragments = new ArrayList<>();
	SlidingTabLayout tabLayout;
	ViewPager pager;
	/**
	 * Builds the text "success[/total] suffix", with a suffix chosen by Kind, and then ends the
	 * update state. A missing success extra arrives as -1 and is clamped to 0. Example: SuccCount
	 * 7, Count 10, Kind normal gives "7/10 " plus the normal suffix, and a notification titled
	 * with the prefix string. An error call passes 0, so it never notifies.
	 */
	private void showUpdateSummary(final int SuccCount, final int Count, final int Kind)
	{
		int succCount = SuccCount < 0 ? 0 : SuccCount;
		final int suffix_resource;
		switch (Kind)
		{
			case UpdateNotifyType.pr:
				suffix_resource = StringIds.pr_update_summ_toast_suffix;
				break;
			case UpdateNotifyType.ls:
				suffix_resource = StringIds.ls_update_summ_toast_suffix;
				break;
			default:
				suffix_resource = StringIds.update_summ_toast_suffix;
				break;
		}
		StringBuilder builder = new StringBuilder();
		String title = "";
		if (UpdateNotifyType.normal == Kind)
			title += getString(StringIds.update_summ_toast_prefix);
		builder.append(succCount);
		// A total of 0 or less (-1 when the extra is missing) leaves out the "/total" part, so
		// only the success count is shown.
		if (Count > 0)
			builder.append('/').append(Count);
		builder.append(' ').append(SearchApp.instance.getString(suffix_resource));
		// Only a normal update with at least one success notifies. Kind 1 makes the notification
		// reopen this activity and also serves as its id.
		if (succCount > 0 && Kind == UpdateNotifyType.normal)
			showUpdateNotification(title, builder.toString(), 1);
		if (title.length() > 0)
			builder.insert(0, '\n');
		// Re-enables refresh and rebuilds the menu whatever the outcome, including errors.
		refreshEnabled = true;
		supportInvalidateOptionsMenu();
		updateInProgress = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(Layout.url_list);
		// The adapter is set on the pager before populateTabStrip runs, and populateTabStrip is
		// passed that pager.
		MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
		addButton = (FloatingActionButton) findViewById(Id.floating_action_button);
		addButton.setOnClickListener(new AddUrlClickListener(this));

		pager = (ViewPager) findViewById(Id.pager);
		pager.setAdapter(adapter);
		tabLayout = (SlidingTabLayout) findViewById(Id.layout_sliding);
		tabLayout.setDistributeEvenly(true);
		tabLayout.populateTabStrip(pager);
		tabLayout.setSelectedIndicatorColors(Color.WHITE);
		// Routes the pager's page changes to onPageSelected, which controls whether the refresh
		// item is visible.
		tabLayout.pageChangeListener = this;
		progressParent = (ViewGroup) findViewById(Id.progress_parent);
		if (SearchApp.licenseManager.getLicenseType() == LicenseType.SerpUnknown)
			initDialog = createProgressDialog(StringIds.init_pdial_tit);
		// Because the field is static, it may hold a dialog from an earlier instance even when no
		// new one was created here; the listener is attached to whatever it holds.
		if (initDialog != null)
			initDialog.setOnDismissListener(this);

		lastUpdateView = (TextView) findViewById(Id.last_upd_tv);

		// Published through a static field so that SearchStatusReceiver can reach the live
		// activity; onDestroy sets it back to null.
		SearchStatusReceiver.urlListActivity = this;

		refreshVisible = true;
		supportInvalidateOptionsMenu();
		showSafeOffHint(getIntent());
		// The same reschedule check runs in onNewIntent, so the action takes effect both on a
		// fresh launch and when an existing instance is reused.
		if (rescheduleAction.equals(getIntent().getAction()))
			(new SearchAlarmListener()).sendWakefulWork(SearchApp.instance);
		AdWordsRemarketingReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID");
		// onCreate runs before onResume, so on the first launch this branch still sees the
		// tutorial flag as true; onResume clears it afterwards.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			if (!SearchApp.prefs.getBoolean(getString(StringIds.prefs_tutorial_key), true))
			{
				showRateDialogIfDue();
				showWhatsNew();
			}
			else
			{
				// The tutorial flag defaults to true, meaning it has not been shown yet. onResume
				// clears it when it runs the tutorial's steps, so the tutorial runs only once.
				List steps = new ArrayList<>();
				new ShowcaseSequence(this, steps).onShowcaseViewHide(null);
			}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Selects the middle page once creation has finished.
		pager.setCurrentItem(1);
	}

	/**
	 * Hides add and home, shows refresh only on page 1 and buy for every license except Pro. The
	 * refresh title reads cancel or start depending on SearchService.isRunning(), the same test
	 * onOptionsItemSelected uses to choose its action.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.findItem(Id.add_new).setVisible(false);
		menu.findItem(Id.home).setVisible(false);
		if (refreshVisible)
			menu.findItem(Id.refresh).setVisible(true);
		else
			menu.findItem(Id.refresh).setVisible(false);
		menu.findItem(Id.buy).setVisible(SearchApp.licenseManager.getLicenseType() != pl.droidsonroids.search.backend.LicenseType.Pro);
		if (SearchService.isRunning())
			menu.findItem(Id.refresh).setTitle(getResources().getString(StringIds.cancel_refresh_menu_item_title));
		else
			menu.findItem(Id.refresh).setTitle(getResources().getString(StringIds.start_refresh_menu_item_title));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A notification left for the current uid is removed only when no search is running, so
		// the notification of an update in progress stays visible.
		if (!SearchService.isRunning())
			UpdateNotifier.cancelNotification(SearchService.currentUid);
		showSafeOffHint(intent);
		if (rescheduleAction.equals(intent.getAction()))
			(new SearchAlarmListener()).sendWakefulWork(SearchApp.instance);
	}

	/**
	 * After settings' "Refresh now", which reaches either a new instance or a reused one through
	 * `onNewIntent`, safe mode suggests turning itself off.
	 */
	private void showSafeOffHint(Intent intent)
	{
		// The hint appears only when the intent carries the success extra, safe mode is on and the
		// user has not chosen to hide the hint.
		if (intent.getBooleanExtra("prefs.act.force_ref_succ", false))
			if (SearchApp.prefs.getBoolean(SearchApp.instance.getString(StringIds.safe_key), false) && !SearchApp.prefs.getBoolean("dont_show_hint", false))
			{
				View v = getLayoutInflater().inflate(Layout.safe_off_dialog, null);
				CheckBox cb = (CheckBox) v.findViewById(Id.dont_show_again_cb);
				// Cannot be cancelled, so it closes only through one of the two buttons; both
				// listeners are given the checkbox so they can act on its state.
				safeOffDialog = new Builder(this).setView(v).setTitle(StringIds.too_slow).setPositiveButton(StringIds.ok, new HintDialogListener(this, cb))
						.setNeutralButton(StringIds.safe_off_button, new HintOkListener(this, cb)).setCancelable(false).create();
				// Any exception from show is ignored, so a failed show leaves the activity running
				// without the hint.
				try
				{
					safeOffDialog.show();
				}
				catch (Exception ignored)
				{
				}
			}
	}

	final void showWhatsNew()
	{
		// The what's-new screen opens on every call until the dont_show_whatsnew preference is
		// set.
		if (!SearchApp.prefs.getBoolean("dont_show_whatsnew", false))
			startActivity(new Intent(this, WhatsNewActivity.class));
	}

	/**
	 * Shows the rating dialog once it is due. The first call only stores a start time; a stored time of -1 disables the dialog.
	 *
	 * @return true if dialog was shown, false otherwise
	 */
	final boolean showRateDialogIfDue()
	{
		boolean showing = false;
		long now = System.currentTimeMillis();
		if (!SearchApp.prefs.contains("last_rate_dialog"))
		{
			// The start time is stored two days (172800000 ms) in the past while the threshold is
			// three days (259200000 ms). Example: a first call at time T stores T minus two days,
			// and the dialog becomes due once T minus two days plus three days is less than now,
			// that is, after T plus one day.
			SearchApp.prefs.edit().putLong("last_rate_dialog", now - 172800000L).commit();
		}
		else if (SearchApp.prefs.getLong("last_rate_dialog", now) != -1
				&& SearchApp.prefs.getLong("last_rate_dialog", now) + 259200000L < now)
		{
			// The analytics event is sent before the dialog is shown and is counted even when show
			// then fails.
			SearchApp.instance.tracker.send(new HitBuilders.EventBuilder().setCategory("Dialog").setAction("show").setLabel("Rating_dialog").setValue(1).build());
			rateDialog = new Builder(this).setTitle(StringIds.rate_dialog_title).setMessage(StringIds.rate_dialog_msg)
					.setNegativeButton(StringIds.rate_dialog_neg, new LastRateListener(this, now))
					.setPositiveButton(StringIds.rate_dialog_pos, new RateDialogListener(this, this)).setCancelable(false).create();
			try
			{
				rateDialog.show();
				// The button is looked up only after show; the null check allows for a missing
				// button so that only the bold styling is skipped.
				Button pos = rateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				if (pos != null)
					pos.setTypeface(null, Typeface.BOLD);
			}
			catch (Exception ignored)
			{
			}
			// Reports true whenever the dialog was due, even when show threw.
			showing = true;
		}
		return showing;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Compared by identity with the Boolean constants: FALSE leads to the widget reminder,
		// while TRUE or null lead to the payment dialog.
		if (SearchApp.licenseManager.getFlag() == Boolean.FALSE)
		{
			// The reminder is considered only when it has not been turned off and at least one
			// WidgetSmall widget is placed.
			if (!SearchApp.prefs.getBoolean("dont_show_widget_reminder_pref", false) &&
					AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetSmall.class)).length != 0)
			{
				// The default is the current time, so a missing value never passes the 14-day
				// (1209600000 ms) check; the write below then records the starting point.
				if (SearchApp.prefs.getLong("last_widg_ct_pref", System.currentTimeMillis()) + 1209600000L <
						System.currentTimeMillis())
				{
					Builder adb = new Builder(this);
					View v = getLayoutInflater().inflate(Layout.reminder_dial, null);
					CheckBox cb = (CheckBox) v.findViewById(Id.dont_show_reminder_cb);
					// The checkbox listener acts as soon as the box changes, not when OK is
					// pressed.
					cb.setOnCheckedChangeListener(new WidgetReminderListener(this));
					widgetReminderDialog = adb.setView(v).setTitle(StringIds.reminder_tit).setPositiveButton(StringIds.ok, new NoOpDialogListener(this))
							.create();
					try
					{
						widgetReminderDialog.show();
					}
					catch (Exception ignored)
					{
					}
					// Each reminder starts the next 14 days.
					SearchApp.prefs.edit().putLong("last_widg_ct_pref", System.currentTimeMillis()).commit();
				}
				// Without a stored time the 14 days start now.
				else if (!SearchApp.prefs.contains("last_widg_ct_pref"))
					SearchApp.prefs.edit().putLong("last_widg_ct_pref", System.currentTimeMillis()).commit();
			}
		}
		else
		{
			// Every branch has a cancel button; only TRUE and null add a message and a positive
			// button, each with its own listener.
			Builder adb = new Builder(this).setTitle(StringIds.ptf_dial_title).setNegativeButton(StringIds.cancel, new DismissReminderListener(this));
			Boolean lastStatus = SearchApp.licenseManager.getFlag();
			if (lastStatus == Boolean.TRUE)
				adb.setMessage(StringIds.ptf_dial_norm_msg).setPositiveButton(StringIds.ptf_buy_button, new GetProClickListener(this));
			else if (lastStatus == null)
				adb.setMessage(StringIds.ptf_dial_imposs_msg).setPositiveButton(StringIds.ptf_act_button, new PayClickListener(this));
			// A resume replaces the dialog an earlier one left showing.
			if (paymentDialog != null)
				paymentDialog.dismiss();
			paymentDialog = adb.create();
			try
			{
				paymentDialog.show();
			}
			catch (Exception ignored)
			{
			}
		}
		// The version check starts again on every resume.
		new VersionCheckTask(this).execute();
		// -1 is used when no update was ever stored, so the default text is shown.
		updateLastUpdateText(SearchApp.prefs.getLong("last_update_prefs", -1));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			if (SearchApp.prefs.getBoolean(getString(StringIds.prefs_tutorial_key), true))
			{
				// The flag is cleared before the tutorial runs, so any later resume skips it.
				SearchApp.prefs.edit().putBoolean(getString(StringIds.prefs_tutorial_key), false).commit();
				List steps = new ArrayList<>();
				// The page is set to the middle one before the steps are built, since the tutorial
				// steps refer to it.
				pager.setCurrentItem(1);
				// The steps are added after the sequence has been constructed but before
				// onShowcaseViewHide(null) is called on it.
				ShowcaseSequenceAlt sequence = new ShowcaseSequenceAlt(this, steps);
				steps.add(new TutorialStep(1, StringIds.tutorial_title_1, StringIds.tutorial_description_1));
				steps.add(new TutorialStep(2, StringIds.tutorial_title_2, StringIds.tutorial_description_2));
				steps.add(new TutorialStep(3, StringIds.tutorial_title_3, StringIds.tutorial_description_3));
				sequence.onShowcaseViewHide(null);
			}
	}

	/**
	 * 0 or below shows the default text; under one minute shows "just now"; anything else shows a
	 * relative span at minute resolution, such as a time five minutes back shown relative to now
	 * by DateUtils.
	 */
	private void updateLastUpdateText(long lastUpdTime)
	{
		if (lastUpdTime > 0)
		{
			if (System.currentTimeMillis() - lastUpdTime < DateUtils.MINUTE_IN_MILLIS)
				lastUpdateView.setText(getString(StringIds.last_update_time_prefix) + " " + getString(StringIds.just_now));
			else
			{
				CharSequence lastUpdateTimeDisplay = DateUtils.getRelativeTimeSpanString(lastUpdTime, System.currentTimeMillis(),
						DateUtils.MINUTE_IN_MILLIS, 0);
				lastUpdateView.setText(getString(StringIds.last_update_time_prefix) + " " + lastUpdateTimeDisplay);
			}
		}
		else
			lastUpdateView.setText(getString(StringIds.last_update_time_prefix) + " " + getString(StringIds.default_last_update_time));
	}

	@Override
	public void onDestroy()
	{
		// Each dismiss has its own try, so a null or detached dialog does not stop the ones after
		// it.
		try
		{
			deleteUrlDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			initDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			paymentDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			widgetReminderDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			infoDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			urlActionsDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			progressDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			externalDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			auxiliaryDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			safeOffDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		try
		{
			tutorialDialog.dismiss();
		}
		catch (Exception ignored)
		{
		}
		// The static reference is cleared before super.onDestroy so that the receiver stops
		// reaching this instance.
		SearchStatusReceiver.urlListActivity = null;
		super.onDestroy();
	}

	public void tb_btn_click(View v)
	{
		// Free text-link licenses stop at the license's maximum URL count and show the limit
		// dialog in place of the editor.
		if (SearchApp.licenseManager.getLicenseType() == LicenseType.TextLinkFree &&
				SearchApp.database.countUrls() >= LicenseType.TextLinkFree.getMaxTextLinks())
			createKeywordLimitDialog().show();
		else
		{
			// The editor reads this static field, so it is reset to null before each launch from
			// here.
			UrlEditActivity.urlId = null;
			startActivity(new Intent(this, UrlEditActivity.class));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// One item serves both purposes: while a search runs it starts CancellerService with the
		// current uid, and otherwise it forces an update.
		if (item.getItemId() == Id.refresh)
			if (SearchService.isRunning())
			{
				Intent intent = new Intent(SearchApp.instance, CancellerService.class);
				intent.putExtra("ss.uid", SearchService.currentUid);
				startService(intent);
			}
			else
				SearchService.forceUpdate();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected final String getScreenTitle()
	{
		return getString(StringIds.app_title);
	}

	/**
	 * Fills one keyword row from the position trend, reading index 0 as the current value and
	 * index 1 as the previous one. A positive value is a rank, a negative value -n shows as ">n",
	 * and 0 shows the invalid-phrase text. Example: -50 shows ">50".
	 */
	public static void fillKeywordRow(View view, String keywordID, String keywordText)
	{
		TextView keyword = (TextView) view.findViewById(Id.keyword_tv);
		TextView pos = (TextView) view.findViewById(Id.pos_tv);
		TextView delta = (TextView) view.findViewById(Id.delta_tv);
		TextView best = (TextView) view.findViewById(Id.best_tv);
		int[] positions = SearchApp.database.getPositionTrend(keywordID);
		String posFormatted = SearchApp.instance.getString(StringIds.na);
		String deltaFormatted = "-";
		String bestPosition = "-";
		int change = 0;
		int posInt = 0;
		if (positions.length > 0)
		{
			posInt = positions[0];
			if (posInt > 0)
				posFormatted = String.valueOf(posInt);
			else if (posInt < 0)
				posFormatted = ">" + String.valueOf(-posInt);
			else
				posFormatted = SearchApp.instance.getString(StringIds.invalid_phrase);
		}
		// Both ranks positive: change is current minus previous, shown without sign. Example:
		// previous 8, current 5 gives -3, shown as "3" with the rise icon.
		if (positions.length > 1)
		{
			int prevPos = positions[1];
			if (prevPos > 0)
			{
				if (posInt > 0)
				{
					change = posInt - prevPos;
					deltaFormatted = String.valueOf(Math.abs(change));
				}
				else if (posInt < 0)
				{
					// A ranked keyword that dropped out of range gets the largest int, so it shows
					// the fall icon with "-".
					change = Integer.MAX_VALUE;
					deltaFormatted = "-";
				}
			}
			else if (prevPos < 0 && posInt > 0)
			{
				// A keyword that came back into range from outside it gets the smallest int, so it
				// shows the rise icon with "-".
				change = Integer.MIN_VALUE;
				deltaFormatted = "-";
			}
		}
		// Best position is the lowest positive stored position for the keyword, limited to one
		// row; with no such row it stays "-".
		Cursor bestCursor = SearchApp.database.db.query("stats", new String[] { "position" }, "keyword_id=? AND position>0", new String[] { keywordID },
				null, null, "position asc", "1");
		if (bestCursor.moveToFirst())
			bestPosition = String.valueOf(bestCursor.getInt(0));
		bestCursor.close();
		keyword.setText(keywordText);
		if (posInt > 0 && posInt <= 20)
			pos.setTextColor(posInt == 1 ? goldColor : posInt <= 10 ? greenColor : blueColor);
		else
			pos.setTextColor(blackColor);
		pos.setText(posFormatted);
		delta.setText(deltaFormatted);
		best.setText(bestPosition);
		// A lower number is a better rank, so a negative change means a rise; 0, including all
		// cases not set above, shows no icon.
		if (change < 0)
			delta.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.ic_rise, 0, 0, 0);
		else if (change > 0)
			delta.setCompoundDrawablesWithIntrinsicBounds(DrawableResources.ic_fall, 0, 0, 0);
		else
			delta.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View vi, ContextMenu.ContextMenuInfo menuInfo)
	{
		getMenuInflater().inflate(Menus.export, menu);
		menu.setHeaderTitle(StringIds.export_group_title);
		super.onCreateContextMenu(menu, vi, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The boolean passed to ExportTask separates share (false) from save (true), and
		// ReportFormat selects CSV or XLS.
		boolean superResult = true;
		// Without a selected URL, no export applies and the event goes to the default
		// handling.
		if (selectedUrlId == null)
			superResult = super.onContextItemSelected(item);
		else if (item.getItemId() == Id.share_csv)
			new ExportTask(this, selectedUrlId, false, ReportFormat.csv).execute();
		else if (item.getItemId() == Id.share_xls)
			new ExportTask(this, selectedUrlId, false, ReportFormat.xls).execute();
		else if (item.getItemId() == Id.save_csv)
			new ExportTask(this, selectedUrlId, true, ReportFormat.csv).execute();
		else if (item.getItemId() == Id.save_xls)
			new ExportTask(this, selectedUrlId, true, ReportFormat.xls).execute();
		else
			superResult = super.onContextItemSelected(item);
		return superResult;
	}

	public void onUrlContextClick(View v)
	{
		// Only a view tagged with a String URL id opens the menu; the item order is fixed and
		// UrlItemMenuListener receives the id together with the view.
		if (v.getTag() instanceof String)
		{
			String urlId = (String) v.getTag();
			String[] items = { getString(StringIds.url_ctx_edit), getString(StringIds.url_ctx_del), getString(StringIds.url_ctx_ref),
					getString(StringIds.export_group_title), getString(StringIds.see_inbound), getString(StringIds.see_outbound) };
			urlActionsDialog = new Builder(this).setItems(items, new UrlItemMenuListener(this, urlId, v)).create();
			try
			{
				urlActionsDialog.show();
			}
			catch (Exception ignored)
			{
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
	}

	@Override
	public void onClick(View v)
	{
		// The keyword id travels to the history screen through a static field that is set before
		// the launch.
		if (v.getTag() instanceof String)
		{
			KeywordHistoryActivity.initialKeywordId = (String) v.getTag();
			BaseActivity.launchActivity(KeywordHistoryActivity.class, this);
		}
	}

	public void getFadeOut(View viewWrapper)
	{
		// A null wrapper is ignored; otherwise ViewRemovalListener receives the view together with
		// the exit animation.
		if (viewWrapper != null)
		{
			Animation animation = AnimationUtils.loadAnimation(this, Animations.child_exit);
			animation.setAnimationListener(new ViewRemovalListener(this, viewWrapper));
			viewWrapper.startAnimation(animation);
		}
	}

	final void showUpdateNotification(String title, String message, int kind)
	{
		Intent intent;
		// Kind 1 opens this activity; any other kind opens the store page for this package.
		if (kind == 1)
		{
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setClass(UrlListActivity.this, UrlListActivity.class);
		}
		else
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent and updates its
		// extras.
		PendingIntent pintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (title.length() == 0)
			title = getString(StringIds.app_name);
		NotificationCompat.Builder n = new NotificationCompat.Builder(this).setSmallIcon(DrawableResources.ic_launcher);
		n.mLargeIcon = BitmapFactory.decodeResource(getResources(), DrawableResources.ic_launcher);
		n.setContentIntent(pintent);
		n.setContentTitle(title).setAutoCancel(true).setContentText(message);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Kind is also the notification id, so a new notification of the same kind replaces the
		// old one.
		notificationManager.notify(kind, n.build());
	}

	public void page_prev_click(View v)
	{
		pager.setCurrentItem(0);
	}

	public void page_next_click(View v)
	{
		pager.setCurrentItem(2);
	}

	/**
	 * Progress and keyword-check actions disable refresh; progress_end reloads lists and the
	 * last-update text; the ls, pr and error end actions show a summary through showUpdateSummary.
	 */
	public final void handleBroadcast(Intent intent)
	{
		String uid = intent.getStringExtra("ss.uid");
		String action = intent.getAction();
		if ("ss.progress_update".equals(action) || "ss.ls_update".equals(action))
		{
			refreshEnabled = false;
			supportInvalidateOptionsMenu();
			updateInProgress = true;
		}
		else if ("ss.progress_end".equals(action))
		{
			refreshFragments();
			updateInProgress = false;
			updateLastUpdateText(SearchApp.prefs.getLong("last_update_prefs", -1));
		}
		else if ("ss.ls_progress_end".equals(action))
			showUpdateSummary(intent.getIntExtra("ss.progress_update.succ_count", -1), intent.getIntExtra("ss.progress_update.keywords_count", -1),
					UpdateNotifyType.ls);
		else if ("ss.pr_progress_end".equals(action))
			showUpdateSummary(intent.getIntExtra("ss.progress_update.succ_count", -1), intent.getIntExtra("ss.progress_update.keywords_count", -1),
					UpdateNotifyType.pr);
		else if ("ss.error".equals(action))
			showUpdateSummary(0, intent.getIntExtra("ss.progress_update.keywords_count", -1), UpdateNotifyType.error);
		else if ("ss.kw_check_start".equals(action))
		{
			pager.invalidate();
			refreshEnabled = false;
			supportInvalidateOptionsMenu();
			updateInProgress = true;
		}
		// A uid ending in the SCHEDULED name re-enables refresh whatever the action, so a
		// scheduled run does not lock the menu.
		if (uid != null && uid.endsWith(RequestType.SCHEDULED.name()))
		{
			refreshEnabled = true;
			supportInvalidateOptionsMenu();
			updateInProgress = false;
		}
		// Runs after every broadcast, so progress_end re-queries the fragments twice.
		refreshFragments();
	}

	public void cancelTask(View v)
	{
		SearchService.cancelTask(SearchService.currentUid);
	}

	@Override
	public void onAttachFragment(Fragment fragment)
	{
		// Only UrlListPagerFragment instances are tracked, since refreshFragments needs their
		// cursors.
		if (fragment instanceof UrlListPagerFragment)
			fragments.add(new WeakReference<>((UrlListPagerFragment) fragment));
	}

	public final void refreshFragments()
	{
		for (WeakReference<UrlListPagerFragment> fragmentWeakReference : fragments)
		{
			UrlListPagerFragment fragment = fragmentWeakReference.get();
			// requery reloads each live fragment's cursor in place.
			if (fragment != null)
				fragment.urlCursor.requery();
		}
	}

	public void whois_click(View view)
	{
		// The URL id is taken from the tag of the whois_content child; a view without that child
		// does nothing.
		View v = view.findViewById(Id.whois_content);
		if (v != null)
		{
			String urlID = (String) v.getTag();
			Cursor urlCursor = SearchApp.database.getUrlById(urlID);
			// A URL that is no longer in the database shows a toast; otherwise column 1 of its row
			// is the base URL passed to WhoisTask.
			if (!urlCursor.moveToFirst())
			{
				urlCursor.close();
				SearchApp.showToast(StringIds.url_not_exist);
			}
			else
			{
				String baseURL = urlCursor.getString(1);
				urlCursor.close();
				new WhoisTask(this).execute(baseURL);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public final void onPageSelected(int position)
	{
		// Refresh is visible only on page 1; pages 0 and 2 hide it, and other positions change
		// nothing.
		switch (position)
		{
			case 0:
				refreshVisible = false;
				supportInvalidateOptionsMenu();
				break;
			case 1:
				refreshVisible = true;
				supportInvalidateOptionsMenu();
				break;
			case 2:
				refreshVisible = false;
				supportInvalidateOptionsMenu();
				break;
			default:
				break;
		}
	}
}

package pl.droidsonroids.search.backend;

import java.io.IOException;

/**
 * The licence store the app keeps. The licence type, the pending licence (the one the last
 * background check worked out) and the reminder flag live in SearchApp.privatePrefs. They are read
 * on each call, because SearchApp makes this store before it sets its preferences up.
 */
public class LicenseManager implements LicenseStore {
	private static final String TYPE_KEY = "ls_type";
	private static final String PENDING_KEY = "ls_pending";
	private static final String REMINDER_KEY = "ls_reminder";

	/**
	 * The reminder flag as last set: TRUE, FALSE or null. It is stored by refresh().
	 */
	private Boolean flag;
	private boolean flagRead = false;

	/**
	 * Asks whether the account holds a subscription, from the stored purchase or the licence
	 * server.
	 */
	@Override
	public boolean activate(String key) throws IOException {
		return SubscriptionChecker.verifyMail(key);
	}

	/**
	 * FALSE when no reminder is due, TRUE for the buy reminder, null for the activation reminder.
	 * Nothing stored reads as FALSE.
	 */
	@Override
	public synchronized Boolean getFlag() {
		if (!flagRead) {
			int stored = SearchApp.privatePrefs.getInt(REMINDER_KEY, 0);
			flag = stored < 0 ? null : Boolean.valueOf(stored > 0);
			flagRead = true;
		}
		return flag;
	}

	/**
	 * A licence type never stored reads as SerpFree.
	 */
	@Override
	public LicenseType getLicenseType() {
		return LicenseType.valueOf(SearchApp.privatePrefs.getString(TYPE_KEY, LicenseType.SerpFree.name()));
	}

	/**
	 * True while the last background check left Pro pending.
	 */
	@Override
	public boolean isPending() {
		return LicenseType.Pro.name().equals(SearchApp.privatePrefs.getString(PENDING_KEY, null));
	}

	/**
	 * Drops the stored licence type and pending licence; the type then reads as SerpFree.
	 */
	@Override
	public void clearLicense() {
		SearchApp.privatePrefs.edit().remove(TYPE_KEY).remove(PENDING_KEY).commit();
	}

	/**
	 * Stores the reminder flag as last set.
	 */
	@Override
	public synchronized void refresh() {
		final Boolean current = getFlag();
		SearchApp.privatePrefs.edit().putInt(REMINDER_KEY, current == null ? -1 : current ? 1 : 0).commit();
	}

	@Override
	public synchronized void setReminderEnabled(Boolean enabled) {
		flag = enabled;
		flagRead = true;
	}

	@Override
	public void setLicenseType(LicenseType licenseType) {
		SearchApp.privatePrefs.edit().putString(TYPE_KEY, licenseType.name()).commit();
	}

	@Override
	public void setPendingLicense(LicenseType licenseType) {
		SearchApp.privatePrefs.edit().putString(PENDING_KEY, licenseType.name()).commit();
	}
}

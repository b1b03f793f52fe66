/*
 * Lookup table from SubscriptionStatus ordinal to a case number, filled once when the class
 * initializes: EXPIRED through UNK get 1 to 7 in the order written, and any other constant keeps
 * 0.
 */
package pl.droidsonroids.search.activities;

import pl.droidsonroids.search.backend.SubscriptionStatus;

final class GetProStatusSwitchMap {
	/**
	 * Sized from values().length so every ordinal is a valid index.
	 */
	static final int[] $SwitchMap$pl$droidsonroids$search$backend$SubscriptionStatus = new int[SubscriptionStatus.values().length];

	static {
		// Each store has its own try, so a constant missing from the enum at run time leaves only
		// its slot at 0 instead of failing class setup.
		try {
			$SwitchMap$pl$droidsonroids$search$backend$SubscriptionStatus[SubscriptionStatus.EXPIRED.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$pl$droidsonroids$search$backend$SubscriptionStatus[SubscriptionStatus.LACK.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$pl$droidsonroids$search$backend$SubscriptionStatus[SubscriptionStatus.MAIL_DEL.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$pl$droidsonroids$search$backend$SubscriptionStatus[SubscriptionStatus.OK_NO_DET.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$pl$droidsonroids$search$backend$SubscriptionStatus[SubscriptionStatus.OK.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$pl$droidsonroids$search$backend$SubscriptionStatus[SubscriptionStatus.OK_SUB.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$pl$droidsonroids$search$backend$SubscriptionStatus[SubscriptionStatus.UNK.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
	}
}

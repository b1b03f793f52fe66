/*
 * Stand-in for com.google.ads.conversiontracking.AdWordsRemarketingReporter (AdWords conversion
 * tracking SDK, not served). Plain no-op: nothing is reported.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsRemarketingReporter {
	private AdWordsRemarketingReporter() {
	}

	public static void reportWithConversionId(Context context, String conversionId) {
	}
}

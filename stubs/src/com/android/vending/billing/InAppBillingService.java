/*
 * Stand-in for Google Play's in-app billing service (IInAppBillingService, API version 3, bound
 * from the Play Store app), which can't be had here. BillingHelper talks to it in place of the
 * bound service. It answers unpaid: billing is supported, nothing is owned, and a purchase request
 * ends cancelled by the user. Only a test's own call to setOwnedForTest makes it report an owned
 * subscription (the app never calls it): getPurchases lists it, for the app's signature check
 * against its public key, and a purchase request for it answers "already owned".
 */
package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

public class InAppBillingService {
	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ITEM_ALREADY_OWNED = 7;

	private static String ownedSku;
	private static String ownedData;
	private static String ownedSignature;

	/**
	 * Stands for binding the Play Store's billing service.
	 */
	public static InAppBillingService bind(Context context) {
		return new InAppBillingService();
	}

	/**
	 * For tests only: reports the given purchase (Play's JSON purchase data and its signature) as
	 * owned. Nulls make it unpaid again.
	 */
	public static synchronized void setOwnedForTest(String sku, String purchaseData, String signature) {
		ownedSku = sku;
		ownedData = purchaseData;
		ownedSignature = signature;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
		return apiVersion == 3 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	/**
	 * No buy screen can be shown here, so a purchase ends as cancelled by the user; an item a test
	 * set as owned answers "already owned".
	 */
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException {
		final Bundle answer = new Bundle();
		synchronized (InAppBillingService.class) {
			answer.putInt("RESPONSE_CODE", sku.equals(ownedSku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
		}
		return answer;
	}

	/**
	 * The owned items: none, unless a test set one.
	 */
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException {
		final ArrayList<String> skus = new ArrayList<String>();
		final ArrayList<String> data = new ArrayList<String>();
		final ArrayList<String> signatures = new ArrayList<String>();
		synchronized (InAppBillingService.class) {
			if (ownedSku != null) {
				skus.add(ownedSku);
				data.add(ownedData);
				signatures.add(ownedSignature);
			}
		}
		final Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}
}

/*
 * Stand-in for Google Play's billing service: there is no store here, so nothing is ever
 * bought. queryPurchases() finds no owned item and launchPurchase() reports that billing is
 * unavailable. Only test code can mark an item as owned, through the package's owned set.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {

	public static final int OK = 0;
	public static final int BILLING_UNAVAILABLE = 3;

	/** Items the store holds as bought. Empty: no code outside the tests fills it. */
	static final Set<String> owned = new HashSet<String>();

	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(int responseCode, List<String> purchasedSkus);
	}

	private final PurchasesUpdatedListener listener;

	public BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/** The items of the given list that the user owns. */
	public List<String> queryPurchases(String... skus) {
		List<String> result = new ArrayList<String>();
		for (String sku : skus) {
			if (owned.contains(sku)) {
				result.add(sku);
			}
		}
		return result;
	}

	/** Starts the store's purchase flow; the listener hears the outcome on the main thread. */
	public void launchPurchase(Activity activity, final String sku) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<String> bought = queryPurchases(sku);
				listener.onPurchasesUpdated(bought.isEmpty() ? BILLING_UNAVAILABLE : OK, bought);
			}
		});
	}
}

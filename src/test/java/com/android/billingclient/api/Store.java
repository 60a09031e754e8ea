package com.android.billingclient.api;

/** Test-only: makes the billing stand-in hold an item as bought. */
public final class Store {

	private Store() {
	}

	public static void own(String sku) {
		BillingClient.owned.add(sku);
	}

	public static void reset() {
		BillingClient.owned.clear();
	}
}

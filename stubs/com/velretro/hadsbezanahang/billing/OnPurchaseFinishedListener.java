// Stand-in for the store's in-app billing service (see BillingHelper).
package com.velretro.hadsbezanahang.billing;

public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(IabResult result, Purchase purchase);
}

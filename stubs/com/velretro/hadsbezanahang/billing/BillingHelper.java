// Stand-in for the store's in-app billing service, which is not rebuilt here. It answers as a
// store that is reachable but where nothing was paid; only a test's own call puts an item in
// paidItems.
package com.velretro.hadsbezanahang.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingHelper {

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;

	/** Items the store counts as paid. Only a test adds to it. */
	public static final Set<String> paidItems = new HashSet<String>();

	public BillingHelper(Context context, String key) {
	}

	public void startSetup(SetupFinishedListener listener) {
		listener.onSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnPurchaseFinishedListener listener, String payload) {
		if (paidItems.contains(sku))
			listener.onPurchaseFinished(new IabResult(RESULT_OK, "Success"), new Purchase());
		else
			listener.onPurchaseFinished(new IabResult(RESULT_USER_CANCELED, "Purchase not paid"), null);
	}

	public void queryInventoryAsync(InventoryListener listener) {
		Inventory inventory = new Inventory();
		for (String sku : paidItems)
			inventory.purchases.put(sku, new Purchase());
		listener.onInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), inventory);
	}

	/** The purchase flow answers at once, so no store result is ever left to handle. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}

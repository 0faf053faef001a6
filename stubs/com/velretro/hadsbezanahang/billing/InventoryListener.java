// Stand-in for the store's in-app billing service (see BillingHelper).
package com.velretro.hadsbezanahang.billing;

public interface InventoryListener {
	void onInventoryFinished(IabResult result, Inventory inventory);
}

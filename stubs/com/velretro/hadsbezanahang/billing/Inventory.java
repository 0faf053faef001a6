// Stand-in for the store's in-app billing service (see BillingHelper): the items owned.
package com.velretro.hadsbezanahang.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}

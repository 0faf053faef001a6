// Stand-in for the store's in-app billing service (see BillingHelper): one paid item.
package com.velretro.hadsbezanahang.billing;

public class Purchase {
	Purchase() {
	}
}

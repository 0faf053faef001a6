// Stand-in for the store's in-app billing service (see BillingHelper).
package com.velretro.hadsbezanahang.billing;

public interface SetupFinishedListener {
	void onSetupFinished(IabResult result);
}

/*
 * Handles the end of a purchase on the purchase screen. On failure it shows an error dialog and
 * keeps the screen open. On success it resets the stored purchases and closes the screen. Both
 * paths hide the progress indicator.
 */
package com.velretro.hadsbezanahang;

import com.velretro.hadsbezanahang.billing.IabResult;
import com.velretro.hadsbezanahang.billing.OnPurchaseFinishedListener;
import com.velretro.hadsbezanahang.billing.Purchase;

class PurchaseListener implements OnPurchaseFinishedListener {
	final Buy buy;

	PurchaseListener(Buy buy) {
		this.buy = buy;
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase) {
		if (result.isFailure()) {
			DialogUtils.showMessageDialog(buy.context, "خطا در خرید!");
			buy.showProgress(false);
		} else {
			// Purchases are reset before the screen finishes, so the reset runs while the screen
			// still exists.
			buy.resetPurchases();
			buy.showProgress(false);
			buy.finish();
		}
	}
}

/*
 * Starts the in-app purchase flow when the pay button is clicked, but only after the internet
 * check passes.
 */
package com.velretro.hadsbezanahang;

import android.view.View;

class PayClickListener implements View.OnClickListener {
	final Buy buy;

	PayClickListener(Buy buy) {
		this.buy = buy;
	}

	@Override
	public void onClick(View v) {
		boolean isConnected = DialogUtils.checkInternetConnection(buy.context);
		if (isConnected)
			buy.startPurchase();
	}
}

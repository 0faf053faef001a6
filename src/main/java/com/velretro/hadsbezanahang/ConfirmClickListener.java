/*
 * Starts an inventory query for the purchase screen when a button is clicked, but only when an
 * internet connection is found.
 */
package com.velretro.hadsbezanahang;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final Buy buy;

	ConfirmClickListener(Buy buy) {
		this.buy = buy;
	}

	@Override
	public void onClick(View v) {
		if (DialogUtils.checkInternetConnection(buy.context))
			buy.queryInventory();
	}
}

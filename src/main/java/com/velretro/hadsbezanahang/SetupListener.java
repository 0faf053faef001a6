/*
 * Receives the result of billing setup and records on the purchase screen whether billing is
 * usable, showing a dialog when it is not.
 */
package com.velretro.hadsbezanahang;

import com.velretro.hadsbezanahang.billing.IabResult;
import com.velretro.hadsbezanahang.billing.SetupFinishedListener;

class SetupListener implements SetupFinishedListener {
	final Buy buy;

	SetupListener(Buy buy) {
		this.buy = buy;
	}

	@Override
	public void onSetupFinished(IabResult result) {
        // Marked connected up front and reset on failure, so it ends true only when setup
        // succeeded.
        buy.connected = true;
        if (!result.isSuccess()) {
        	// Response code 3 gets its own fixed message. Any other failure shows a general
        	// message with the result text appended.
        	if(result.getResponse() == 3)
                DialogUtils.showMessageDialog(buy.context, "\u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0633\u0631\u0648\u06cc\u0633 \u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0632 \u0637\u0631\u06cc\u0642 \u0628\u0627\u0632\u0627\u0631 \u0631\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0646\u0645\u06cc \u06a9\u0646\u062f!");
        	else
        		DialogUtils.showMessageDialog(buy.context, "اشکال در راه اندازی پرداخت درون برنامه ای: " + result);
        	buy.connected = false;
        }
	}
}

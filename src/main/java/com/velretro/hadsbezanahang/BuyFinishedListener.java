/*
 * Reacts to the result of an inventory query: a failed query shows an error dialog. On success, an
 * owned purchase under this key makes the owner reset its purchases and finish, otherwise a
 * not-purchased dialog appears, and progress is hidden.
 */
package com.velretro.hadsbezanahang;

import com.velretro.hadsbezanahang.billing.IabResult;
import com.velretro.hadsbezanahang.billing.Inventory;
import com.velretro.hadsbezanahang.billing.InventoryListener;

class BuyFinishedListener implements InventoryListener {
	
	final Buy owner;
	
	BuyFinishedListener(Buy r) {
		owner = r;
    }
	
	@Override
	public void onInventoryFinished(IabResult result, Inventory i) {

        if (result.isFailure()) {
        	DialogUtils.showMessageDialog(owner.context, "خطا در بازیابی خرید: " + result);
        	
        } else {
        	
        	if(i.getPurchase("hadsbezanahang_buy") != null) {
        		
        		owner.resetPurchases();
        		owner.finish();
        	} else {
        		DialogUtils.showMessageDialog(owner.context, "شما قبلا این بازی را خریداری نکرده اید!");
        	}
        	owner.showProgress(false);
        }
	}
}

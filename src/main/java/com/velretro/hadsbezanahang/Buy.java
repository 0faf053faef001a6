/*
 * Screen for buying the full game through an in-app billing helper. onCreate builds the layout,
 * makes the header a tenth of the screen height, creates BillingHelper with a key built by
 * decodeConcat, and starts its setup with a SetupListener. The buy and confirm buttons get
 * listeners that hold this activity. startPurchase and queryInventory reach the helper only while
 * `connected` is true, and both open a wait dialog that a later showProgress(false) must close.
 * onActivityResult passes results to the helper, and onDestroy disposes of it.
 */
package com.velretro.hadsbezanahang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.velretro.hadsbezanahang.billing.BillingHelper;
import com.velretro.hadsbezanahang.billing.InventoryListener;
import com.velretro.hadsbezanahang.billing.OnPurchaseFinishedListener;

public class Buy extends Activity {

	/**
	 * Always this activity; it is used for dialogs and is cast to Activity for launchPurchaseFlow.
	 */
	Context context;

	// The helper object
	BillingHelper billingHelper;

	// Listener that's called when we finish querying the items we own
	InventoryListener inventoryListener = new BuyFinishedListener(this);

	// Listener that's called when a purchase flow finishes
	OnPurchaseFinishedListener purchaseListener = new PurchaseListener(this);

	/**
	 * Holds the dialog from the last showProgress(true); showProgress(false) dismisses it, so it
	 * needs an earlier true call.
	 */
	Dialog progressDialog;

	/**
	 * Gates startPurchase and queryInventory; as a field it starts false, so both show only the
	 * unsupported-device message until it is set true.
	 */
	boolean connected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_open_translate,
				R.anim.activity_close_zoom);
		setContentView(R.layout.buy);

		context = this;

		RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		DialogUtils.applyFontToViews(relativeLayout1, context);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);


		// calculate height of top cloud
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		RelativeLayout relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
		relativeHeader.setBackgroundResource(R.drawable.cloud2);
		// The header is a tenth of the screen height, so a 1920 px tall display gives 192 px.
		relativeHeader.getLayoutParams().height = height / 10;

		// public key is assembled from XOR-encoded parts
		String publicKey = getPublicKey();
		billingHelper = new BillingHelper(this, publicKey);
		// The setup result goes to a SetupListener that holds this activity.
		billingHelper.startSetup(new SetupListener(this));

		Button btn_pay = (Button) findViewById(R.id.btnBuy);
		btn_pay.setOnClickListener(new PayClickListener(this));

		Button btn_buyed = (Button) findViewById(R.id.btnBuyed);
		btn_buyed.setOnClickListener(new ConfirmClickListener(this));

	}

	/**
	 * Flips each char with k, so decoding twice with the same k gives back the input; for example
	 * 'A' (65) ^ 0x29 (41) = 104, which is 'h'.
	 */
	static String xorDecode(String x, int k) {
        char[] x1 = x.toCharArray();
        for (int i=0; i < x1.length; i+=1) {
            x1[i]^=k;
        }
        return String.valueOf(x1);
	}

	// decodes the parts and joins them in the order first, third, second
	static String decodeConcat(String x1, String x2, String x3, int k) {
		return xorDecode(x1, k)+xorDecode(x3, k)+xorDecode(x2, k);
	}

	private String getPublicKey() {
		return decodeConcat("","","",0x29);
	}

	public void startPurchase() {

		if (connected) {
			showProgress(true);
			// Starts the flow for the "hadsbezanahang_buy" item; request code 101011 marks the
			// result that comes back through onActivityResult to the helper.
			billingHelper.launchPurchaseFlow((Activity) context, "hadsbezanahang_buy", 101011,
					purchaseListener, "");
		} else {
			DialogUtils.showMessageDialog(context, "دستگاه شما سرویس پرداخت از طریق بازار را پشتیبانی نمی کند!");
		}
	}

	void showProgress(boolean show) {

		if (show) {
			progressDialog = DialogUtils.showWaitDialog(context);
		} else {
			progressDialog.dismiss();

		}

	}

	public void queryInventory() {
		if (connected) {
			showProgress(true);
			billingHelper.queryInventoryAsync(inventoryListener);
		} else {
			DialogUtils.showMessageDialog(context, "دستگاه شما سرویس پرداخت از طریق بازار را پشتیبانی نمی کند!");
		}
	}

	/**
	 * Clears every key in the default preferences, which also removes the "highscore" entries that
	 * Genres reads. It then sets "buyed" and returns RESULT_OK with the launching intent. setBuyed
	 * must run after the clear, or the clear would erase the flag.
	 */
	void resetPurchases() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		sharedPrefs.edit().clear().commit();
		Main.setBuyed(context);
		setResult(RESULT_OK, getIntent());
	}

	// It's important to dispose of the helper here
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (billingHelper != null)
			billingHelper.dispose();
		// Set to null after dispose so the disposed helper is not used again.
		billingHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the helper, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Swaps the opening animations so that leaving mirrors the entrance.
		overridePendingTransition(R.anim.activity_open_zoom,
				R.anim.activity_close_translate);
	}


}

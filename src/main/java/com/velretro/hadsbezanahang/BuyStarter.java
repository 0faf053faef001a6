package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.view.View;

/**
 * The buy full version of the app button click listener
 */
class BuyStarter implements View.OnClickListener {

	final Main main;

	BuyStarter(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		Intent intent = new Intent(main, Buy.class);
        // The outcome returns to Main's onActivityResult tagged with main.requestCode.
        main.startActivityForResult(intent, main.requestCode);
	}
}

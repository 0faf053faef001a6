/*
 * Opens the Genres screen flagged for one player when clicked; Main is not finished, so it stays
 * beneath.
 */
package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.view.View;

/**
 * The one player game button click listener
 */
class OnePlayerStarter implements View.OnClickListener {

	final Main main;

	OnePlayerStarter(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		Intent intent = new Intent(main, Genres.class);
		// TwoPlayerStarter sends true instead.
		intent.putExtra("twoplayer", false);
		main.startActivity(intent);
	}
}

/*
 * Opens the Genres screen flagged for two players when clicked; Main is not finished, so it stays
 * beneath.
 */
package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.view.View;

/**
 * The two players game button click listener
 */
class TwoPlayerStarter implements View.OnClickListener {

	final Main main;

	TwoPlayerStarter(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		Intent intent = new Intent(main, Genres.class);
		// OnePlayerStarter sends false instead.
		intent.putExtra("twoplayer", true);
		main.startActivity(intent);
	}
}

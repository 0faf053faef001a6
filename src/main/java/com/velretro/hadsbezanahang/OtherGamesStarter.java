/*
 * Opens the OtherGames screen when clicked, passing no extras.
 */
package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.view.View;

/**
 * The show other games button click listener
 */
class OtherGamesStarter implements View.OnClickListener {

	final Main main;

	OtherGamesStarter(Main main) {
		this.main = main;
	}

	public void onClick(View v) {
		Intent intent = new Intent(main, OtherGames.class);
		// Main is not finished, so Back returns to it.
		main.startActivity(intent);
	}
}

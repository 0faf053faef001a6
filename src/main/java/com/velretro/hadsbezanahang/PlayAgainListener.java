/*
 * Starts a new one player game with the result screen's genre, then finishes the result screen.
 */
package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.view.View;

/**
 * The continue and play again button click listener
 */
class PlayAgainListener implements View.OnClickListener {

	final OnePlayerResult result;

	PlayAgainListener(OnePlayerResult result) {
		this.result = result;
	}

	public void onClick(View v) {
		Intent intent = new Intent(result, OnePlayerGame.class);
		// Same "genre" key that the genre starters use.
		intent.putExtra("genre", result.genre);
		result.startActivity(intent);
		result.finish();
	}
}

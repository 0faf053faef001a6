/*
 * Starts a fresh two-player game in the same genre, replacing the current screen.
 */
package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.view.View;

class ReplayClickListener implements View.OnClickListener {
	final TwoPlayerGame game;

	ReplayClickListener(TwoPlayerGame game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		Intent intentTwoPlayerGame = new Intent(game, TwoPlayerGame.class);
		// Passing the current genre makes the replay use the same song set.
		intentTwoPlayerGame.putExtra("genre", game.genre);
		game.startActivity(intentTwoPlayerGame);
		// Finishing the old game keeps only one game screen on the back stack.
		game.finish();
	}
}

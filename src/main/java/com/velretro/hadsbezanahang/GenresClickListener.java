/*
 * Returns from a two-player game to the genre picker.
 */
package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.view.View;

class GenresClickListener implements View.OnClickListener {
	final TwoPlayerGame game;

	GenresClickListener(TwoPlayerGame game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
        Intent intentGenres = new Intent(game, Genres.class);
        // The "twoplayer" flag tells the genre picker that the choice is for two-player mode.
        intentGenres.putExtra("twoplayer", true);
        game.startActivity(intentGenres);
        // Closing the game means Back from the picker does not return to the finished game.
        game.finish();
	}
}

package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the All genre menu item; starts the one or two player
 * game with that genre
 */
class AllGenreStarter implements View.OnClickListener {
	
	/**
	 * Menu activity used as the intent context and finished once the game starts.
	 */
	final Genres genres;
	
	private final boolean twoPlayer;

	AllGenreStarter(Genres genres, boolean twoPlayer) {
		this.genres = genres;
		this.twoPlayer = twoPlayer;
	}

	@Override
	public void onClick(View v) {
		// Start the game
		Intent intent = new Intent(genres, twoPlayer ? TwoPlayerGame.class
				: OnePlayerGame.class);
		// PlayAgainListener reuses this "genre" key to restart with the same genre.
		intent.putExtra("genre", Genre.ALL);
		genres.startActivity(intent);
		// The menu leaves the back stack, so back from the game skips it.
		genres.finish();
	}
}

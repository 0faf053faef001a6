package com.velretro.hadsbezanahang;

import android.content.Intent;
import android.view.View;

/**
 * Click listener that returns to the one player genre selection
 */
class BackToGenresListener implements View.OnClickListener {

	final OnePlayerResult result;

	BackToGenresListener(OnePlayerResult result) {
		this.result = result;
	}

	public void onClick(View v) {
		Intent intent = new Intent(result, Genres.class);
		// Always returns to one player genre selection, and the result screen is finished.
		intent.putExtra("twoplayer", false);
		result.startActivity(intent);
		result.finish();
	}
}

/*
 * Lets the player pick one of four genres: POP, SONNATI, TITRAJ and ALL. Each genre sits in its
 * own included view that holds a button and a high-score text. For each genre, the button text is
 * shaped by TextShaper and the score is read from default shared preferences. A click listener is
 * built from this activity and the twoplayer flag of the launching intent.
 */
package com.velretro.hadsbezanahang;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Genres extends Activity {
	Context context;

	/**
	 * The key is "highscore" plus the code, so code 3 reads "highscore3". A missing key yields 0,
	 * and the screen shows "0".
	 */
	private String getHighscore(int genreCode) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		int defaultValue = 0;
		int highScore = sharedPref.getInt("highscore"
				+ String.valueOf(genreCode), defaultValue);

		return String.valueOf(highScore);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_open_translate,
				R.anim.activity_close_zoom);
		setContentView(R.layout.genres);

		context = this;

		RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		DialogUtils.applyFontToViews(relativeLayout1, context);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);


		// The extra defaults to false when absent, which means one-player mode.
		boolean isTwoPlayer = getIntent().getBooleanExtra("twoplayer", false);

		// calculate height of top cloud
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		RelativeLayout relativeHeader = (RelativeLayout) findViewById(R.id.relativeHeader);
		relativeHeader.setBackgroundResource(R.drawable.cloud);
		// The header takes a tenth of the screen height, the same rule the Buy screen uses.
		relativeHeader.getLayoutParams().height = screenHeight / 10;

		View viewGenre1 = findViewById(R.id.viewGenre1);

		// All four genre views reuse the IDs btnGenre and txtHighscore, so each lookup is scoped
		// to its container view rather than the whole activity.
		Button btnGenre1 = (Button) viewGenre1.findViewById(R.id.btnGenre);
		btnGenre1.setText(TextShaper.shapeText(Genre.POP.getGenreName()));
		TextView txtHighscore1 = (TextView)viewGenre1.findViewById(R.id.txtHighscore);
		txtHighscore1.setText(getHighscore(Genre.POP.getCode()));
		btnGenre1.setOnClickListener(new PopGenreStarter(this, isTwoPlayer));

		View viewGenre2 = findViewById(R.id.viewGenre2);
		Button btnGenre2 = (Button) viewGenre2.findViewById(R.id.btnGenre);
		btnGenre2.setText(TextShaper.shapeText(Genre.SONNATI.getGenreName()));
		TextView txtHighscore2 = (TextView)viewGenre2.findViewById(R.id.txtHighscore);
		txtHighscore2.setText(getHighscore(Genre.SONNATI.getCode()));
		btnGenre2.setOnClickListener(new SonnatiGenreStarter(this, isTwoPlayer));

		View viewGenre3 = findViewById(R.id.viewGenre3);
		Button btnGenre3 = (Button) viewGenre3.findViewById(R.id.btnGenre);
		btnGenre3.setText(TextShaper.shapeText(Genre.TITRAJ.getGenreName()));
		TextView txtHighscore3 = (TextView)viewGenre3.findViewById(R.id.txtHighscore);
		txtHighscore3.setText(getHighscore(Genre.TITRAJ.getCode()));
		btnGenre3.setOnClickListener(new TitrajGenreStarter(this, isTwoPlayer));

		View viewGenre4 = findViewById(R.id.viewGenre4);
		Button btnGenre4 = (Button) viewGenre4.findViewById(R.id.btnGenre);
		btnGenre4.setText(TextShaper.shapeText(Genre.ALL.getGenreName()));
		TextView txtHighscore4 = (TextView)viewGenre4.findViewById(R.id.txtHighscore);
		txtHighscore4.setText(getHighscore(Genre.ALL.getCode()));
		btnGenre4.setOnClickListener(new AllGenreStarter(this, isTwoPlayer));

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reverses the opening animations on leaving.
		overridePendingTransition(R.anim.activity_open_zoom,
				R.anim.activity_close_translate);
	}

}

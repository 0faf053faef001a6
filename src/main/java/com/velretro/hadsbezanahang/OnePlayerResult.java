/*
 * Shows the end of a one-player game using the score, genre and played tracks passed in the
 * intent. A high-score badge appears when saveHighScore stores a new best for the genre. The
 * tracks are listed through SongAdapter, and a played key is written to SharedPreferences for
 * each, in the form OnePlayerGame clears when a pool runs short. The two buttons get
 * PlayAgainListener and BackToGenresListener, and onStop releases resultPlayer.
 */
package com.velretro.hadsbezanahang;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class OnePlayerResult extends Activity
{
	Genre genre;
	
	Context appContext;
	
	/**
	 * Static, so it outlives the instance; onStop stops it, releases it and clears the reference.
	 */
	public static MediaPlayer resultPlayer;
	
	/**
	 * Stores localScore under highscore<code> only when it beats the stored value, which reads as
	 * 0 when none is stored. A tie returns false and writes nothing: stored 300 with a score of
	 * 300 stays 300.
	 */
	private Boolean saveHighScore(int genreCode, int localScore)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int currentHighscore = prefs.getInt("highscore" + String.valueOf(genreCode), 0);
		boolean newScore = true;
		
		if (localScore > currentHighscore)
			prefs
				.edit()
				.putInt("highscore" + String.valueOf(genreCode), localScore)
				.commit();
		else
        	newScore = false;
		
		return newScore;
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneplayer_result);
		
		appContext = this;
		
		DialogUtils.applyFontToViews((RelativeLayout)findViewById(R.id.relativeLayout1), appContext);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	int screenWidth = displaymetrics.widthPixels;
		
		genre = (Genre)getIntent().getSerializableExtra("genre");
		int localScore = getIntent().getIntExtra("score", 0);
		
		TextView txtScore = (TextView)findViewById(R.id.txtScore);
		txtScore.setText(String.valueOf(localScore));
		
		if (saveHighScore(genre.getCode(), localScore))
		{
			ImageView highScoreImage = (ImageView)findViewById(R.id.imageHighscore);
			highScoreImage.setVisibility(View.VISIBLE);
			highScoreImage.getLayoutParams().width = screenWidth / 5;
			highScoreImage.getLayoutParams().height = screenWidth / 5;
		}
		
		RelativeLayout relativeScore = (RelativeLayout)findViewById(R.id.relativeScore);
		relativeScore.setBackgroundResource(R.drawable.score_bg);
		// Score panel a third of the screen wide and a sixth high, e.g. 360 x 180 on a 1080 px
		// wide screen.
		relativeScore.getLayoutParams().width = screenWidth / 3;
		relativeScore.getLayoutParams().height = screenWidth / 6;
		
		ListView listSongs = (ListView)findViewById(R.id.listSongs);
		ArrayList<Track> songs = (ArrayList<Track>)getIntent().getSerializableExtra("songs");
		
		SongAdapter sa = new SongAdapter(this, R.layout.row_song, songs);
		listSongs.setAdapter(sa);
		
		// mark songs as played
		
		String parentCode = String.valueOf(genre.getCode());
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		
		for (Track track : songs)
		{
			// track.folder is the track's own genre, so in an all-genres game the key becomes
			// 1_<ALL code>_<track genre>_<fileName>.
			String currentKey = "1_" + parentCode + "_" + track.folder + "_" + track.fileName;
			editor.putBoolean(currentKey, true);
		}
		
		editor.commit();
		
		Button btnAgain = (Button)findViewById(R.id.btnAgain);
		btnAgain.setOnClickListener(new PlayAgainListener(this));
		
		Button btnGenres = (Button)findViewById(R.id.btnGenres);
		btnGenres.setOnClickListener(new BackToGenresListener(this));
	}
	
	@Override
	protected void onStop()
	{
		if (resultPlayer != null)
		{
			resultPlayer.stop();
			resultPlayer.release();
			resultPlayer = null;
		}

		super.onStop();
	}
}

/*
 * Runs a ten-level music quiz. Each level plays a track from the app assets, offers four answer
 * buttons and scores the answer by time. onCreate sizes the views and loads the track pools: one
 * genre's list, or pop, sonnati and titraj lists mixed through a random genreSequence. It also
 * decides which levels ask for the title instead of the singer. Each round runs loadRound, then
 * fillAnswers, playSong and startQuestionTimer; onClick scores the press and posts
 * AnswerRevealTask. nextLevel loads the next round, or after the last level hands the played
 * tracks, score and genre to OnePlayerResult once, guarded by finished.
 */
package com.velretro.hadsbezanahang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class OnePlayerGame extends Activity implements View.OnClickListener
{
	/**
	 * Genre chosen on the previous screen, read from the "genre" extra and passed unchanged to the
	 * result screen.
	 */
	Genre genre;
	
	Context appContext;
	
	/**
	 * Star badge shown after an answer with the time left and the points won.
	 */
	RelativeLayout starLayout;
	
	/**
	 * Clock hand image; its rotation animation restarts with every question timer.
	 */
	ImageView tickImage;
	
	float displayDensity;

	/**
	 * Sets how many levels a game has: the level icons, the slots in genreSequence and guessModes,
	 * and the unplayed tracks a single-genre game needs.
	 */
	int questionCount = 10;
	/**
	 * Set to 15 in onCreate; the question timer runs for timeLimitSeconds * 1000 ms.
	 */
	int timeLimitSeconds;
	
	int levelIconSize;
	int countdownSize;
	
	/**
	 * Level number starting at 1, so lists kept per level are read at currentLevel - 1.
	 */
	int currentLevel;
	int score;
	int spareCounter;
	int screenWidth;
	int screenHeight;
	int displayDpi;
	
	/**
	 * Millisecond value that onClick turns into points and into the time shown on the star.
	 */
	long elapsedTime;
	
	/**
	 * While true, answer clicks are ignored.
	 */
	boolean answered;
	/**
	 * Set once the result screen is launched, so later nextLevel calls do nothing.
	 */
	boolean finished;
	boolean allGenres;
	
	/**
	 * One entry per level: 1 asks for the title, 0 for the singer.
	 */
	ArrayList<Integer> guessModes;
	/**
	 * Genre of each level in all-genres mode: 4 POP, 3 SONNATI and 3 TITRAJ slots in random order.
	 */
	ArrayList<Genre> genreSequence;
	/**
	 * For each played level, the track's index within the song list that was current for that
	 * level.
	 */
	ArrayList<Integer> playedIndexes;
	/**
	 * Indexes into currentSongs that may still be picked. In all-genres mode it is the same list
	 * object as one of the three per-genre pools, so removing from it shrinks that pool.
	 */
	ArrayList<Integer> candidateIndexes;
	ArrayList<Integer> popCandidates;
	ArrayList<Integer> sonnatiCandidates;
	ArrayList<Integer> titrajCandidates;
	ArrayList<ImageView> levelIcons;
	/**
	 * Song list for the current round; in all-genres mode it points at popSongs, sonnatiSongs or
	 * titrajSongs.
	 */
	ArrayList<Track> currentSongs;	
	ArrayList<Track> popSongs;
	ArrayList<Track> sonnatiSongs;
	ArrayList<Track> titrajSongs;
	ArrayList<Button> answerButtons;
	
	MediaPlayer player;
	
	/**
	 * Countdown for the current question, replaced each round and cancelled on an answer and in
	 * onStop.
	 */
	CountDownTimer questionTimer;
	
	/**
	 * Position of the correct answer in answerButtons, so a wrong press can also light it up.
	 */
	int correctIndex;
	/**
	 * Copied from guessModes in loadRound and read by fillAnswers.
	 */
	int guessMode;
		
	/**
	 * Handles a press on any of the four answer buttons and acts only on the first press of a
	 * round. The right button carries tag 1 from fillAnswers. A correct press colours the level
	 * icon and the button, adds points and marks the track played. A wrong press also lights up
	 * the correct button. The star then shows the time left and the points, and AnswerRevealTask
	 * runs one second later.
	 */
	public void onClick(View v)
	{
		if (!answered)
		{
			answered = true;
			// Stopping the timer and the song first keeps them from running on during the reveal.
			questionTimer.cancel();
			
			if (player != null)
				player.stop();
			
			Button answerButton = (Button)v;
			
			int points = 0;
			
			if ((Integer)(answerButton.getTag()) == 1)
			{
				levelIcons.get(currentLevel - 1).setImageResource(R.drawable.level_correct);
				answerButton.setBackgroundResource(R.drawable.button_answer_correct);
				// Integer division drops the part below 100 ms first: elapsedTime 7350 gives 73 *
				// 5 = 365 points.
				points = (int)(elapsedTime / 100 * 5);
				addScore(points);				
				// playedIndexes holds one entry per round already loaded, so currentLevel - 1
				// picks this round's track.
				currentSongs.get(playedIndexes.get(currentLevel - 1)).played = true;
			}
			else
			{
				levelIcons.get(currentLevel - 1).setImageResource(R.drawable.level_incorrect);
				answerButton.setBackgroundResource(R.drawable.button_answer_incorrect);
				answerButtons.get(correctIndex).setBackgroundResource(R.drawable.button_answer_correct);
			}
			
			// Seconds left on the clock. With the 15 s limit and elapsedTime 7350, (15000 - 7350)
			// / 1000 = 7.65, which is then shown with one decimal digit.
			float time = (timeLimitSeconds * 1000 - elapsedTime) / 1000f;
			
			TextView txtStarTime = (TextView)findViewById(R.id.txtStarTime);
			DecimalFormat timeFormat = new DecimalFormat("##.#");
			txtStarTime.setText(timeFormat.format(time));
			
			TextView txtStarScore = (TextView)findViewById(R.id.txtStarScore);
			txtStarScore.setText(String.valueOf(points));
			
			starLayout.setVisibility(View.VISIBLE);
			
			Animation starAnimation = AnimationUtils.loadAnimation(appContext, R.anim.score_scale);
			starLayout.startAnimation(starAnimation);
			
			// The one-second delay keeps the colours and the star on screen before
			// AnswerRevealTask runs.
			new Handler().postDelayed(new AnswerRevealTask(this, answerButton), 1000);
		}
	}
		
	/**
	 * Adds to the running total and redraws the score text; adding 0 redraws the same value.
	 */
	private void addScore(int add)
	{
		TextView txtScore = (TextView)findViewById(R.id.txtScore);
		score += add; 
		txtScore.setText(String.valueOf(score));
	}
	
	/**
	 * Puts the correct text on one random button and distinct wrong texts on the rest. guessMode 0
	 * shows singer, and guessMode 1 shows title.
	 */
	private void fillAnswers(Track correctTrack)
	{		
		// Wrong answers are drawn from the whole current song list, not only from the unplayed
		// candidates.
		int max = currentSongs.size();
		
        Random r = new Random();        
        // Random button for the right answer; for example, 2 leaves buttons 0, 1 and 3 for wrong
        // answers.
        correctIndex = r.nextInt(answerButtons.size());
        
        // Keys of the wrong answers placed this round, so no wrong text repeats; the correct
        // answer is kept out by the direct comparison below.
        ArrayList<String> answerTexts = new ArrayList<String>();
        
        for (int i = 0; i < answerButtons.size(); i++)        	        	
        {
        	Button answerButton = answerButtons.get(i);
        	
        	if (i == correctIndex)
        	{
        		if (guessMode == 0)
        			answerButton.setText(TextShaper.shapeText(correctTrack.singer));
        		else if (guessMode == 1)
        			answerButton.setText(TextShaper.shapeText(correctTrack.title));
        		
        		answerButton.setTag(1);
        	}
        	else
        	{
        		boolean filled = false;
        		
        		// Retries random tracks until one differs from the correct answer and from every
        		// wrong answer placed so far.
        		while (!filled)
        		{
	        		int index = r.nextInt(max);
	        		
	        		if (guessMode == 0)
	        		{
		        		// Duplicates are checked by singerId, not by the shown singer, so two
		        		// tracks with equal text but different keys can both appear.
		        		if (!correctTrack.singerId.contentEquals(currentSongs.get(index).singerId) && !answerTexts.contains(currentSongs.get(index).singerId))
		        		{
		        			answerButton.setText(TextShaper.shapeText(currentSongs.get(index).singer));
		        			answerButton.setTag(0);
		        			
		        			answerTexts.add(currentSongs.get(index).singerId);
	        				filled = true;
		        		}
	        		}
	        		else if (guessMode == 1)
	        		{
		        		// Titles are compared by their exact text.
		        		if (!correctTrack.title.contentEquals(currentSongs.get(index).title) && !answerTexts.contains(currentSongs.get(index).title))
		        		{
		        			answerButton.setText(TextShaper.shapeText(currentSongs.get(index).title));
		        			answerButton.setTag(0);
		        			
		        			answerTexts.add(currentSongs.get(index).title);
	        				filled = true;
		        		}
	        		}
        		}
        	}
        }
		
	}
	
	/**
	 * Sets up the round for currentLevel. It picks the song list and pool for this level's genre,
	 * labels the guess mode, chooses a random track from the pool, fills the buttons, starts the
	 * song and the timer, records the track in playedIndexes and shows its genre name. The chosen
	 * slot is then removed from the pool, so later rounds can't repeat the track.
	 */
	final void loadRound()
	{
		if (allGenres)
		{
			// Both lists are switched together so that candidateIndexes always indexes into
			// currentSongs.
			switch (genreSequence.get(currentLevel - 1))
			{
				case POP:
					currentSongs = popSongs;
					candidateIndexes = popCandidates;				
					break;
				case SONNATI:
					currentSongs = sonnatiSongs;
					candidateIndexes = sonnatiCandidates;
					break;
				case TITRAJ:
					currentSongs = titrajSongs;
					candidateIndexes = titrajCandidates;
					break;
			}
		}
		
		int max = candidateIndexes.size();
						
        Random r = new Random();
        
        guessMode = guessModes.get(currentLevel - 1);
        
        TextView txtGuessMode = (TextView)findViewById(R.id.txtGuessMode);
        txtGuessMode.setText(guessMode == 0 ? TextShaper.shapeText("خواننده؟") : TextShaper.shapeText("نام آهنگ؟"));
        
        TextView txtGenre = (TextView)findViewById(R.id.txtGenre);
        
		boolean loaded = false;
		
		while (!loaded)
		{
			// Random slot in the pool; an empty pool makes nextInt(0) throw
			// IllegalArgumentException.
			int index = r.nextInt(max);

			fillAnswers(currentSongs.get(candidateIndexes.get(index)));
			
			playSong(currentSongs.get(candidateIndexes.get(index)));
			startQuestionTimer();
			
			// Recorded before the remove below, because index points into candidateIndexes and
			// removing shifts the later entries.
			playedIndexes.add(candidateIndexes.get(index));
			
			String genreName = "";
			// The track's folder is parsed as a genre code. A folder that isn't a number throws
			// NumberFormatException, and a code that no Genre matches leaves the label empty.
			int genreCode = Integer.parseInt(currentSongs.get(candidateIndexes.get(index)).folder);
			Genre[] genres = Genre.values();
			for (Genre genre : genres)
				if (genreCode == genre.getCode())
					genreName = genre.getGenreName();
			
			txtGenre.setText(TextShaper.shapeText(genreName));
			
			// In all-genres mode this removes from the shared per-genre pool, so that genre's
			// later levels skip the track too.
			candidateIndexes.remove(index);
			loaded = true;
		}
	}

	/**
	 * Replaces any earlier player with a new one that plays the asset <folder>/<fileName>.mp3 from
	 * the start. The previous player is stopped and released first, so only one song plays and its
	 * resources are freed. Any failure is printed and the round goes on without sound.
	 */
	private void playSong(Track track)
	{
		try
		{
			if (player != null)
			{
				player.stop();
				player.release();
			}
			
			player = new MediaPlayer();
			
			AssetManager assets = getAssets();
			AssetFileDescriptor afd = assets.openFd(String.valueOf(track.folder) + "/" + track.fileName + ".mp3");
			
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			
			// The descriptor may be closed once setDataSource has returned, because the player
			// keeps its own reference.
			afd.close();
			
			// prepare is synchronous, so the UI thread waits until the file is ready to play.
			player.prepare();
			player.start();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Moves to the next round. After level questionCount it instead launches OnePlayerResult with
	 * the played tracks in level order, the score and the genre, then closes this screen.
	 */
	final void nextLevel()
	{
		if (!finished)
		{
			if (currentLevel >= questionCount)
			{
				finished = true;
				
			    Intent result = new Intent(this, OnePlayerResult.class);
			    
			    ArrayList<Track> result_tracks = new ArrayList<Track>();
				
				for (int i = 0; i < playedIndexes.size(); i++)
				{
					if (allGenres)
					{
						// playedIndexes hold positions within each level's own genre list, so the
						// list is chosen again per level; i matches the level because each round
						// adds exactly one entry.
						switch (genreSequence.get(i))
						{
							case POP:
								currentSongs = popSongs;								
								break;
							case SONNATI:
								currentSongs = sonnatiSongs;
								break;
							case TITRAJ:
								currentSongs = titrajSongs;
								break;
						}
					}
					
					Track track = currentSongs.get(playedIndexes.get(i));
					result_tracks.add(track);
				}
					
			    // The tracks travel as a Serializable list extra.
			    result.putExtra("songs", result_tracks);
			    result.putExtra("score", score);
			    result.putExtra("genre", genre);
			    
			    startActivity(result);
			    // Finishing here means Back from the result screen doesn't return to the ended
			    // game.
			    finish();
			}
			else
			{
				// Incremented first, because loadRound reads currentLevel - 1.
				currentLevel++;
				
				loadRound();
			}
		}
	}
	
	/**
	 * Cancels any running question timer and starts a new QuestionCountdownTimer of
	 * timeLimitSeconds * 1000 ms (15000) with one-second ticks that writes to the timer text, then
	 * restarts the clock hand animation.
	 */
	private void startQuestionTimer()
	{
		final TextView txtTimer = (TextView)findViewById(R.id.txtTimer);
		
		if (questionTimer != null)
			questionTimer.cancel();
		
		questionTimer = new QuestionCountdownTimer(this, timeLimitSeconds * 1000, 1000, txtTimer);
		questionTimer.start();
		
		Animation tickAnimation = AnimationUtils.loadAnimation(appContext, R.anim.timer_rotate);
		tickImage.startAnimation(tickAnimation);		
	}
	
	/**
	 * Builds the game screen. It sizes the level bar, clock, star and score panels from the
	 * screen, starts the 3200 ms ReadyCountdownTimer and loads the track pools for the chosen
	 * genre. A pool that runs short is refilled with every track and its played keys are cleared
	 * from SharedPreferences. In all-genres mode it also lays out the genre of each level, and it
	 * picks which 4 of the 10 levels ask for the title.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		setContentView(R.layout.oneplayer_game);
		
		appContext = this;
		
		DialogUtils.applyFontToViews((RelativeLayout)findViewById(R.id.relativeLayout1), appContext);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		displayDpi = metrics.densityDpi;
		displayDensity = metrics.density;		
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	screenHeight = displaymetrics.heightPixels;
    	screenWidth = displaymetrics.widthPixels;
		
		// Width is split into questionCount + 2 parts, so 1080 px / 12 gives 90 px per icon.
		levelIconSize = screenWidth / (questionCount + 2);
		
		// Scales the clock by screen density. Below 1 it uses height / 6. From 1.0 up to 2.0 it uses
		// width / 3. At 2.0 and above it uses width / 2.5, so 1080 px gives 432.
		if (displayDensity < 1)
			countdownSize = screenHeight / 6;
		else if (displayDensity == 1.0f)
			countdownSize = screenWidth / 3;
		else if (displayDensity < 2.0f)
			countdownSize = screenWidth / 3;
		else if (displayDensity >= 2.0f)
			countdownSize = (int)(screenWidth / 2.5f);

		timeLimitSeconds = 15;
		
		genre = (Genre)getIntent().getSerializableExtra("genre");
		
		LinearLayout linearLevel = (LinearLayout)findViewById(R.id.linearLevel);
		levelIcons = new ArrayList<ImageView>();
		
        LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 4 dp gap between level icons, converted to pixels.
        levelParams.rightMargin = (int)(4 * displayDensity);
		
        for (int i = 0; i < questionCount; i++)
		{
			ImageView imageLevel = new ImageView(this);
			imageLevel.setImageResource(R.drawable.level);
	        
	        linearLevel.addView(imageLevel, levelParams);
	        
	        imageLevel.getLayoutParams().width = levelIconSize;
	        imageLevel.getLayoutParams().height = levelIconSize;
	        
	        levelIcons.add(imageLevel);
		}
		
		RelativeLayout countdownLayout = (RelativeLayout)findViewById(R.id.relativeCountdown);
		countdownLayout.setBackgroundResource(R.drawable.countdown_bg);
		countdownLayout.getLayoutParams().width = countdownSize;
		countdownLayout.getLayoutParams().height  = countdownSize;
		
		TextView txtCountdown = (TextView)findViewById(R.id.txtCountdown);
		
		// Pre-game countdown of 3200 ms with a tick every 1000 ms.
		CountDownTimer countdownTimer = new ReadyCountdownTimer(this, 3200, 1000, txtCountdown, countdownLayout);
		countdownTimer.start();
		
		RelativeLayout genreLayout = (RelativeLayout)findViewById(R.id.relativeGenre);
		genreLayout.setBackgroundResource(R.drawable.cloud);
		genreLayout.getLayoutParams().height = countdownSize / 3;
		
		RelativeLayout relativeScoreTop = (RelativeLayout)findViewById(R.id.relativeScoreTop);
		relativeScoreTop.setBackgroundResource(R.drawable.score_top);
		relativeScoreTop.getLayoutParams().width = countdownSize;
		relativeScoreTop.getLayoutParams().height = countdownSize / 3;
		
		RelativeLayout relativeScoreBottom = (RelativeLayout)findViewById(R.id.relativeScoreBottom);
		relativeScoreBottom.setBackgroundResource(R.drawable.score_bottom);
		relativeScoreBottom.getLayoutParams().width = countdownSize;
		relativeScoreBottom.getLayoutParams().height = countdownSize / 2;
		
		ImageView clockImage = (ImageView)findViewById(R.id.imageClock);
		tickImage = (ImageView)findViewById(R.id.imageTick);
		
		clockImage.getLayoutParams().width = countdownSize;
		clockImage.getLayoutParams().height = countdownSize;
		
		tickImage.getLayoutParams().width = countdownSize;
		tickImage.getLayoutParams().height = countdownSize;
		
		starLayout = (RelativeLayout)findViewById(R.id.relativeStar);
		starLayout.setBackgroundResource(R.drawable.score_star);
		starLayout.getLayoutParams().width = countdownSize;
        starLayout.getLayoutParams().height = countdownSize; 
		
		Button btnAnswer1 = (Button)findViewById(R.id.btnAnswer1);
		Button btnAnswer2 = (Button)findViewById(R.id.btnAnswer2);
		Button btnAnswer3 = (Button)findViewById(R.id.btnAnswer3);
		Button btnAnswer4 = (Button)findViewById(R.id.btnAnswer4);
		
		btnAnswer1.setOnClickListener(this);
		btnAnswer2.setOnClickListener(this);
		btnAnswer3.setOnClickListener(this);
		btnAnswer4.setOnClickListener(this);
		
		answerButtons = new ArrayList<Button>();
		answerButtons.add(btnAnswer1);
		answerButtons.add(btnAnswer2);
		answerButtons.add(btnAnswer3);
		answerButtons.add(btnAnswer4);
		
		for (int i = 0; i < answerButtons.size(); i++)
		{
			Button currentButton = answerButtons.get(i);
			currentButton.setBackgroundResource(R.drawable.selector_button_answer);
		}
		
		// Genre.ALL mixes the three genre pools; any other genre uses a single list.
		allGenres = (genre == Genre.ALL);
		
		if (!allGenres)
		{			
			currentSongs = SongLoader.loadSongs(appContext, genre, "1", allGenres);
			
			playedIndexes = new ArrayList<Integer>();
			candidateIndexes = new ArrayList<Integer>();
			
			for (int i = 0; i < currentSongs.size(); i++)
				if (!currentSongs.get(i).excluded)
					candidateIndexes.add(i);
			
			// reset the played marks when fewer than 10 unplayed tracks remain
			if (candidateIndexes.size() < questionCount)
			{
				// Falls back to every track of the genre when the unplayed pool can't fill all
				// questionCount levels.
				candidateIndexes = new ArrayList<Integer>();
				
				String parentCode = String.valueOf(genre.getCode());
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				
				for (int i = 0; i < currentSongs.size(); i++)
				{
					// Key form 1_<genre>_<genre>_<fileName>, the same key OnePlayerResult writes
					// when a track's folder equals the genre code.
					String currentKey = "1_" + parentCode + "_" + parentCode + "_" + currentSongs.get(i).fileName;
					editor.remove(currentKey);
					
					candidateIndexes.add(i);
				}
				
				// commit writes synchronously, so the cleared keys are stored before the game
				// starts.
				editor.commit();
			}
		
		}
		else
		{			
			popSongs = SongLoader.loadSongs(appContext, Genre.POP, "1", allGenres);
			sonnatiSongs = SongLoader.loadSongs(appContext, Genre.SONNATI, "1", allGenres);
			titrajSongs = SongLoader.loadSongs(appContext, Genre.TITRAJ, "1", allGenres);
			
			playedIndexes = new ArrayList<Integer>();
			
			popCandidates = new ArrayList<Integer>();
			
			for (int i = 0; i < popSongs.size(); i++)
				if (!popSongs.get(i).excluded)
					popCandidates.add(i);
			
			// Four pop tracks are needed because ten levels minus 3 sonnati and 3 titraj leave 4
			// pop levels.
			if (popCandidates.size() < 4)
			{
				popCandidates = new ArrayList<Integer>();
				
				String parentCode = String.valueOf(genre.getCode());
				String popCode = String.valueOf(Genre.POP.getCode());
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				
				for (int i = 0; i < popSongs.size(); i++)
				{
					// The ALL code is the parent part, matching the key OnePlayerResult writes for
					// a pop track in an all-genres game when its folder is the pop code.
					String currentKey = "1_" + parentCode + "_" + popCode + "_" + popSongs.get(i).fileName;
					editor.remove(currentKey);
					
					popCandidates.add(i);
				}
				
				editor.commit();
			}
			
			sonnatiCandidates = new ArrayList<Integer>();
			
			for (int i = 0; i < sonnatiSongs.size(); i++)
				if (!sonnatiSongs.get(i).excluded)
					sonnatiCandidates.add(i);
			
			// Three each for sonnati and titraj, one for each level of that genre.
			if (sonnatiCandidates.size() < 3)
			{
				sonnatiCandidates = new ArrayList<Integer>();
				
				String parentCode = String.valueOf(genre.getCode());
				String sonnatiCode = String.valueOf(Genre.SONNATI.getCode());
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				
				for (int i = 0; i < sonnatiSongs.size(); i++)
				{
					String currentKey = "1_" + parentCode + "_" + sonnatiCode + "_" + sonnatiSongs.get(i).fileName;
					editor.remove(currentKey);
					
					sonnatiCandidates.add(i);
				}
				
				editor.commit();
			}
			
			titrajCandidates = new ArrayList<Integer>();
			
			for (int i = 0; i < titrajSongs.size(); i++)
				if (!titrajSongs.get(i).excluded)
					titrajCandidates.add(i);
			
			if (titrajCandidates.size() < 3)
			{
				titrajCandidates = new ArrayList<Integer>();
				
				String parentCode = String.valueOf(genre.getCode());
				String titrajCode = String.valueOf(Genre.TITRAJ.getCode());
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				
				for (int i = 0; i < titrajSongs.size(); i++)
				{
					String currentKey = "1_" + parentCode + "_" + titrajCode + "_" + titrajSongs.get(i).fileName;
					editor.remove(currentKey);
					
					titrajCandidates.add(i);
				}
				
				editor.commit();
			}
			
			// choose 3 sonnati, 3 titraj at random
			
			ArrayList<Integer> indexes = new ArrayList<Integer>();
			// Every slot starts as POP; the two loops below turn 3 of the slots into SONNATI and 3
			// of the rest into TITRAJ.
			Genre[] sequence = new Genre[questionCount];
			
			for (int i = 0; i < questionCount; i++)
			{
				indexes.add(i);
				sequence[i] = Genre.POP;
			}
			
			Random r = new Random();
			
			for (int i = 0; i < 3; i++)
			{
				// Each pick is removed from indexes, so the 6 chosen slots are distinct. With
				// indexes 0..9, picking entry 4 sets sequence[4] and leaves 0..3 and 5..9.
				int index = r.nextInt(indexes.size());
				sequence[indexes.get(index)] = Genre.SONNATI;
				indexes.remove(index);
			}
			
			for (int i = 0; i < 3; i++)
			{
				int index = r.nextInt(indexes.size());
				sequence[indexes.get(index)] = Genre.TITRAJ;
				indexes.remove(index);
			}
			
			genreSequence = new ArrayList<Genre>();
			
			for (int i = 0; i < questionCount; i++)
				genreSequence.add(sequence[i]);
		}
		
		score = 0;
		currentLevel = 1;
		// Answer clicks stay ignored until the first round is in play.
		answered = true;
		finished = false;
		
		ArrayList<Integer> textIndexes = new ArrayList<Integer>();
		
		// Draws four distinct level indexes from 0..questionCount-1, retrying duplicates; those
		// levels ask for the title and the other six for the singer.
		for (int i = 0; i < 4; i++)
		{
		        Random r = new Random();
		        boolean filled = false;
		        
		        while (!filled)
		        {
		        	int index = r.nextInt(questionCount);
		            if (!textIndexes.contains(index))
		            {
		            	textIndexes.add(index);
		        		filled = true;
		            }
		        }
		}
		
		guessModes = new ArrayList<Integer>();
		
		for (int i = 0; i < questionCount; i++)
		{
			if (textIndexes.contains(i))
				guessModes.add(1);
			else
				guessModes.add(0);
		}
	}
	
	/**
	 * Every pause finishes the activity, so leaving the screen ends the game.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		finish();
	}
	
	@Override
	protected void onStop()
	{
		// Nulling the player after release keeps a later playSong or onStop from calling into the
		// released one.
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
		}

		if (questionTimer != null)
		{
			questionTimer.cancel();
		}

		super.onStop();
	}
		 
	@Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
		
        // This runs after layout, when getHeight returns the real size; capping the max height
        // there keeps longer answer texts from making the buttons grow.
        for (int i = 0; i < answerButtons.size(); i++)
        	answerButtons.get(i).setMaxHeight(answerButtons.get(i).getHeight());
    }
}

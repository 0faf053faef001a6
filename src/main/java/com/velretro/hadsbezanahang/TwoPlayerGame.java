/*
 * Runs a split-screen quiz for two players on one device, in which each round plays an asset clip
 * and both halves show the same four answers. onCreate sizes the views and loads tracks for one
 * genre or for all three. For all genres it also fixes a per-round genre order, and it chooses
 * which rounds ask for the title instead of the singer. nextRound draws an unplayed track, then
 * calls placeAnswers, playClip and startCountdown in that order. onClick scores the first tap and
 * posts ResetAnswerRunnable, and showResults either advances the round or ends the game and stores
 * played tracks in shared preferences.
 */
package com.velretro.hadsbezanahang;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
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
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is the click listener for all eight answer buttons; answerButtons1 count as the top
 * side and feed score1, answerButtons2 feed score2.
 */
public class TwoPlayerGame extends Activity implements View.OnClickListener {
	
	Context context;
	/**
	 * Holds half the display height once onCreate halves it; only used to size buttons on screens
	 * with density below 1.
	 */
	int halfScreenHeight;
	int screenWidth;
	/**
	 * Side of one level icon in pixels: screen width split into roundCount + 2 parts, e.g. 720 /
	 * 12 = 60.
	 */
	int levelSize;
	int buttonSize;
	int timeLimit;
	Genre genre;
	boolean allGenres;
	ArrayList<Track> tracks;
	ArrayList<Track> popTracks;
	ArrayList<Track> sonnatiTracks;
	ArrayList<Track> titrajTracks;
	/**
	 * Index into the track list of each round's genre, appended once per round, so position round
	 * - 1 belongs to the current round.
	 */
	ArrayList<Integer> playedIndices;
	/**
	 * Unplayed, non-excluded indices that nextRound draws from and removes; in all-genres mode it
	 * aliases one of the three per-genre lists.
	 */
	ArrayList<Integer> candidateIndices;
	ArrayList<Integer> popCandidates;
	ArrayList<Integer> sonnatiCandidates;
	ArrayList<Integer> titrajCandidates;
	/**
	 * Genre for each round in all-genres mode, read at round - 1.
	 */
	ArrayList<Genre> genreOrder;
	/**
	 * The top row is indexed from its end (roundCount - round) and the bottom row from its start
	 * (round - 1), so round 1 marks icon 9 on top and icon 0 below.
	 */
	ArrayList<ImageView> levelIcons1;
	ArrayList<ImageView> levelIcons2;
	ArrayList<Button> answerButtons1;
	ArrayList<Button> answerButtons2;
	RelativeLayout header1;
	RelativeLayout header2;
	MediaPlayer player;
	CountDownTimer countdownTimer;
	/**
	 * Measured in onWindowFocusChanged and used in showResults to place the result clouds.
	 */
	int playerHeight;
	/**
	 * One-based; it reaches roundCount on the last round.
	 */
	int round;
	/**
	 * The all-genres split of 4 pop, 3 sonnati and 3 titraj rounds adds up to this value.
	 */
	int roundCount = 10;
	boolean finished;
	/**
	 * Starts true, and onClick sets it again on each tap, so that only one tap per round is
	 * scored.
	 */
	boolean answerLocked;
	int densityDpi;
	float density;
	int score1;
	int score2;
	
	/**
	 * One entry per round: 0 puts singer on the buttons and 1 puts title.
	 */
	ArrayList<Integer> guessModes;
	int guessMode;
	/**
	 * Button position of the right answer, the same on both sides.
	 */
	int correctIndex;
	int spare;
	long spareTime;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    	setContentView(R.layout.twoplayer_game);

		context = this;
    	DialogUtils.applyFontToViews((RelativeLayout)findViewById(R.id.relativeLayout1), context);
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	densityDpi = metrics.densityDpi;
		density = metrics.density;
    	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        halfScreenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // The display height is stored first and halved here, e.g. 1280 becomes 640.
        halfScreenHeight /= 2;
        levelSize = screenWidth / (roundCount + 2);
        // Button size depends on density: below 1 it is a sixth of half the height, up to but not
        // including 2 it is a third of the width (720 / 3 = 240), and from 2 it is width / 2.7
        // (1080 → 400).
        if(density < 1)
        	buttonSize = halfScreenHeight / 6;
        else if(density == 1)
        	buttonSize = screenWidth / 3;
        else if(density < 2)
        	buttonSize = screenWidth / 3;
        else if(density >= 2)
        	buttonSize = (int)(screenWidth / 2.7f);
        timeLimit = 15;
    	// The chosen genre comes from the launching intent; Genre.ALL switches to three-genre
    	// mode.
    	genre = (Genre)getIntent().getSerializableExtra("genre");
    	LinearLayout levelHolder1 = (LinearLayout)findViewById(R.id.linearLevel1);
    	LinearLayout levelHolder2 = (LinearLayout)findViewById(R.id.linearLevel2);
    	levelIcons1 = new ArrayList<ImageView>();
    	levelIcons2 = new ArrayList<ImageView>();
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// The 4 dp gap is turned into pixels with the display density.
    	params.rightMargin = (int)(4 * density);
    	for (int i = 0; i < roundCount; i++) {
    		ImageView holder1 = new ImageView(this);
    		holder1.setImageResource(R.drawable.level);
    		levelHolder1.addView(holder1, params);
    		holder1.getLayoutParams().width = levelSize;
    		holder1.getLayoutParams().height = levelSize;
    		levelIcons1.add(holder1);
    		ImageView holder2 = new ImageView(this);
    		holder2.setImageResource(R.drawable.level);
    		levelHolder2.addView(holder2, params);
    		holder2.getLayoutParams().width = levelSize;
    		holder2.getLayoutParams().height = levelSize;
    		levelIcons2.add(holder2);
    	}
    	
    	RelativeLayout relativeCountdown1 = (RelativeLayout)findViewById(R.id.relativeCountdown1);
    	RelativeLayout relativeCountdown2 = (RelativeLayout)findViewById(R.id.relativeCountdown2);
    	relativeCountdown1.setBackgroundResource(R.drawable.countdown_bg);
    	relativeCountdown1.getLayoutParams().width = buttonSize;
    	relativeCountdown1.getLayoutParams().height = buttonSize;
    	relativeCountdown2.setBackgroundResource(R.drawable.countdown_bg);
    	relativeCountdown2.getLayoutParams().width = buttonSize;
    	relativeCountdown2.getLayoutParams().height = buttonSize;
    	TextView txtCountdown1 = (TextView)findViewById(R.id.txtCountdown1);
    	TextView txtCountdown2 = (TextView)findViewById(R.id.txtCountdown2);
    	// The intro counts down over 3200 ms in 1000 ms ticks on both halves.
    	IntroCountdownTimer introCountdown = new IntroCountdownTimer(this, 3200, 1000, txtCountdown1, txtCountdown2, relativeCountdown1, relativeCountdown2);
    	introCountdown.start();
    	
    	header1 = (RelativeLayout)findViewById(R.id.relativeHeader1);
    	header2 = (RelativeLayout)findViewById(R.id.relativeHeader2);
    	header1.setVisibility(View.INVISIBLE);
    	header2.setVisibility(View.INVISIBLE);
    	
    	RelativeLayout relativeScoreTop1 = (RelativeLayout)findViewById(R.id.relativeScoreTop1);
    	RelativeLayout relativeScoreTop2 = (RelativeLayout)findViewById(R.id.relativeScoreTop2);
    	relativeScoreTop1.setBackgroundResource(R.drawable.score_top1);
    	relativeScoreTop1.getLayoutParams().width = buttonSize;
    	// Score tops are a third of the button size and score bottoms a half, e.g. 240 gives 80
    	// and 120.
    	relativeScoreTop1.getLayoutParams().height = buttonSize / 3;
    	relativeScoreTop2.setBackgroundResource(R.drawable.score_top);
    	relativeScoreTop2.getLayoutParams().width = buttonSize;
    	relativeScoreTop2.getLayoutParams().height = buttonSize / 3;
    	
    	RelativeLayout relativeScoreBottom1 = (RelativeLayout)findViewById(R.id.relativeScoreBottom1);
    	RelativeLayout relativeScoreBottom2 = (RelativeLayout)findViewById(R.id.relativeScoreBottom2);
    	relativeScoreBottom1.setBackgroundResource(R.drawable.score_bottom1);
    	relativeScoreBottom1.getLayoutParams().width = buttonSize;
    	relativeScoreBottom1.getLayoutParams().height = buttonSize / 2;
    	relativeScoreBottom2.setBackgroundResource(R.drawable.score_bottom);
    	relativeScoreBottom2.getLayoutParams().width = buttonSize;
    	relativeScoreBottom2.getLayoutParams().height = buttonSize / 2;
    	
    	Button btnAnswer1 = (Button)findViewById(R.id.btnAnswer11);
    	Button btnAnswer2 = (Button)findViewById(R.id.btnAnswer21);
    	Button btnAnswer3 = (Button)findViewById(R.id.btnAnswer31);
    	Button btnAnswer4 = (Button)findViewById(R.id.btnAnswer41);
    	btnAnswer1.setOnClickListener(this);
    	btnAnswer2.setOnClickListener(this);
    	btnAnswer3.setOnClickListener(this);
    	btnAnswer4.setOnClickListener(this);
    	answerButtons1 = new ArrayList<Button>();
    	answerButtons1.add(btnAnswer1);
    	answerButtons1.add(btnAnswer2);
    	answerButtons1.add(btnAnswer3);
    	answerButtons1.add(btnAnswer4);
    	// The same background is used on both sides; onClick swaps it for correct or incorrect
    	// drawables.
    	for(int i = 0; i < answerButtons1.size(); i++) {
    		answerButtons1.get(i).setBackgroundResource(R.drawable.selector_button_answer);
    	}
    		
    	Button btnAnswer12 = (Button)findViewById(R.id.btnAnswer12);
    	Button btnAnswer22 = (Button)findViewById(R.id.btnAnswer22);
    	Button btnAnswer32 = (Button)findViewById(R.id.btnAnswer32);
    	Button btnAnswer42 = (Button)findViewById(R.id.btnAnswer42);
    	btnAnswer12.setOnClickListener(this);
    	btnAnswer22.setOnClickListener(this);
    	btnAnswer32.setOnClickListener(this);
    	btnAnswer42.setOnClickListener(this);
    	answerButtons2 = new ArrayList<Button>();
    	answerButtons2.add(btnAnswer12);
    	answerButtons2.add(btnAnswer22);
    	answerButtons2.add(btnAnswer32);
    	answerButtons2.add(btnAnswer42);
    	for(int i = 0; i < answerButtons2.size(); i++) {
    		answerButtons2.get(i).setBackgroundResource(R.drawable.selector_button_answer);
    	}
    	allGenres = genre == Genre.ALL;
    	if(!allGenres) {
    		// The "2" argument is also the prefix of the preference keys this class writes and
    		// removes.
    		tracks = SongLoader.loadSongs(context, genre, "2", false);
    		playedIndices = new ArrayList<Integer>();
    		candidateIndices = new ArrayList<Integer>();
        	for (int i = 0; i < tracks.size(); i++) {
        		if(!tracks.get(i).excluded) {
        			candidateIndices.add(i);
        		}
        	}
        	// With fewer unplayed tracks than rounds, every track's key is removed and all indices
        	// come back, e.g. 25 tracks with 18 excluded leave 7 < 10. The genre code stands twice
        	// because showResults writes the track folder in the third slot.
        	if(candidateIndices.size() < roundCount) {
        		candidateIndices = new ArrayList<Integer>();
        		String genreCode = String.valueOf(genre.getCode());
        		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        		for (int i = 0; i < tracks.size(); i++) {
        			editor.remove("2_" + genreCode + "_" + genreCode + "_" + tracks.get(i).fileName);
        			candidateIndices.add(i);
        		}
        		editor.commit();
        	}
    	} else {
    		popTracks = SongLoader.loadSongs(context, Genre.POP, "2", allGenres);
    		sonnatiTracks = SongLoader.loadSongs(context, Genre.SONNATI, "2", allGenres);
    		titrajTracks = SongLoader.loadSongs(context, Genre.TITRAJ, "2", allGenres);
    		playedIndices = new ArrayList<Integer>();
        	popCandidates = new ArrayList<Integer>();
        	for (int i = 0; i < popTracks.size(); i++) {
        		if(!popTracks.get(i).excluded) {
        			popCandidates.add(i);
        		}
        	}
        	// The all-genres split needs 4 pop, 3 sonnati and 3 titraj candidates, so each list is
        	// refilled below its own count; genreCode here is the code of ALL.
        	if(popCandidates.size() < 4) {
        		popCandidates = new ArrayList<Integer>();
        		String genreCode = String.valueOf(genre.getCode());
        		String popCode = String.valueOf(Genre.POP.getCode());
        		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        		for (int i = 0; i < popTracks.size(); i++) {
        			editor.remove("2_" + genreCode + "_" + popCode + "_" + popTracks.get(i).fileName);
        			popCandidates.add(i);
        		}
        		editor.commit();
        	}
        	sonnatiCandidates = new ArrayList<Integer>();
        	for (int i = 0; i < sonnatiTracks.size(); i++) {
        		if(!sonnatiTracks.get(i).excluded) {
        			sonnatiCandidates.add(i);
        		}
        	}
        	if(sonnatiCandidates.size() < 3) {
        		sonnatiCandidates = new ArrayList<Integer>();
        		String genreCode = String.valueOf(genre.getCode());
        		String sonnatiCode = String.valueOf(Genre.SONNATI.getCode());
        		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        		for (int i = 0; i < sonnatiTracks.size(); i++) {
        			editor.remove("2_" + genreCode + "_" + sonnatiCode + "_" + sonnatiTracks.get(i).fileName);
        			sonnatiCandidates.add(i);
        		}
        		editor.commit();
        	}
        	titrajCandidates = new ArrayList<Integer>();
        	for (int i = 0; i < titrajTracks.size(); i++) {
        		if(!titrajTracks.get(i).excluded) {
        			titrajCandidates.add(i);
        		}
        	}
        	if(titrajCandidates.size() < 3) {
        		titrajCandidates = new ArrayList<Integer>();
        		String genreCode = String.valueOf(genre.getCode());
        		String titrajCode = String.valueOf(Genre.TITRAJ.getCode());
        		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        		for (int i = 0; i < titrajTracks.size(); i++) {
        			editor.remove("2_" + genreCode + "_" + titrajCode + "_" + titrajTracks.get(i).fileName);
        			titrajCandidates.add(i);
        		}
        		editor.commit();
        	}
        	// Every slot starts as POP, 3 distinct slots become SONNATI, then 3 of the remaining 7
        	// become TITRAJ, which leaves 4 POP. Removing each picked slot from genreIndices keeps
        	// the draws distinct.
        	ArrayList<Integer> genreIndices = new ArrayList<Integer>();
        	Genre[] randomGenres = new Genre[roundCount];
        	for(int i = 0; i < roundCount; i++) {
        		genreIndices.add(i);
        		randomGenres[i] = Genre.POP;
        	}
        	Random random = new Random();
    		for(int j = 0; j < 3; j++) {
    			int index = random.nextInt(genreIndices.size());
    			randomGenres[genreIndices.get(index)] = Genre.SONNATI;
    			genreIndices.remove(index);
    		}
    		for(int j = 0; j < 3; j++) {
    			int index = random.nextInt(genreIndices.size());
    			randomGenres[genreIndices.get(index)] = Genre.TITRAJ;
    			genreIndices.remove(index);
    		}
    		genreOrder = new ArrayList<Genre>();
    		for(int j = 0; j < roundCount; j++) {
    			genreOrder.add(randomGenres[j]);
    		}
    	}
    	
    	score1 = 0;
    	score2 = 0;
    	round = 1;
    	// Answers stay locked at start; taps before a round is unlocked are ignored by onClick.
    	answerLocked = true;
    	finished = false;
    	
    	// Picks 4 distinct round indices from 0 to roundCount - 1, retrying on repeats.
    	ArrayList<Integer> indexPool = new ArrayList<Integer>();
    	for(int i = 0; i < 4; i++) {
    		Random rng = new Random();
    		boolean done = false;
    		while(!done) {
    			int nextIndex = rng.nextInt(roundCount);
    			if(!indexPool.contains(nextIndex)) {
    				indexPool.add(nextIndex);
    				done = true;
    			}
    		}
    	}
    	guessModes = new ArrayList<Integer>();
		for(int i = 0; i < roundCount; i++) {
			// Rounds in the pool ask for the title (1), the rest for the singer (0); a pool of {2,
			// 5, 7, 9} gives 0,0,1,0,0,1,0,1,0,1.
			guessModes.add(indexPool.contains(i) ? 1 : 0);
		}
		Button btnAgain = (Button)findViewById(R.id.btnAgain);
		btnAgain.setOnClickListener(new ReplayClickListener(this));
		Button btnGenres = (Button)findViewById(R.id.btnGenres);
		btnGenres.setOnClickListener(new GenresClickListener(this));
    }
    
    @Override
    protected void onStop() {
    	// The player is released and nulled so that a later playClip or onClick does not touch a
    	// released player.
    	if(player != null) {
    		player.stop();
    		player.release();
			player = null;
    	}
    	if(countdownTimer != null) {
    		countdownTimer.cancel();
    	}
    	super.onStop();
    }
    
    /**
     * onTop picks the player: true adds to score1 and its view, false to score2.
     */
    private void addScore(int points, boolean onTop) {
    	if(onTop) {
    		TextView txtScore1 = (TextView)findViewById(R.id.txtScore1);
    		score1 += points;
        	txtScore1.setText(String.valueOf(score1));
    	} else {
    		TextView txtScore2 = (TextView)findViewById(R.id.txtScore2);
    		score2 += points;
        	txtScore2.setText(String.valueOf(score2));
    	}
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Each button's max height is fixed at its laid-out height, which is known only once the
    	// window has focus, so that long answer texts set later do not make the buttons taller.
    	for (int i = 0; i < answerButtons1.size(); i++) {
    				answerButtons1.get(i).setMaxHeight(answerButtons1.get(i).getHeight());
		}
    	for (int i = 0; i < answerButtons2.size(); i++) {
			answerButtons2.get(i).setMaxHeight(answerButtons2.get(i).getHeight());
    	}
    	playerHeight = ((RelativeLayout)findViewById(R.id.relativePlayer1)).getHeight();
    }
    
    /**
     * Fills both sides with the same texts in the same order. The right answer goes to a random
     * position. The other three come from tracks whose singerId (mode 0) or title (mode 1) differs
     * from the answer and from each other. The pool must hold at least three such values or the
     * draw loop never ends.
     */
    private void placeAnswers(Track answer) {
    	// Distractors are drawn from the whole list, excluded and played tracks included, so only
    	// candidates are limited by history.
    	int tracksSize = tracks.size();
    	Random rng = new Random();
    	correctIndex = rng.nextInt(answerButtons1.size());
    	ArrayList<String> previousAnswers = new ArrayList<String>();
    	for(int i = 0; i < answerButtons1.size(); i++) {
    		Button b1 = answerButtons1.get(i);
    		Button b2 = answerButtons2.get(i);
    		if(i == correctIndex) {
    			if(guessMode == 0) {
    				b1.setText(TextShaper.shapeText(answer.singer));
    				b2.setText(TextShaper.shapeText(answer.singer));
    			} else if(guessMode == 1) {
    				b1.setText(TextShaper.shapeText(answer.title));
    				b2.setText(TextShaper.shapeText(answer.title));
    			}
        		// Tags 1 and 3 mark the correct button on the top and bottom sides, 0 and 2 the
        		// wrong ones; onClick reads side and correctness from them.
        		b1.setTag(1);
        		b2.setTag(3);
        	} else {
        		boolean found = false;
        		while(!found) {
        			int j = rng.nextInt(tracksSize);
        			if(guessMode == 0) {
        				// The singer is compared by singerId but shown by name, so two tracks with
        				// the same singerId count as one singer.
        				if(!answer.singerId.contentEquals(tracks.get(j).singerId) && !previousAnswers.contains(tracks.get(j).singerId)) {
        					b1.setText(TextShaper.shapeText(tracks.get(j).singer));
        					b2.setText(TextShaper.shapeText(tracks.get(j).singer));
        					b1.setTag(0);
        					b2.setTag(2);
        					// Only distractor keys are kept; the answer's own key is rejected by
        					// the first test.
        					previousAnswers.add(tracks.get(j).singerId);
        					found = true;
        				}
        			} else if(guessMode == 1) {
        				if(!answer.title.contentEquals(tracks.get(j).title) && !previousAnswers.contains(tracks.get(j).title)) {
        					b1.setText(TextShaper.shapeText(tracks.get(j).title));
        					b2.setText(TextShaper.shapeText(tracks.get(j).title));
        					b1.setTag(0);
        					b2.setTag(2);
        					previousAnswers.add(tracks.get(j).title);
        					found = true;
        				}
        			}
        		}
        	}
    	}
	}

	final void nextRound() {
		
		if(allGenres) {
			// Points tracks and candidateIndices at this round's genre lists, so the removal at
			// the end of nextRound shrinks that genre's own pool.
			switch(genreOrder.get(round - 1)) {
				case POP:
					tracks = popTracks;
					candidateIndices = popCandidates;
					break;
				case SONNATI:
					tracks = sonnatiTracks;
					candidateIndices = sonnatiCandidates;
					break;	
				case TITRAJ:
					tracks = titrajTracks;
					candidateIndices = titrajCandidates;
					break;
			}
		}
    	// Must be positive, since Random.nextInt throws IllegalArgumentException on zero.
    	int candidateSize = candidateIndices.size();
		Random rng = new Random();
		
		// guessMode has to be set before placeAnswers reads it.
		guessMode = guessModes.get(round - 1);
		TextView txtGuessMode1 = (TextView)findViewById(R.id.txtGuessMode1);
		TextView txtGuessMode2 = (TextView)findViewById(R.id.txtGuessMode2);
		txtGuessMode1.setText(guessMode == 0 ? TextShaper.shapeText("خواننده؟") : TextShaper.shapeText("نام آهنگ؟"));
		txtGuessMode2.setText(guessMode == 0 ? TextShaper.shapeText("خواننده؟") : TextShaper.shapeText("نام آهنگ؟"));
		TextView txtGenre1 = (TextView)findViewById(R.id.txtGenre1);
		TextView txtGenre2 = (TextView)findViewById(R.id.txtGenre2);
		
		boolean trackPicked = false;
		// The body runs once, since trackPicked is set at its end.
		while(!trackPicked) {
			int i = rng.nextInt(candidateSize);
			// Answers are placed before the clip starts and the timer runs.
			placeAnswers(tracks.get(candidateIndices.get(i)));
	        playClip(tracks.get(candidateIndices.get(i)));
	        startCountdown();
			// Recorded before removal because index i points into candidateIndices, not into
			// tracks.
			playedIndices.add(candidateIndices.get(i));
			// The folder name is parsed as a genre code, so a non-numeric folder throws
			// NumberFormatException; with no matching code, genreName stays empty.
			int genreCode = Integer.parseInt(tracks.get(candidateIndices.get(i)).folder);
			String genreName = "";
			for(Genre g : Genre.values()) {
				if(genreCode == g.getCode()) {
					genreName = g.getGenreName();
				}
			}
			txtGenre1.setText(TextShaper.shapeText(genreName));
			txtGenre2.setText(TextShaper.shapeText(genreName));
			candidateIndices.remove(i);
			trackPicked = true;
		}
	}
	
    private void playClip(Track answer) {
        try {
        	// The previous clip is stopped and released before a new player is made, so only one
        	// player is live.
        	if(player != null) {
        		player.stop();
        		player.release();
        	}
        	player = new MediaPlayer();
    		// Clips are read from assets at folder/fileName.mp3; on any caught exception the trace
    		// is printed and nothing plays.
    		AssetFileDescriptor afd = getAssets().openFd(answer.folder + "/" + answer.fileName + ".mp3");
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
		    player.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    private void startCountdown() {
    	
    	// Cancelling the old timer keeps one countdown running per round.
    	if(countdownTimer != null) {
    		countdownTimer.cancel();
    	}
    	// timeLimit seconds in total with a tick every 1000 ms.
    	countdownTimer = new AnswerCountdownTimer(this, timeLimit * 1000, 1000);
        countdownTimer.start();
        // Both progress bars restart their scale animations with each new countdown.
        Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.progress1_scale);
    	Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.progress2_scale);
    	LinearLayout linearProgress1 = (LinearLayout)findViewById(R.id.linearProgress1);
    	LinearLayout linearProgress2 = (LinearLayout)findViewById(R.id.linearProgress2);
    	linearProgress1.startAnimation(anim1);
    	linearProgress2.startAnimation(anim2);
    }
    
	final void showResults() {
		
		// After the game ends, finished turns later calls into no-ops.
		if(!finished) {
			// With round at roundCount the game ends; below that the round is increased and the
			// next one starts.
			if(round >= roundCount) {
				finished = true;
				LinearLayout linearResultButtons = (LinearLayout)findViewById(R.id.linearResultButtons);
				linearResultButtons.setVisibility(View.VISIBLE);
				// Result clouds are widened to two fifths of the width at density 1 or below, e.g.
				// 480 → 192.
				if(density <= 1)
			    	buttonSize = screenWidth * 2 / 5;
				RelativeLayout relativeResult = (RelativeLayout)findViewById(R.id.relativeResult);
				relativeResult.setVisibility(View.VISIBLE);
				RelativeLayout relativeResultCloud1 = (RelativeLayout)findViewById(R.id.relativeResultCloud1);
				RelativeLayout relativeResultCloud2 = (RelativeLayout)findViewById(R.id.relativeResultCloud2);
				relativeResultCloud1.setBackgroundResource(R.drawable.cloud);
				relativeResultCloud1.getLayoutParams().width = buttonSize;
				relativeResultCloud1.getLayoutParams().height = buttonSize / 2;
				relativeResultCloud2.setBackgroundResource(R.drawable.cloud);
				relativeResultCloud2.getLayoutParams().width = buttonSize;
				relativeResultCloud2.getLayoutParams().height = buttonSize / 2;
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)relativeResultCloud1.getLayoutParams();
				// Each cloud sits 10/25 of the player height from its edge, e.g. 500 → 200 px.
				params1.topMargin = playerHeight * 10 / 25;
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)relativeResultCloud2.getLayoutParams();
				params2.bottomMargin = playerHeight * 10 / 25;
				relativeResultCloud1.setLayoutParams(params1);
				relativeResultCloud2.setLayoutParams(params2);
				TextView txtResult1 = (TextView)findViewById(R.id.txtResult1);
				TextView txtResult2 = (TextView)findViewById(R.id.txtResult2);
				// Scores decide win, loss or draw for each side, shown on both halves.
				if(score1 > score2) {
					txtResult1.setText(TextShaper.shapeText("بردی"));
					txtResult2.setText(TextShaper.shapeText("باختی"));
				} else if(score2 > score1) {
					txtResult1.setText(TextShaper.shapeText("باختی"));
					txtResult2.setText(TextShaper.shapeText("بردی"));
				} else {
					txtResult1.setText(TextShaper.shapeText("مساوی"));
					txtResult2.setText(TextShaper.shapeText("مساوی"));
				}
				header1.setVisibility(View.INVISIBLE);
				header2.setVisibility(View.INVISIBLE);
				for(int i = 0; i < answerButtons1.size(); i++) {
					answerButtons1.get(i).setClickable(false);
					answerButtons2.get(i).setClickable(false);
				}
				String genreCode = String.valueOf(genre.getCode());
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				// In all-genres mode entry i belongs to round i + 1, so the list is chosen by
				// genreOrder(i) before the index is read.
				for(int i = 0; i < playedIndices.size(); i++) {
					if(allGenres) {
						switch(genreOrder.get(i)) {
							case POP:
								tracks = popTracks;
								break;
							case SONNATI:
								tracks = sonnatiTracks;
								break;	
							case TITRAJ:
								tracks = titrajTracks;
								break;
						}
					}
					editor.putBoolean("2_" + genreCode + "_" + tracks.get(playedIndices.get(i)).folder + "_" +
							tracks.get(playedIndices.get(i)).fileName, true);
				}
				editor.commit();
			} else {
				round++;
				nextRound();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(!answerLocked) {
			answerLocked = true;
			// A round is running once answers are unlocked, so the timer exists here.
			countdownTimer.cancel();
			if(player != null)
				player.stop();
			Button buttonPressed = (Button)v;
			int tag = (Integer)buttonPressed.getTag();
			// Tags 0 and 1 belong to the top side and 1 and 3 mean correct.
			boolean onTop = tag == 0 || tag == 1;
			if(tag == 1 || tag == 3) {
				if(onTop) {
					// A correct tap marks the presser's icon correct and the other side's icon
					// incorrect, and shows the right answer on the other side.
					levelIcons1.get(roundCount - round).setImageResource(R.drawable.level_correct);
					levelIcons2.get(round - 1).setImageResource(R.drawable.level_incorrect);
					answerButtons2.get(correctIndex).setBackgroundResource(R.drawable.button_answer_correct);
				} else {
					levelIcons1.get(roundCount - round).setImageResource(R.drawable.level_incorrect);
					levelIcons2.get(round - 1).setImageResource(R.drawable.level_correct);
					answerButtons1.get(correctIndex).setBackgroundResource(R.drawable.button_answer_correct);
				}
				buttonPressed.setBackgroundResource(R.drawable.button_answer_correct);
				addScore(100, onTop);
				// Only correctly answered tracks set played; tracks still points at this round's
				// genre list.
				tracks.get(playedIndices.get(round - 1)).played = true;
			} else {
				if(onTop) {
					levelIcons1.get(roundCount - round).setImageResource(R.drawable.level_incorrect);
					levelIcons2.get(round - 1).setImageResource(R.drawable.level_correct);
				} else {
					levelIcons1.get(roundCount - round).setImageResource(R.drawable.level_correct);
					levelIcons2.get(round - 1).setImageResource(R.drawable.level_incorrect);
				}
				// A wrong tap gives the 100 points to the other player and shows the right answer
				// on both sides.
				addScore(100, !onTop);
				buttonPressed.setBackgroundResource(R.drawable.button_answer_incorrect);
				answerButtons1.get(correctIndex).setBackgroundResource(R.drawable.button_answer_correct);
				answerButtons2.get(correctIndex).setBackgroundResource(R.drawable.button_answer_correct);
			}
			// After one second ResetAnswerRunnable gets the pressed button.
			new Handler().postDelayed(new ResetAnswerRunnable(this, buttonPressed), 1000);
		}
	}
}

/*
 * Plays single-player games from Main through Genres into OnePlayerGame and on to its result
 * screen. idle advances the main looper's clock, so countdowns, round timers and the delays
 * between levels run only when a test asks. A game has ten levels: current maps the 1-based level
 * through playedIndexes into currentSongs, and the right answer button carries tag 1. startGame,
 * button and playToResult are shared with OnePlayerResultTest, and prepare must run first so clips
 * load and only idle moves the clock.
 */
package com.velretro.hadsbezanahang;

import static com.velretro.hadsbezanahang.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OnePlayerGameTest {

	static final String SINGER = TextShaper.shapeText("خواننده؟");
	static final String TITLE = TextShaper.shapeText("نام آهنگ؟");

	@Before
	public void setUp() {
		prepare();
	}

	static Genres openGenres() {
		Main main = Robolectric.setupActivity(Main.class);
		Genres genres = open(main, main.findViewById(R.id.btnOneplayer), Genres.class);
		// The default of true means the extra must be present and set to false for the test to
		// pass.
		assertFalse(genres.getIntent().getBooleanExtra("twoplayer", true));
		return genres;
	}

	static OnePlayerGame startGame(int genreView) {
		Genres genres = openGenres();
		OnePlayerGame game = open(genres, genres.findViewById(genreView).findViewById(R.id.btnGenre), OnePlayerGame.class);
		assertTrue(genres.isFinishing());
		// 3200 ms carries the game past its 3, 2, 1 countdown, so the first level is already
		// playing when the game is returned.
		idle(3200);
		return game;
	}

	static Track current(OnePlayerGame game) {
		// currentLevel counts from 1 and playedIndexes from 0, hence the minus one.
		return game.currentSongs.get(game.playedIndexes.get(game.currentLevel - 1));
	}

	static Button button(OnePlayerGame game, boolean right) {
		for (Button b : game.answerButtons)
			if (((Integer) b.getTag() == 1) == right)
				return b;
		throw new AssertionError();
	}

	/** Answers every round with the right or a wrong button and returns the result screen. */
	static OnePlayerResult playToResult(OnePlayerGame game, boolean right) {
		// Each level waits 500 ms, presses, then waits 1000 ms for the game to move on. After the
		// tenth level the game must be finishing and must have started OnePlayerResult.
		for (int level = 1; level <= 10; level++) {
			idle(500);
			button(game, right).performClick();
			idle(1000);
		}
		assertTrue(game.isFinishing());
		return follow(game, OnePlayerResult.class);
	}

	@Test
	public void genresShowShapedNamesAndEachGenresHighScore() {
		PreferenceManager.getDefaultSharedPreferences(Robolectric.setupActivity(Main.class))
				.edit().putInt("highscore2", 350).commit();
		Genres genres = openGenres();
		int[] views = { R.id.viewGenre1, R.id.viewGenre2, R.id.viewGenre3, R.id.viewGenre4 };
		Genre[] order = { Genre.POP, Genre.SONNATI, Genre.TITRAJ, Genre.ALL };
		for (int i = 0; i < 4; i++) {
			View row = genres.findViewById(views[i]);
			assertEquals(TextShaper.shapeText(order[i].getGenreName()), ((Button) row.findViewById(R.id.btnGenre)).getText().toString());
			assertEquals(i == 1 ? "350" : "0", ((android.widget.TextView) row.findViewById(R.id.txtHighscore)).getText().toString());
		}
	}

	@Test
	public void aGenreGamePlaysTenRoundsThroughToItsResult() {
		Genres genres = openGenres();
		OnePlayerGame game = open(genres, genres.findViewById(R.id.viewGenre1).findViewById(R.id.btnGenre), OnePlayerGame.class);
		assertEquals(Genre.POP, game.genre);
		// The countdown reads 3, 2 and 1 one second apart, and its overlay is gone about 3.3 s
		// after launch.
		idle(100);
		assertEquals("3", text(game, R.id.txtCountdown));
		idle(1000);
		assertEquals("2", text(game, R.id.txtCountdown));
		idle(1000);
		assertEquals("1", text(game, R.id.txtCountdown));
		idle(1200);
		assertEquals(View.GONE, game.findViewById(R.id.relativeCountdown).getVisibility());

		int titleRounds = 0;
		MediaPlayer previous = null;
		Set<Track> played = new HashSet<Track>();
		for (int level = 1; level <= 10; level++) {
			assertEquals(level, game.currentLevel);
			Track track = current(game);
			// HashSet.add returns false on a repeat, so this fails if any track plays twice in one
			// game.
			assertTrue(played.add(track));
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.player).getState());
			// Each new level releases the previous level's player, which leaves it in END state.
			if (previous != null)
				assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
			previous = game.player;
			assertEquals(TextShaper.shapeText("پاپ"), text(game, R.id.txtGenre));
			boolean titleRound = text(game, R.id.txtGuessMode).equals(TITLE);
			assertTrue(titleRound || text(game, R.id.txtGuessMode).equals(SINGER));
			if (titleRound)
				titleRounds++;
			Set<String> answers = new HashSet<String>();
			for (Button b : game.answerButtons)
				answers.add(b.getText().toString());
			// Four distinct texts, so no option may appear on two buttons.
			assertEquals(4, answers.size());
			assertEquals(TextShaper.shapeText(titleRound ? track.title : track.singer), button(game, true).getText().toString());

			if (level == 1) {
				// A right answer after 2 s scores 650 and shows the star panel with the 2 seconds
				// taken and the 650 points won.
				idle(2000);
				button(game, true).performClick();
				assertEquals(R.drawable.level_correct, imageOf(game.levelIcons.get(0)));
				assertEquals("650", text(game, R.id.txtScore));
				assertEquals(View.VISIBLE, game.starLayout.getVisibility());
				assertEquals("2", text(game, R.id.txtStarTime));
				assertEquals("650", text(game, R.id.txtStarScore));
			} else if (level == 2) {
				// A wrong press marks the level incorrect, colours the pressed button incorrect
				// and the right one correct, and leaves the score at 650.
				Button wrong = button(game, false);
				wrong.performClick();
				assertEquals(R.drawable.level_incorrect, imageOf(game.levelIcons.get(1)));
				assertEquals(R.drawable.button_answer_incorrect, drawableOf(wrong.getBackground()));
				assertEquals(R.drawable.button_answer_correct, drawableOf(button(game, true).getBackground()));
				assertEquals("650", text(game, R.id.txtScore));
			} else if (level == 3) {
				// With no press, the 15 s round timer runs out, marks the level incorrect and
				// moves the game on itself, so continue skips the extra second's wait.
				idle(15000);
				assertEquals(R.drawable.level_incorrect, imageOf(game.levelIcons.get(2)));
				continue;
			} else {
				button(game, true).performClick();
			}
			idle(1000);
			// The star panel is hidden again once the next level starts.
			assertEquals(View.GONE, game.starLayout.getVisibility());
		}
		// The test requires exactly four title rounds out of ten, the other six asking for the
		// singer.
		assertEquals(4, titleRounds);
		assertTrue(game.isFinishing());
		Intent result = shadowOf(game).getNextStartedActivity();
		assertEquals(OnePlayerResult.class.getName(), result.getComponent().getClassName());
		// The "songs" extra must hold exactly the tracks played level by level.
		assertEquals(played, new HashSet<Object>((ArrayList<?>) result.getSerializableExtra("songs")));
		assertEquals(game.score, result.getIntExtra("score", -1));
		assertEquals(Genre.POP, result.getSerializableExtra("genre"));
	}

	@Test
	public void allGenresPlaysFourPopThreeSonnatiThreeTitrajEachFromItsOwnList() {
		OnePlayerGame game = startGame(R.id.viewGenre4);
		// The fourth row starts mixed mode, where genreSequence names each level's genre.
		assertTrue(game.allGenres);
		int[] counts = new int[5];
		ArrayList<String> folders = new ArrayList<String>();
		for (int level = 1; level <= 10; level++) {
			// Genre codes index counts directly, so slots 0 and 4 must stay zero.
			Genre genre = game.genreSequence.get(level - 1);
			counts[genre.getCode()]++;
			Track track = current(game);
			// A track's folder is its genre code as text, so each level's song must come from the
			// genre the sequence names.
			assertEquals(String.valueOf(genre.getCode()), track.folder);
			assertEquals(TextShaper.shapeText(genre.getGenreName()), text(game, R.id.txtGenre));
			// Every option must come from the current genre's list, taken from the title or the
			// singer field according to the round's mode.
			Set<String> own = new HashSet<String>();
			for (Track t : game.currentSongs)
				own.add(TextShaper.shapeText(text(game, R.id.txtGuessMode).equals(TITLE) ? t.title : t.singer));
			for (Button b : game.answerButtons)
				assertTrue(own.contains(b.getText().toString()));
			folders.add(track.folder);
			idle(15000);
		}
		assertArrayEquals(new int[] { 0, 4, 3, 3, 0 }, counts);
		// The songs extra keeps play order, so its folders must match the ones recorded level by
		// level.
		ArrayList<?> songs = (ArrayList<?>) follow(game, OnePlayerResult.class).getIntent().getSerializableExtra("songs");
		for (int i = 0; i < 10; i++)
			assertEquals(folders.get(i), ((Track) songs.get(i)).folder);
	}

	@Test
	@Config(qualifiers = "tvdpi")
	public void theClockIsSizedOnScreensBetweenTheListedDensities() {
		OnePlayerGame game = startGame(R.id.viewGenre1);
		assertEquals(game.screenWidth / 3, game.findViewById(R.id.relativeCountdown).getLayoutParams().width);
	}
}

/*
 * Plays two-player games in which both halves of the screen show the same round, the top half
 * built from rotated views. Top answer buttons carry tags 0 and 1, bottom ones 2 and 3, and an odd
 * tag marks the right answer. The first press decides a round. A right press scores 100 for the
 * presser and a wrong one gives the 100 to the other player. If nobody presses within 15 s, nobody
 * scores. The top player's level icons fill from index 9 downwards and the bottom player's from 0
 * upwards. Played tracks are marked under the "2_" prefix.
 */
package com.velretro.hadsbezanahang;

import static com.velretro.hadsbezanahang.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerGameTest {

	@Before
	public void setUp() {
		prepare();
	}

	static TwoPlayerGame startGame(int genreView) {
		Main main = Robolectric.setupActivity(Main.class);
		Genres genres = open(main, main.findViewById(R.id.btnTwoplayer), Genres.class);
		// The default of false means the extra must be present and true.
		assertTrue(genres.getIntent().getBooleanExtra("twoplayer", false));
		TwoPlayerGame game = open(genres, genres.findViewById(genreView).findViewById(R.id.btnGenre), TwoPlayerGame.class);
		assertTrue(genres.isFinishing());
		return game;
	}

	static Button button(ArrayList<Button> buttons, boolean right) {
		for (Button b : buttons)
			if (((Integer) b.getTag() % 2 == 1) == right)
				return b;
		throw new AssertionError();
	}

	static Track current(TwoPlayerGame game) {
		// round counts from 1 and playedIndices from 0.
		return game.tracks.get(game.playedIndices.get(game.round - 1));
	}

	/** Plays every round: the top player presses the right or a wrong answer, or nobody presses. */
	static void playRounds(TwoPlayerGame game, Boolean topRight) {
		// 3300 ms clears the intro countdown. Each round then waits 500 ms and either sits out the
		// 15 s timeout or takes a top press and a one-second wait; after ten rounds the game must
		// be finished.
		idle(3300);
		for (int round = 1; round <= 10; round++) {
			idle(500);
			if (topRight == null)
				idle(15000);
			else {
				button(game.answerButtons1, topRight).performClick();
				idle(1000);
			}
		}
		assertTrue(game.finished);
	}

	@Test
	public void twoPlayerGenresOpenTheGameWithTheTopHalfUpsideDown() {
		TwoPlayerGame game = startGame(R.id.viewGenre2);
		assertEquals(Genre.SONNATI, game.genre);
		// Views in the top half are RotateButton and RotateText, while the bottom half uses plain
		// widgets.
		assertTrue(game.findViewById(R.id.btnAnswer41) instanceof RotateButton);
		assertTrue(game.findViewById(R.id.txtGenre1) instanceof RotateText);
		assertFalse(game.findViewById(R.id.btnAnswer42) instanceof RotateButton);
	}

	@Test
	public void introThenTheFirstPressDecidesEachRound() {
		TwoPlayerGame game = startGame(R.id.viewGenre1);
		// Both countdowns read 3, 2 and 1 together while the headers stay hidden. About 3.3 s in,
		// the countdowns are gone and both headers and round 1 appear.
		idle(100);
		for (String count : new String[] { "3", "2", "1" }) {
			assertEquals(count, text(game, R.id.txtCountdown1));
			assertEquals(count, text(game, R.id.txtCountdown2));
			assertEquals(View.INVISIBLE, game.header1.getVisibility());
			idle(1000);
		}
		idle(200);
		assertEquals(View.GONE, game.findViewById(R.id.relativeCountdown1).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.relativeCountdown2).getVisibility());
		assertEquals(View.VISIBLE, game.header1.getVisibility());
		assertEquals(View.VISIBLE, game.header2.getVisibility());
		assertEquals(1, game.round);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.player).getState());
		// Both halves show the same mode, genre and answer order, and button i is right on both
		// sides only when i equals correctIndex.
		assertEquals(text(game, R.id.txtGuessMode1), text(game, R.id.txtGuessMode2));
		assertEquals(TextShaper.shapeText("پاپ"), text(game, R.id.txtGenre1));
		assertEquals(text(game, R.id.txtGenre1), text(game, R.id.txtGenre2));
		Set<String> answers = new HashSet<String>();
		for (int i = 0; i < 4; i++) {
			Button top = game.answerButtons1.get(i), bottom = game.answerButtons2.get(i);
			assertEquals(top.getText(), bottom.getText());
			assertEquals(i == game.correctIndex ? 1 : 0, top.getTag());
			assertEquals(i == game.correctIndex ? 3 : 2, bottom.getTag());
			answers.add(top.getText().toString());
		}
		assertEquals(4, answers.size());
		boolean titleRound = text(game, R.id.txtGuessMode1).equals(TextShaper.shapeText("نام آهنگ؟"));
		Track track = current(game);
		assertEquals(TextShaper.shapeText(titleRound ? track.title : track.singer), button(game.answerButtons1, true).getText().toString());

		// round 1: the top player is right first; the bottom player's press comes too late
		idle(500);
		button(game.answerButtons1, true).performClick();
		button(game.answerButtons2, true).performClick();
		assertEquals("100", text(game, R.id.txtScore1));
		assertEquals("0", text(game, R.id.txtScore2));
		// Round 1 sets icon 9 above and icon 0 below. The bottom player's later right press
		// changes no score, though its right button is shown as correct.
		assertEquals(R.drawable.level_correct, imageOf(game.levelIcons1.get(9)));
		assertEquals(R.drawable.level_incorrect, imageOf(game.levelIcons2.get(0)));
		assertEquals(R.drawable.button_answer_correct, drawableOf(button(game.answerButtons2, true).getBackground()));
		MediaPlayer first = game.player;
		idle(1000);
		assertEquals(2, game.round);
		// Moving to round 2 releases round 1's player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		// round 2: a wrong press at the bottom scores for the top player
		idle(500);
		Button wrong = button(game.answerButtons2, false);
		wrong.performClick();
		assertEquals("200", text(game, R.id.txtScore1));
		assertEquals("0", text(game, R.id.txtScore2));
		// A wrong press gives the round to the other player: the top score rises to 200, top icon
		// 8 turns correct and bottom icon 1 incorrect, and the right buttons on both sides are
		// revealed.
		assertEquals(R.drawable.level_correct, imageOf(game.levelIcons1.get(8)));
		assertEquals(R.drawable.level_incorrect, imageOf(game.levelIcons2.get(1)));
		assertEquals(R.drawable.button_answer_incorrect, drawableOf(wrong.getBackground()));
		assertEquals(R.drawable.button_answer_correct, drawableOf(button(game.answerButtons1, true).getBackground()));
		assertEquals(R.drawable.button_answer_correct, drawableOf(button(game.answerButtons2, true).getBackground()));
		idle(1000);

		// round 3: nobody presses for 15 s
		idle(15000);
		// A timeout marks both players' icons for the round incorrect and moves straight to round
		// 4.
		assertEquals(R.drawable.level_incorrect, imageOf(game.levelIcons1.get(7)));
		assertEquals(R.drawable.level_incorrect, imageOf(game.levelIcons2.get(2)));
		assertEquals(4, game.round);
	}

	@Test
	public void anAnswerAfterLeavingMidRoundAndComingBackStillScores() {
		// The controller rebuilds the game from the same intent, and 3.8 s takes it past the intro
		// and the half-second wait. After a pause, stop, restart, start and resume cycle, a right
		// press must still score 100.
		ActivityController<TwoPlayerGame> controller = Robolectric.buildActivity(TwoPlayerGame.class, startGame(R.id.viewGenre1).getIntent()).setup();
		idle(3800);
		controller.pause().stop().restart().start().resume();
		button(controller.get().answerButtons1, true).performClick();
		assertEquals("100", text(controller.get(), R.id.txtScore1));
	}

	@Test
	@Config(qualifiers = "tvdpi")
	public void squaresAreSizedOnScreensBetweenTheListedDensities() {
		TwoPlayerGame game = startGame(R.id.viewGenre1);
		// Under the tvdpi qualifier the countdown boxes must still be a third of screenWidth.
		assertEquals(game.screenWidth / 3, game.findViewById(R.id.relativeCountdown1).getLayoutParams().width);
	}

	@Test
	public void allGenresPlaysFourPopThreeSonnatiThreeTitrajEachFromItsOwnList() {
		TwoPlayerGame game = startGame(R.id.viewGenre4);
		idle(3300);
		int[] counts = new int[5];
		for (int round = 1; round <= 10; round++) {
			// genreOrder names each round's genre, and during that round tracks must hold only
			// that genre's list.
			Genre genre = (Genre) game.genreOrder.get(round - 1);
			counts[genre.getCode()]++;
			assertEquals(String.valueOf(genre.getCode()), current(game).folder);
			assertEquals(TextShaper.shapeText(genre.getGenreName()), text(game, R.id.txtGenre2));
			for (Object t : game.tracks)
				assertEquals(String.valueOf(genre.getCode()), ((Track) t).folder);
			idle(15000);
		}
		// Four pop, three Sonnati and three Titraj rounds; codes 0 and 4 never appear.
		assertArrayEquals(new int[] { 0, 4, 3, 3, 0 }, counts);
	}

	@Test
	public void resultsNameTheWinnerOrATieAndStopTheAnswers() {
		TwoPlayerGame game = startGame(R.id.viewGenre1);
		// With nobody pressing, the scores stay equal and both halves show the tie text. The
		// result panel and its buttons appear, and every answer button stops taking clicks.
		playRounds(game, null);
		assertEquals(TextShaper.shapeText("مساوی"), text(game, R.id.txtResult1));
		assertEquals(TextShaper.shapeText("مساوی"), text(game, R.id.txtResult2));
		assertEquals(View.VISIBLE, game.findViewById(R.id.relativeResult).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.linearResultButtons).getVisibility());
		for (int i = 0; i < 4; i++) {
			assertFalse(game.answerButtons1.get(i).isClickable());
			assertFalse(game.answerButtons2.get(i).isClickable());
		}

		game = startGame(R.id.viewGenre1);
		// Ten wrong top presses give the bottom player 10 × 100 = 1000, and the two halves show
		// opposite result texts.
		playRounds(game, false);
		assertEquals(0, game.score1);
		assertEquals(1000, game.score2);
		assertEquals(TextShaper.shapeText("باختی"), text(game, R.id.txtResult1));
		assertEquals(TextShaper.shapeText("بردی"), text(game, R.id.txtResult2));
	}

	@Test
	public void playedTracksAreMarkedLeftOutOfTheNextGameAndClearedWhenTooFewRemain() {
		TwoPlayerGame game = startGame(R.id.viewGenre3);
		// After ten right top answers, every played track is marked under "2_3_3_" plus its file
		// name.
		playRounds(game, true);
		Set<Object> played = new HashSet<Object>();
		for (Object index : game.playedIndices) {
			Track track = (Track) game.tracks.get((Integer) index);
			played.add(track.fileName);
			assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("2_3_3_" + track.fileName, false));
		}
		// A new game from the same intent leaves out the ten marked tracks, so 10 of 20 remain as
		// candidates.
		TwoPlayerGame next = Robolectric.buildActivity(TwoPlayerGame.class, game.getIntent()).setup().get();
		assertEquals(10, next.candidateIndices.size());
		for (Object index : next.candidateIndices)
			assertFalse(played.contains(((Track) next.tracks.get((Integer) index)).fileName));
		// Playing those ten as well leaves too few unmarked, so the third game clears the Titraj
		// marks and offers all 20 again.
		playRounds(next, null);

		TwoPlayerGame third = Robolectric.buildActivity(TwoPlayerGame.class, game.getIntent()).setup().get();
		assertEquals(20, third.candidateIndices.size());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(game).contains("2_3_3_1"));
	}

	@Test
	public void againStartsTheSameGenreAndGenresOpensTheTwoPlayerGenres() {
		TwoPlayerGame game = startGame(R.id.viewGenre2);
		playRounds(game, null);
		// Again restarts the same genre and finishes the old game; the new game's genres button
		// opens the two-player genre list and finishes that game too.
		TwoPlayerGame again = open(game, game.findViewById(R.id.btnAgain), TwoPlayerGame.class);
		assertEquals(Genre.SONNATI, again.genre);
		assertTrue(game.isFinishing());

		Genres genres = open(again, again.findViewById(R.id.btnGenres), Genres.class);
		assertTrue(genres.getIntent().getBooleanExtra("twoplayer", false));
		assertTrue(again.isFinishing());
	}
}

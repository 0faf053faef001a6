/*
 * Checks the single-player result screen and the played marks it leaves in the default shared
 * preferences. Games are played with OnePlayerGameTest's helpers. The result's own intent is then
 * fed into fresh OnePlayerResult or OnePlayerGame instances to see what a repeat visit or the next
 * game reads. A mark key joins the prefix, a genre code, the track's folder and its file name. A
 * single-genre game puts its own code in both code slots, while mixed mode uses 4 and the track's
 * folder. When too few unmarked tracks remain, that genre's marks are removed and its whole list
 * returns.
 */
package com.velretro.hadsbezanahang;

import static com.velretro.hadsbezanahang.OnePlayerGameTest.playToResult;
import static com.velretro.hadsbezanahang.OnePlayerGameTest.startGame;
import static com.velretro.hadsbezanahang.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OnePlayerResultTest {

	@Before
	public void setUp() {
		prepare();
	}

	static SharedPreferences prefs(android.content.Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Test
	public void resultShowsScoreBadgeAndTracksAndPlaysOneClipAtATime() {
		// Ten right answers in Sonnati give a positive score. It is a new high score, so the badge
		// shows and the score is stored under highscore2.
		OnePlayerResult result = playToResult(startGame(R.id.viewGenre2), true);
		int score = result.getIntent().getIntExtra("score", 0);
		assertTrue(score > 0);
		assertEquals(String.valueOf(score), text(result, R.id.txtScore));
		assertEquals(View.VISIBLE, result.findViewById(R.id.imageHighscore).getVisibility());
		assertEquals(score, prefs(result).getInt("highscore2", 0));

		// The adapter holds the ten played tracks. Each row shows the shaped singer and title and
		// an icon for whether that level was answered right.
		ListView list = (ListView) result.findViewById(R.id.listSongs);
		ListAdapter adapter = list.getAdapter();
		assertEquals(10, adapter.getCount());
		Track first = (Track) adapter.getItem(0);
		View row = adapter.getView(0, null, list);
		assertEquals(TextShaper.shapeText(first.singer), text(row, R.id.txtSinger));
		assertEquals(TextShaper.shapeText(first.title), text(row, R.id.txtTitle));
		assertEquals(R.drawable.level_correct, imageOf(row.findViewById(R.id.imageLevel)));

		// Only one clip plays at a time: starting the second row's clip releases the first player.
		// resultPlayer is static, so it is reached through the class.
		row.findViewById(R.id.btnPlay).performClick();
		ShadowMediaPlayer firstClip = shadowOf(OnePlayerResult.resultPlayer);
		assertEquals(ShadowMediaPlayer.State.STARTED, firstClip.getState());
		adapter.getView(1, null, list).findViewById(R.id.btnPlay).performClick();
		assertEquals(ShadowMediaPlayer.State.END, firstClip.getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(OnePlayerResult.resultPlayer).getState());

		// the same score again is no new high score
		OnePlayerResult again = Robolectric.buildActivity(OnePlayerResult.class, result.getIntent()).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.imageHighscore).getVisibility());
		assertEquals(score, prefs(again).getInt("highscore2", 0));
	}

	@Test
	public void playedTracksAreMarkedLeftOutOfTheNextGameAndClearedWhenTooFewRemain() {
		// With every answer wrong, the last row shows the incorrect icon and every played pop
		// track is marked under "1_1_1_".
		OnePlayerResult result = playToResult(startGame(R.id.viewGenre1), false);
		ListView list = (ListView) result.findViewById(R.id.listSongs);
		assertEquals(R.drawable.level_incorrect, imageOf(list.getAdapter().getView(9, null, list).findViewById(R.id.imageLevel)));
		ArrayList<?> played = (ArrayList<?>) result.getIntent().getSerializableExtra("songs");
		for (Object o : played)
			assertTrue(prefs(result).getBoolean("1_1_1_" + ((Track) o).fileName, false));

		// A game built from the result's intent reuses its genre. With 10 of the 20 pop tracks
		// marked, exactly the other 10 are candidates, and none of them is played or excluded.
		OnePlayerGame second = Robolectric.buildActivity(OnePlayerGame.class, result.getIntent()).setup().get();
		assertEquals(10, second.candidateIndexes.size());
		for (int index : second.candidateIndexes)
			assertFalse(played.contains(second.currentSongs.get(index)) || second.currentSongs.get(index).excluded);

		// one more mark leaves 9 unplayed: every mark is cleared and all 20 come back
		prefs(result).edit().putBoolean("1_1_1_" + second.currentSongs.get(second.candidateIndexes.get(0)).fileName, true).commit();
		OnePlayerGame third = Robolectric.buildActivity(OnePlayerGame.class, result.getIntent()).setup().get();
		assertEquals(20, third.candidateIndexes.size());
		// Clearing removes the keys outright rather than setting them to false.
		for (Track track : third.currentSongs)
			assertFalse(prefs(result).contains("1_1_1_" + track.fileName));
	}

	@Test
	public void allGenresMarksUnderItsOwnCodeAndClearsEachGenreOnItsOwn() {
		// Mixed mode marks under "1_4_" with each track's own folder, so equal file names in
		// different genres get separate marks.
		OnePlayerResult result = playToResult(startGame(R.id.viewGenre4), false);
		for (Object o : (ArrayList<?>) result.getIntent().getSerializableExtra("songs"))
			assertTrue(prefs(result).getBoolean("1_4_" + ((Track) o).folder + "_" + ((Track) o).fileName, false));
		OnePlayerGame next = Robolectric.buildActivity(OnePlayerGame.class, result.getIntent()).setup().get();
		// Four pop, three Sonnati and three Titraj tracks played from lists of 20 leave 16, 17 and
		// 17 candidates.
		assertEquals(16, next.popCandidates.size());
		assertEquals(17, next.sonnatiCandidates.size());
		assertEquals(17, next.titrajCandidates.size());

		// 17 of 20 sonnati marked leaves 3, enough; 18 leaves 2 and clears sonnati alone
		SharedPreferences.Editor editor = prefs(result).edit();
		// Keys "1_4_2_1" to "1_4_2_18" mark files 1 to 18 of the Sonnati folder, overlapping the
		// three already marked.
		for (int song = 1; song <= 18; song++)
			editor.putBoolean("1_4_2_" + song, true);
		editor.commit();
		next = Robolectric.buildActivity(OnePlayerGame.class, result.getIntent()).setup().get();
		// Only Sonnati is reset: its marks are removed and all 20 return, while pop keeps its 16
		// candidates.
		assertEquals(20, next.sonnatiCandidates.size());
		assertFalse(prefs(result).contains("1_4_2_1"));
		assertEquals(16, next.popCandidates.size());
	}

	@Test
	public void againStartsTheSameGenreAndGenresOpensTheOnePlayerGenres() {
		OnePlayerResult result = playToResult(startGame(R.id.viewGenre3), false);
		// Again reopens OnePlayerGame with the same genre and finishes the result screen.
		OnePlayerGame again = open(result, result.findViewById(R.id.btnAgain), OnePlayerGame.class);
		assertEquals(Genre.TITRAJ, again.genre);
		assertTrue(result.isFinishing());

		// A fresh result screen from the same intent is needed because the first one is already
		// finishing.
		result = Robolectric.buildActivity(OnePlayerResult.class, result.getIntent()).setup().get();
		Genres genres = open(result, result.findViewById(R.id.btnGenres), Genres.class);
		assertFalse(genres.getIntent().getBooleanExtra("twoplayer", true));
		assertTrue(result.isFinishing());
	}
}

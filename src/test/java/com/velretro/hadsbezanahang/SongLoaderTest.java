/*
 * Calls SongLoader.loadSongs directly with the application context. The genre picks the folder,
 * and the bought flag picks the demo or the full list. The prefix and the mixed flag decide which
 * played marks set each track's excluded field.
 */
package com.velretro.hadsbezanahang;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SongLoaderTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void readsTheDemoListUntilBoughtThenTheFullOneAndOnlyTheAskedGenre() {
		// The Sonnati demo list has 20 tracks, all in folder "2", the genre's code; the first
		// row's singer id, singer, file name and title are pinned.
		ArrayList<Track> demo = SongLoader.loadSongs(context, Genre.SONNATI, "1", false);
		assertEquals(20, demo.size());
		for (Track track : demo)
			assertEquals("2", track.folder);
		Track first = demo.get(0);
		assertEquals("6", first.singerId);
		assertEquals("خواننده ۶", first.singer);
		assertEquals("1", first.fileName);
		assertEquals("آهنگ ۲۶", first.title);

		// Once bought, the same call reads the full list of 25.
		Main.setBuyed(context);
		ArrayList<Track> full = SongLoader.loadSongs(context, Genre.SONNATI, "1", false);
		assertEquals(25, full.size());
		for (Track track : full)
			assertEquals("2", track.folder);
	}

	@Test
	public void aPlayedMarkUnderThePrefixGenreCodeAndSongExcludesIt() {
		// "2_3_3_4" is a two-player mark for Titraj file 4 and "1_4_3_5" a mixed-mode mark for
		// file 5 in folder 3. Each must affect only the call with the matching prefix and mixed
		// flag.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("2_3_3_4", true).putBoolean("1_4_3_5", true).commit();
		ArrayList<Track> twoPlayer = SongLoader.loadSongs(context, Genre.TITRAJ, "2", false);
		ArrayList<Track> allGenres = SongLoader.loadSongs(context, Genre.TITRAJ, "1", true);
		// Index 3 holds file 4 and index 4 holds file 5, so each list has exactly one excluded
		// track.
		for (int i = 0; i < 20; i++) {
			assertEquals(i == 3, twoPlayer.get(i).excluded);
			assertEquals(i == 4, allGenres.get(i).excluded);
		}
	}
}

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
		ArrayList<?> demo = SongLoader.loadSongs(context, Genre.SONNATI, "1", false);
		assertEquals(20, demo.size());
		for (Object o : demo)
			assertEquals("2", ((Track) o).folder);
		Track first = (Track) demo.get(0);
		assertEquals("6", first.singerId);
		assertEquals("خواننده ۶", first.singer);
		assertEquals("1", first.fileName);
		assertEquals("آهنگ ۲۶", first.title);

		Main.setBuyed(context);
		ArrayList<?> full = SongLoader.loadSongs(context, Genre.SONNATI, "1", false);
		assertEquals(25, full.size());
		for (Object o : full)
			assertEquals("2", ((Track) o).folder);
	}

	@Test
	public void aPlayedMarkUnderThePuzzleGenreCodeAndSongExcludesIt() {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("2_3_3_4", true).putBoolean("1_4_3_5", true).commit();
		ArrayList<?> twoPlayer = SongLoader.loadSongs(context, Genre.TITRAJ, "2", false);
		ArrayList<?> allGenres = SongLoader.loadSongs(context, Genre.TITRAJ, "1", true);
		for (int i = 0; i < 20; i++) {
			assertEquals(i == 3, ((Track) twoPlayer.get(i)).excluded);
			assertEquals(i == 4, ((Track) allGenres.get(i)).excluded);
		}
	}
}

/*
 * Builds the song list for one genre by pull-parsing a bundled XML resource: the full list when
 * the app has been bought, the demo list otherwise. Text under genreid, singerid, singer, songid
 * and title is collected into locals. At each closing song tag a matching song becomes a Track,
 * with its excluded flag read from default shared preferences. Any error ends parsing and returns
 * the songs gathered so far.
 */
package com.velretro.hadsbezanahang;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class SongLoader {

	public static ArrayList<Track> loadSongs(Context context, Genre genre, String keyPrefix, boolean allGenres) {
		ArrayList<Track> songList = new ArrayList<Track>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		XmlResourceParser xpp = null;
		try {
			if(Main.isBuyed(context))
				xpp = context.getResources().getXml(R.xml.songs);
			else
				xpp = context.getResources().getXml(R.xml.songs_demo);
			int eventType = xpp.getEventType();
			// Holds the most recent start tag name, so each TEXT event is assigned to the field
			// whose tag opened last.
			String currentTag = "";
			String genreId = "";
			String singerId = "";
			String singer = "";
			String songId = "";
			String title = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					currentTag = xpp.getName();
				} else if (eventType == XmlPullParser.TEXT) {
					if (currentTag.contentEquals("genreid")) {
						genreId = xpp.getText();
					} else if (currentTag.contentEquals("singerid")) {
						singerId = xpp.getText();
					} else if (currentTag.contentEquals("singer")) {
						singer = xpp.getText();
					} else if (currentTag.contentEquals("songid")) {
						songId = xpp.getText();
					} else if (currentTag.contentEquals("title")) {
						title = xpp.getText();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().contentEquals("song")) {
						// A missing or non-numeric genreid throws here and stops the whole load
						// through the catch below.
						int gId = Integer.parseInt(genreId);
						// Only exact code matches are kept, so passing ALL keeps only songs whose
						// genreid is 4, not every song.
						if (gId == genre.getCode()) {
							Track s = new Track();
							s.folder = genreId;
							s.singerId = singerId;
							s.singer = singer;
							s.fileName = songId;
							s.title = title;
							// With allGenres, the middle part uses ALL's code. For prefix "p",
							// genre 1 and song 25 the key is p_4_1_25, otherwise it is p_1_1_25.
							String gcode = allGenres ? String.valueOf(Genre.ALL.getCode()) : genreId; 
							String prefKey = keyPrefix + "_" + gcode + "_" + genreId + "_" + songId;
				            // A song with no stored preference is treated as not excluded.
				            s.excluded = prefs.getBoolean(prefKey, false);
							songList.add(s);
						}
						// The collected values are cleared after each song so the next song does
						// not inherit them.
						genreId = "";
						singerId = "";
						singer = "";
						songId = "";
						title = "";
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the parser whether parsing ended normally or by
			// exception.
			if (xpp != null)
				xpp.close();
		}
		return songList;
	}
}

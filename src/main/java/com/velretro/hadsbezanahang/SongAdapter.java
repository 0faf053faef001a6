/*
 * Feeds a list view of songs, sizing each row's icon and button from the screen width.
 */
package com.velretro.hadsbezanahang;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds each Track to a row_song view, showing singer and title, a played or unplayed
 * icon, and a play button.
 */
class SongAdapter extends ArrayAdapter<Track> {
	/**
	 * The same list passed to the superclass; getView reads tracks from it by position.
	 */
	ArrayList<Track> songs;
	/**
	 * Also used to inflate rows, to read display metrics and, through the play listener, to open
	 * asset files.
	 */
	Context context;

	public SongAdapter(Context context, int textViewResourceId, ArrayList<Track> songs) {
		super(context, textViewResourceId, songs);
		this.songs = songs;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused as is, and a new row_song view is inflated only when none is
		// offered.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_song, null);
		}
		Track song = songs.get(position);
		// Fonts are applied on every bind, including to recycled rows.
		DialogUtils.applyFontToViews((RelativeLayout) v.findViewById(R.id.relativeLayout1), context);
		// A null track leaves the row's views as they were.
		if (song != null) {
			TextView tSinger = (TextView) v.findViewById(R.id.txtSinger);
			TextView tTitle = (TextView) v.findViewById(R.id.txtTitle);
			if (tSinger != null) {
				tSinger.setText(TextShaper.shapeText(song.singer));
			}
			if (tTitle != null) {
				tTitle.setText(TextShaper.shapeText(song.title));
			}
	        DisplayMetrics displaymetrics = new DisplayMetrics();
	        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	        int w = displaymetrics.widthPixels;
	        // Sizes scale with screen width; at 1080 px the level icon is 90 px and the play
	        // button 135 px.
	        int level_size = w / 12;
	        int button_size = w / 8;
	        ImageView iLevel = (ImageView) v.findViewById(R.id.imageLevel);
	        iLevel.getLayoutParams().width = level_size;
	        iLevel.getLayoutParams().height = level_size;
	        if(song.played) {
	        	iLevel.setImageResource(R.drawable.level_correct);
	        } else {
	        	iLevel.setImageResource(R.drawable.level_incorrect);
	        }
	        Button bPlay = (Button) v.findViewById(R.id.btnPlay);
	        bPlay.getLayoutParams().width = button_size;
	        bPlay.getLayoutParams().height = button_size;
	        // A new listener is attached on every bind, so a recycled row plays the track now at
	        // its position.
	        bPlay.setOnClickListener(new SongPlayClickListener(this, song));
		}
		return v;
	}
}

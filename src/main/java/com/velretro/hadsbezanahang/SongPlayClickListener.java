/*
 * Plays a song's preview clip from the app's assets when its row button is clicked. It uses the
 * player held in OnePlayerResult's static field, so starting any clip here cuts off whatever that
 * field was playing.
 */
package com.velretro.hadsbezanahang;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import java.io.IOException;

class SongPlayClickListener implements View.OnClickListener {
	private final Track song;
	final SongAdapter adapter;

	SongPlayClickListener(SongAdapter adapter, Track song) {
		this.adapter = adapter;
		this.song = song;
	}

	@Override
	public void onClick(View v) {
		try {
			// Stops and releases the previous clip before the field is replaced with a fresh player.
			if (OnePlayerResult.resultPlayer != null) {
				OnePlayerResult.resultPlayer.stop();
				OnePlayerResult.resultPlayer.release();
			}
			// The player is shared through a static field, so it outlives this listener and the
			// adapter.
			OnePlayerResult.resultPlayer = new MediaPlayer();
			// The asset path is folder/fileName.mp3; folder "1" and fileName "25" open "1/25.mp3".
			AssetFileDescriptor descriptor = adapter.context
					.getAssets()
					.openFd(song.folder + "/" + song.fileName
							+ ".mp3");
			OnePlayerResult.resultPlayer.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			// setDataSource has already been given the descriptor's offset and length, so the
			// descriptor is closed before prepare.
			descriptor.close();
			// prepare is synchronous and blocks the click handler until the clip is ready.
			OnePlayerResult.resultPlayer.prepare();
			OnePlayerResult.resultPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

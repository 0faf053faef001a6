package com.velretro.hadsbezanahang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Drives the app's screens as a user would: presses, waits and follows started activities. */
final class Screens {

	/**
	 * Lets Robolectric's MediaPlayer take the clips from assets, and keeps animation frames from
	 * moving the clock on by themselves, so that only idle() runs the game's timers.
	 */
	static void prepare() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(550, 0));
		ShadowChoreographer.setPaused(true);
	}

	/** Presses a view and opens the activity that the press starts. */
	static <T extends Activity> T open(Activity from, View button, Class<T> expected) {
		button.performClick();
		return follow(from, expected);
	}

	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int drawableOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	static int imageOf(Object imageView) {
		return drawableOf(((ImageView) imageView).getDrawable());
	}

	static String latestMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
	}

	private Screens() {
	}
}

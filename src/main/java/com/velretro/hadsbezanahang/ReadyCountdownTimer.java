package com.velretro.hadsbezanahang;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A countdown timer which is displayed at the beginning of each question to
 * give the players some seconds to prepare themselves
 */
class ReadyCountdownTimer extends CountDownTimer {

	final OnePlayerGame game;

	private final TextView label;

	int remainingCount;

	private final RelativeLayout layout;

	ReadyCountdownTimer(OnePlayerGame game, long millisInFuture,
			long countDownInterval, TextView label, RelativeLayout layout) {
		super(millisInFuture, countDownInterval);
		// Shown on the first tick and lowered after each one, so the display reads 3, 2, 1 when
		// ticks allow.
		remainingCount = 3;
		this.game = game;
		this.label = label;
		this.layout = layout;
	}

	/**
	 * The overlay is hidden and answering is re-enabled only once the countdown has ended.
	 */
	public void onFinish() {

		// wrap up
		layout.setVisibility(View.GONE);

		// can now start answering
		game.answered = false;

		// fire
		game.loadRound();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// clear
		label.clearAnimation();
		// fire new animation for each tick
		Animation a = AnimationUtils.loadAnimation(game.appContext,
				R.anim.countdown_zoom);
		label.startAnimation(a);
		label.setText(String.valueOf(remainingCount));
		// Decremented after display, so the first tick shows 3, not 2.
		remainingCount--;
	}
}

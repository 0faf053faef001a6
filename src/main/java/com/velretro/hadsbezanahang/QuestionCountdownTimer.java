package com.velretro.hadsbezanahang;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down the time left to answer the current question; when it runs out
 * the level is marked incorrect and the game moves on
 */
class QuestionCountdownTimer extends CountDownTimer {

	final OnePlayerGame game;

	private final TextView label;

	QuestionCountdownTimer(OnePlayerGame game, long millisInFuture,
			long countDownInterval, TextView label) {
		super(millisInFuture, countDownInterval);
		this.game = game;
		this.label = label;
	}

	/**
	 * currentLevel counts from 1 while levelIcons is indexed from 0.
	 */
	public void onFinish() {

		// set level image
		game.levelIcons.get(game.currentLevel - 1)
				.setImageResource(R.drawable.level_incorrect);

		// on to next level
		game.nextLevel();
	}

	@Override
	public void onTick(long millisUntilFinished) {

		// save remaining time
		game.spareCounter = (int) (millisUntilFinished / 1000);
		game.elapsedTime = millisUntilFinished;

		// subtract one second
		game.spareCounter--;
		// Near the end the value can drop to zero or below, so the label is clamped at 0.
		if (game.spareCounter > 0)
			label.setText(String.valueOf(game.spareCounter));
		else
			label.setText(String.valueOf(0));
	}
}

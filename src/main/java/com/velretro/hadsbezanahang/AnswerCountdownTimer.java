/*
 * Ends the timed answer window of a two-player round, once time runs out, and tracks the remaining
 * time on each tick.
 */
package com.velretro.hadsbezanahang;

import android.os.CountDownTimer;

class AnswerCountdownTimer extends CountDownTimer {
	final TwoPlayerGame game;

	AnswerCountdownTimer(TwoPlayerGame game, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.game = game;
	}

	@Override
	public void onFinish() {
		// Player 1's icon list is indexed from the far end and player 2's from the start. With
		// roundCount 5 and round 2, this marks index 3 in the first list and index 1 in the
		// second.
		game.levelIcons1.get(game.roundCount - game.round).setImageResource(R.drawable.level_incorrect);
		game.levelIcons2.get(game.round - 1).setImageResource(R.drawable.level_incorrect);
		game.showResults();
	}

	@Override
	public void onTick(long msec) {
		// Stores whole seconds minus one. For example, 4500 ms left gives 4 and then 3.
		game.spare = (int) (msec / 1000);
		game.spareTime = msec;
		game.spare--;
	}
}

/*
 * Runs after an answer has been shown. It restores the normal background on the chosen button and
 * on both players' correct-answer buttons, then moves on to results.
 */
package com.velretro.hadsbezanahang;

import android.widget.Button;

class ResetAnswerRunnable implements Runnable {
	private final Button button;
	final TwoPlayerGame game;

	ResetAnswerRunnable(TwoPlayerGame game, Button button) {
		this.game = game;
		this.button = button;
	}

	@Override
	public void run() {
		button.setBackgroundResource(R.drawable.selector_button_answer);
		game.answerButtons1.get(game.correctIndex).setBackgroundResource(R.drawable.selector_button_answer);
		game.answerButtons2.get(game.correctIndex).setBackgroundResource(R.drawable.selector_button_answer);
		game.showResults();
		// Answering is unlocked only after showResults, so no answer taps are accepted while the
		// display is being reset.
		game.answerLocked = false;
	}
}

package com.velretro.hadsbezanahang;

import android.view.View;
import android.widget.Button;

/**
 * Runs after an answer has been shown: restores the answer buttons, hides the
 * star and moves on to the next level
 */
class AnswerRevealTask implements Runnable {

	final OnePlayerGame game;

	private final Button button;

	AnswerRevealTask(OnePlayerGame game, Button button) {
		this.game = game;
		this.button = button;
	}

	/**
	 * Both buttons are restored because the clicked and correct ones may differ. When they match,
	 * the same button is reset twice. answered is reset last, after nextLevel.
	 */
	public void run() {

		// restore the clicked button
		button.setBackgroundResource(R.drawable.selector_button_answer);

		// restore the correct answer button
		game.answerButtons.get(game.correctIndex)
				.setBackgroundResource(R.drawable.selector_button_answer);

		// clear
		game.tickImage.clearAnimation();
		game.starLayout.setVisibility(View.GONE);

		// on to next level
		game.nextLevel();

		// can continue answering
		game.answered = false;
	}
}

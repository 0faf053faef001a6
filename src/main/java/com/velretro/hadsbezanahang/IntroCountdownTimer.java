/*
 * Runs the three-step countdown before a two-player round, showing the same number on both
 * players' text views. It then hides both overlay layouts, shows both headers, unlocks answering
 * and starts the next round through the game. Every tick replays a zoom animation on both texts.
 */
package com.velretro.hadsbezanahang;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

class IntroCountdownTimer extends CountDownTimer {
	/**
	 * The displayed digit comes from this counter, which drops by one per tick, not from the time
	 * left. The total duration and interval given to the constructor must therefore produce the
	 * intended number of ticks.
	 */
	int count = 3;
	private final TextView firstText;
	private final TextView secondText;
	private final RelativeLayout firstLayout;
	private final RelativeLayout secondLayout;
	final TwoPlayerGame game;

	IntroCountdownTimer(TwoPlayerGame game, long totalDuration, long interval, TextView firstText, TextView secondText, RelativeLayout firstLayout, RelativeLayout secondLayout) {
		super(totalDuration, interval);
		this.game = game;
		this.firstText = firstText;
		this.secondText = secondText;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
	}

	@Override
	public void onFinish() {
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.GONE);
		game.header1.setVisibility(View.VISIBLE);
		game.header2.setVisibility(View.VISIBLE);
		// Answering is unlocked before nextRound runs, so the new round starts with input allowed.
		game.answerLocked = false;
		game.nextRound();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Clearing first lets the zoom restart on every tick instead of continuing a running
		// animation.
		firstText.clearAnimation();
		secondText.clearAnimation();
		// Both views get one Animation instance, so the two players' digits zoom in step.
		Animation animation = AnimationUtils.loadAnimation(game.context, R.anim.countdown_zoom);
		firstText.startAnimation(animation);
		secondText.startAnimation(animation);
		firstText.setText(String.valueOf(count));
		secondText.setText(String.valueOf(count));
		count--;
	}
}

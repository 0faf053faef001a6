/*
 * Start menu with the one-player, two-player, other-games and buy buttons. It spins the logo. The
 * full-version state is a "buyed" boolean in default shared preferences, written by setBuyed and
 * read by isBuyed. The buy button is hidden at creation when the flag is set. It is also hidden
 * later by onActivityResult when a result returns with requestCode 101 and RESULT_OK.
 */
package com.velretro.hadsbezanahang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Main extends Activity {

	Context context;
	/**
	 * Compared in onActivityResult; only a result with this code and RESULT_OK hides the buy
	 * button.
	 */
	int requestCode = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		context = this;

		RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		DialogUtils.applyFontToViews(relativeLayout1, context);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);


		ImageView logo = (ImageView) findViewById(R.id.imageLogo);
		Animation logoAnimation = AnimationUtils.loadAnimation(context,
				R.anim.logo_rotate);
		logo.startAnimation(logoAnimation);

		Button btnOnePLayer = (Button) findViewById(R.id.btnOneplayer);
		btnOnePLayer.setOnClickListener(new OnePlayerStarter(this));

		Button btnTwoPLayer = (Button) findViewById(R.id.btnTwoplayer);
		btnTwoPLayer.setOnClickListener(new TwoPlayerStarter(this));

		Button btnOtherGames = (Button) findViewById(R.id.btnOtherGames);
		btnOtherGames.setOnClickListener(new OtherGamesStarter(this));

		Button btnBuy = (Button) findViewById(R.id.btnBuy);
		// Hidden once the flag is set, as Buy.resetPurchases does.
		btnBuy.setVisibility(isBuyed(context) ? View.GONE : View.VISIBLE);
		btnBuy.setOnClickListener(new BuyStarter(this));

	}

	public static boolean isBuyed(Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean defaultValue = false;
		boolean isBuyed = sharedPref.getBoolean("buyed", defaultValue);

		return isBuyed;
	}

	/**
	 * commit writes synchronously; the method returns true whatever commit reports.
	 */
	public static boolean setBuyed(Context context) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		sharedPref.edit().putBoolean("buyed", true).commit();

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// onCreate checks the flag only once, so this hides the button on the current screen
		// without recreating it.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			Button btnBuy = (Button) findViewById(R.id.btnBuy);
			btnBuy.setVisibility(View.GONE);
			String message = "عملیات خریداری نسخه کامل بازی حدس بزن آهنگ با موفقیت انجام شد.";
			DialogUtils.showMessageDialog(context, message);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}

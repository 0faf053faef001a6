/*
 * Shows a screen of three buttons, each opening another game through its own click listener, with
 * a header and an info panel sized from the screen. Entering and leaving use paired slide and zoom
 * transitions, and the leaving pair is set in onPause.
 */
package com.velretro.hadsbezanahang;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.RelativeLayout;

public class OtherGames extends Activity
{
	Context appContext;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_zoom);
		setContentView(R.layout.othergames);
		
		appContext = this;
		
		DialogUtils.applyFontToViews((RelativeLayout)findViewById(R.id.relativeLayout1), appContext);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	int screenHeight = displaymetrics.heightPixels;
    	int screenWidth = displaymetrics.widthPixels;
    	
    	RelativeLayout relativeHeader = (RelativeLayout)findViewById(R.id.relativeHeader);
		relativeHeader.setBackgroundResource(R.drawable.cloud2);
		// Header a tenth of the screen height and info panel three quarters wide and a sixth high:
		// on 1080 x 1920 that is 192 px, then 810 x 320.
		relativeHeader.getLayoutParams().height = screenHeight / 10;
    	
		RelativeLayout relativeInfo = (RelativeLayout)findViewById(R.id.relativeInfo);
		relativeInfo.setBackgroundResource(R.drawable.cloud3);
		relativeInfo.getLayoutParams().width = 3 * screenWidth / 4;
		relativeInfo.getLayoutParams().height  = screenHeight / 6;
		
		Button btnHadsbezanaks = (Button)findViewById(R.id.btnHadsbezanaks);
		btnHadsbezanaks.setOnClickListener(new BazaarFreeClickListener(this));
		
		Button btnHadsbezan2 = (Button)findViewById(R.id.btnHadsbezan2);
		btnHadsbezan2.setOnClickListener(new BazaarHadsbezan2ClickListener(this));
		
		Button btnWordSearch = (Button)findViewById(R.id.btnWordsearch);
		btnWordSearch.setOnClickListener(new BazaarWordSearchClickListener(this));
	}
		 
	@Override
	protected void onPause()
	{
		super.onPause();
		// Set as the activity pauses, so the transition away from this screen uses the zoom and
		// slide pair.
		overridePendingTransition(R.anim.activity_open_zoom, R.anim.activity_close_translate);
	}
}

/*
 * Covers the other-games screen, whose three buttons link to store pages through bazaar: URIs, and
 * the shared message dialog. When no activity handles that scheme, a press starts nothing and
 * shows a shaped message instead. Once an activity is registered for ACTION_VIEW on bazaar:, each
 * press starts a view intent carrying its package id. The second test checks that
 * showMessageDialog shapes its text, gives it a non-default typeface, and closes on the close
 * button.
 */
package com.velretro.hadsbezanahang;

import static com.velretro.hadsbezanahang.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class OtherGamesTest {

	@Test
	public void eachGameOpensItsStorePageOrAsksToInstallTheStore() {
		Main main = Robolectric.setupActivity(Main.class);
		OtherGames games = open(main, main.findViewById(R.id.btnOtherGames), OtherGames.class);
		int[] buttons = { R.id.btnHadsbezanaks, R.id.btnHadsbezan2, R.id.btnWordsearch };
		String[] packages = { "com.velretro.hadsbezanaksfree", "com.velretro.hadsbezan2", "com.velretro.wordsearch" };

		for (int button : buttons) {
			games.findViewById(button).performClick();
			assertNull(shadowOf(games).getNextStartedActivity());
			assertEquals(TextShaper.shapeText("برای دانلود باید برنامه بازار را نصب کنید!"), latestMessage());
		}

		// Registering an activity with this filter lets the package manager resolve ACTION_VIEW
		// with a bazaar: URI, so the same buttons now start it.
		ComponentName store = new ComponentName("store.app", "store.app.Details");
		ShadowPackageManager packageManager = shadowOf(games.getPackageManager());
		packageManager.addActivityIfNotPresent(store);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("bazaar");
		packageManager.addIntentFilterForActivity(store, filter);
		for (int i = 0; i < 3; i++) {
			games.findViewById(buttons[i]).performClick();
			Intent page = shadowOf(games).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals("bazaar://details?id=" + packages[i], page.getDataString());
		}
	}

	@Test
	public void aMessageShowsShapedInTheAppsFontAndCloseDismissesIt() {
		Main main = Robolectric.setupActivity(Main.class);
		DialogUtils.showMessageDialog(main, "سلام");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView message = (TextView) dialog.findViewById(R.id.txtMessage);
		// The expected text is the shaped form of the word passed in, the same output
		// TextShaperTest checks.
		assertEquals("\ufeb3\ufefc\ufee1", message.getText().toString());
		assertNotNull(message.getTypeface());
		// A typeface other than the default shows that the app's own font was applied to the
		// message.
		assertNotEquals(Typeface.DEFAULT, message.getTypeface());
		dialog.findViewById(R.id.btnClose).performClick();
		assertFalse(dialog.isShowing());
	}
}

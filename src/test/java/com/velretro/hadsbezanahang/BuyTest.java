/*
 * Drives the purchase flow: Main starts Buy for a result, Buy's billing setup reports back through
 * SetupListener, and Buy's two buttons either buy the full version or restore an earlier purchase.
 * Each billing outcome is chosen by adding item names to BillingHelper.paidItems. That list is
 * static, so tearDown empties it after every test. Each message is compared with TextShaper's
 * shaped form, because the dialogs show shaped text, not the raw string.
 */
package com.velretro.hadsbezanahang;

import static com.velretro.hadsbezanahang.Screens.latestMessage;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.velretro.hadsbezanahang.billing.BillingHelper;
import com.velretro.hadsbezanahang.billing.IabResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	static final String UNSUPPORTED = "دستگاه شما سرویس پرداخت از طریق بازار را پشتیبانی نمی کند!";

	@After
	public void tearDown() {
		// paidItems outlives each test, so without clearing it a purchase added in one test would
		// make later tests see the game as already bought.
		BillingHelper.paidItems.clear();
	}

	static String shaped(String text) {
		return TextShaper.shapeText(text);
	}

	@Test
	public void mainsBuyButtonOpensBuyForAResultAndSetupConnects() {
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.btnBuy).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// Main must use request code 101; the same intent is later handed back through
		// receiveResult to deliver Buy's result to Main.
		assertEquals(101, started.requestCode);
		assertEquals(Buy.class.getName(), started.intent.getComponent().getClassName());
		Buy buy = Robolectric.buildActivity(Buy.class, started.intent).setup().get();
		// When no failure is injected, setup connects at launch and no dialog is shown yet.
		assertTrue(buy.connected);
		assertNull(ShadowDialog.getLatestDialog());

		// Calling onSetupFinished directly replays a setup result. A result with response 3 clears
		// connected and shows the unsupported message. Response 6, below, shows a message built
		// from the result's description and its code.
		new SetupListener(buy).onSetupFinished(new IabResult(3, "Billing unavailable"));
		assertFalse(buy.connected);
		assertEquals(shaped(UNSUPPORTED), latestMessage());
		new SetupListener(buy).onSetupFinished(new IabResult(6, "Error"));
		assertEquals(shaped("اشکال در راه اندازی پرداخت درون برنامه ای: Error (response: 6)"), latestMessage());
		// Once setup has failed, a buy press only repeats the unsupported message and never
		// creates a progress dialog, so progressDialog stays null.
		buy.findViewById(R.id.btnBuy).performClick();
		assertEquals(shaped(UNSUPPORTED), latestMessage());
		assertNull(buy.progressDialog);
	}

	@Test
	public void withoutANetworkPayAndAlreadyBoughtShowOnlyTheNoInternetMessage() {
		Buy buy = Robolectric.setupActivity(Buy.class);
		// A null active network makes the device look offline. Both buttons then stop at the
		// no-internet message before any progress dialog exists, and the count of exactly two
		// shown dialogs confirms it.
		shadowOf((ConnectivityManager) buy.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		buy.findViewById(R.id.btnBuy).performClick();
		assertEquals(shaped("اتصال اینترنت برقرار نیست!"), latestMessage());
		buy.findViewById(R.id.btnBuyed).performClick();
		assertEquals(shaped("اتصال اینترنت برقرار نیست!"), latestMessage());
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertNull(buy.progressDialog);
	}

	@Test
	public void anUnpaidPurchaseOrRestoreFailsAndBuyStays() {
		Buy buy = Robolectric.setupActivity(Buy.class);
		// With paidItems empty, a purchase fails with the error message and a restore fails with
		// the not-bought message. Each time the progress dialog is hidden again, Buy stays open
		// and the game is not marked bought.
		buy.findViewById(R.id.btnBuy).performClick();
		assertEquals(shaped("خطا در خرید!"), latestMessage());
		assertFalse(buy.progressDialog.isShowing());

		buy.findViewById(R.id.btnBuyed).performClick();
		assertEquals(shaped("شما قبلا این بازی را خریداری نکرده اید!"), latestMessage());
		assertFalse(buy.progressDialog.isShowing());
		assertFalse(buy.isFinishing());
		assertFalse(Main.isBuyed(buy));
	}

	@Test
	public void aPaidPurchaseUnlocksTheFullListAndMainHidesItsBuyButton() {
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.btnBuy).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		Buy buy = Robolectric.buildActivity(Buy.class, started.intent).setup().get();
		// This stored high score must be wiped by a successful purchase, as checked below.
		PreferenceManager.getDefaultSharedPreferences(buy).edit().putInt("highscore1", 500).commit();

		// Putting the item name in paidItems makes the next buy press succeed.
		BillingHelper.paidItems.add("hadsbezanahang_buy");
		buy.findViewById(R.id.btnBuy).performClick();
		assertTrue(Main.isBuyed(buy));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(buy).contains("highscore1"));
		assertFalse(buy.progressDialog.isShowing());
		assertTrue(buy.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());

		// Handing Buy's result code and intent to Main stands in for onActivityResult; Main then
		// hides its buy button and shows the success message.
		shadowOf(main).receiveResult(started.intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
		assertEquals(View.GONE, main.findViewById(R.id.btnBuy).getVisibility());
		assertEquals(shaped("عملیات خریداری نسخه کامل بازی حدس بزن آهنگ با موفقیت انجام شد."), latestMessage());
		// After buying, the pop list for prefix 1 loads all 25 tracks of the full list.
		assertEquals(25, SongLoader.loadSongs(main, Genre.POP, "1", false).size());
	}

	@Test
	public void alreadyBoughtRestoresAPaidPurchase() {
		Buy buy = Robolectric.setupActivity(Buy.class);
		// With the item paid, a restore takes the same path as a purchase: the game is marked
		// bought, Buy finishes with RESULT_OK and the progress dialog is hidden.
		BillingHelper.paidItems.add("hadsbezanahang_buy");
		buy.findViewById(R.id.btnBuyed).performClick();
		assertTrue(Main.isBuyed(buy));
		assertTrue(buy.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
		assertFalse(buy.progressDialog.isShowing());
	}
}

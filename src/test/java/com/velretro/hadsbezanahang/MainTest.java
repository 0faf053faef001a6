/*
 * Checks Main's launcher screen: the buttons it must show, and that the buy button is gone once
 * the bought flag is set. It also checks that DialogUtils.applyFontToViews walks a view tree at
 * any depth and replaces each EditText's text with its shaped form.
 */
package com.velretro.hadsbezanahang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: Main launched as the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void mainStartsWithItsFourButtonsAndHidesBuyOnceBought() {
		Main main = Robolectric.setupActivity(Main.class);
		for (int id : new int[] { R.id.btnOneplayer, R.id.btnTwoplayer, R.id.btnOtherGames })
			assertNotNull(main.findViewById(id));
		Button buy = (Button) main.findViewById(R.id.btnBuy);
		assertEquals(View.VISIBLE, buy.getVisibility());

		// The flag is set through the application context. A new Main is then set up, because the
		// hidden button is checked on a screen created after the flag was stored.
		Main.setBuyed(RuntimeEnvironment.getApplication());
		main = Robolectric.setupActivity(Main.class);
		assertEquals(View.GONE, main.findViewById(R.id.btnBuy).getVisibility());
	}

	@Test
	public void theFontWalkShapesEditTextsAtAnyDepth() {
		Main main = Robolectric.setupActivity(Main.class);
		LinearLayout root = new LinearLayout(main), nested = new LinearLayout(main);
		EditText top = new EditText(main), inner = new EditText(main);
		top.setText("کتاب");
		inner.setText("سلام");
		nested.addView(inner);
		root.addView(top);
		// inner sits one level down inside nested, so it is shaped only if the walk descends into
		// child view groups.
		root.addView(nested);
		DialogUtils.applyFontToViews(root, main);
		assertEquals(TextShaper.shapeText("کتاب"), top.getText().toString());
		assertEquals(TextShaper.shapeText("سلام"), inner.getText().toString());
	}
}

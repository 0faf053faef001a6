package com.velretro.hadsbezanahang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextShaperTest {

	@Test
	public void lettersTakeTheirFormsFromTheirNeighbours() {
		// kaf initial, te medial, alef final, be isolated after the non-joining alef
		assertEquals("\ufb90\ufe98\ufe8e\ufe8f", TextShaper.shapeText("کتاب"));
		// initial lam and final alef join into the isolated lam-alef ligature, medial lam into the final one
		assertEquals("\ufefb", TextShaper.shapeText("لا"));
		assertEquals("\ufeb3\ufefc\ufee1", TextShaper.shapeText("سلام"));
		// a zero-width non-joiner breaks the join and becomes a space
		assertEquals("\ufee3\ufbfd \ufead\ufeed\ufee1", TextShaper.shapeText("می\u200cروم"));
		// text outside the letters stays, and shaped text is left as it is
		assertEquals("12 ab", TextShaper.shapeText("12 ab"));
		assertEquals("\ufb90\ufe98\ufe8e\ufe8f", TextShaper.shapeText("\ufb90\ufe98\ufe8e\ufe8f"));
		assertEquals("", TextShaper.shapeText(null));
	}
}

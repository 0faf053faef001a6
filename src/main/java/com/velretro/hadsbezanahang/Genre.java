/*
 * Lists the song genres, each with a fixed numeric code that song data and preference keys use,
 * and a display label in Persian script.
 */
package com.velretro.hadsbezanahang;

public enum Genre {

	POP(1), SONNATI(2), TITRAJ(3), ALL(4);
	private final int code;

	Genre(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * Chooses the label by numeric code rather than by constant. The default branch gives the same
	 * label as POP, code 1.
	 */
	public String getGenreName() {
		String name = "پاپ";
		switch (code) {
		case 1:
			name = "پاپ";
			break;
		case 2:
			name = "سنتی";
			break;
		case 3:
			name = "تیتراژ";
			break;
		case 4:
			name = "همه";
			break;
		default:
			name = "پاپ";
			break;
		}
		return name;
	}
}

/*
 * Font whose lookup string holds only the digits "1234567890". This makes getLetter map '1' to
 * region 0 and '0' to region 9.
 */
package com.melrenor.inkman.font;

import com.melrenor.inkman.Game;

public class NumberFont extends Font {

	// default letter array
	protected String letterArray = "1234567890";

	public NumberFont(String fileName, int columns, int rows, Game game) {
		super(fileName, columns, rows, game);
	}

	@Override
	public String getLettersArray() {
		return letterArray;
	}
}

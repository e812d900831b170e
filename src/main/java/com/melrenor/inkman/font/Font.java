package com.melrenor.inkman.font;

import com.melrenor.inkman.Game;
import com.melrenor.inkman.textures.Texture;
import com.melrenor.inkman.textures.TextureES1;
import com.melrenor.inkman.textures.TextureES2;
import com.melrenor.inkman.textures.TextureRegion;

public class Font {

	private Texture texture;
	// To load font, the Font loader manager assume that
	// all the fonts were at Textures/Fonts/ dir.
	public static final String resPath = "Textures/Fonts/";
	private String filePath;
	// texture regions of the letters
	private TextureRegion[] letters;
	// default letter array
	protected String letterArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789:;<>=?@!\"#$%&'()*+,._/{|}~- ";
	// numbers of columns of the texture
	private int columns;
	// numbers of rows of the texture
	private int rows;
	private float letterWidth;
	private float letterHeight;

	public Font(String fileName, int columns, int rows, Game game) {
		filePath = resPath + fileName;
		if (game.isSupportES2()) {
			texture = new TextureES2(game, filePath);
		} else {
			texture = new TextureES1(game, filePath);
		}

		// define letters array according to columns number and rows number
		letters = new TextureRegion[columns * rows];
		this.columns = columns;
		this.rows = rows;

		// Cell size is texture size divided by the grid: a 256-pixel-wide texture with 16 columns
		// gives 16-pixel letters.
		letterWidth = texture.getWidth() / this.columns;
		letterHeight = texture.getHeight() / this.rows;

		initFontLetters();

	}

	public void initFontLetters() {

		for (int i = 0; i < letters.length; i++) {
			// Cells go row-major: with 16 columns, i = 17 is row 1, column 1. The character at
			// position k of getLettersArray uses cell k.
			int curRow = i / columns;
			int curColumn = i - columns * curRow;

			float regionX = curColumn * letterWidth;
			float regionY = curRow * letterHeight;

			letters[i] = new TextureRegion(texture, regionX, regionY, letterWidth,
					letterHeight);
		}

	}

	public String getLettersArray() {
		return letterArray;
	}

	public float getLetterWidth() {
		return letterWidth;
	}

	public float getLetterHeight() {
		return letterHeight;
	}

	public TextureRegion getLetter(char letter) {
		// A character missing from the array gives index -1 and an ArrayIndexOutOfBoundsException.
		int letterIndex = getLettersArray().indexOf(letter);
		return letters[letterIndex];
	}

	public Texture getTexture() {
		return texture;
	}

	public String getFilePath() {
		return filePath;
	}
}

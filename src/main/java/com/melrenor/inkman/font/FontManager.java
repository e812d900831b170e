/*
 * Caches fonts under the key resPath plus the file name, so each file is loaded once.
 */
package com.melrenor.inkman.font;

import com.melrenor.inkman.Game;

import java.util.HashMap;

public class FontManager {
	/**
	 * Shared scratch field that each call overwrites with the font it looked up or created.
	 */
	protected Font fontRecource;
	protected Game game;
	private HashMap<String, Font> fonts;

	public FontManager(Game game) {
		this.game = game;
		fonts = new HashMap<String, Font>();
	}

	/**
	 * Returns null, not the cached font, when the file was added before; callers must then use
	 * get.
	 */
	public Font add(String fileName, int columns, int rows) {

		fontRecource = null;
		if (!fonts.containsKey(Font.resPath + fileName)) {
			fontRecource = new Font(fileName, columns, rows, game);
			fonts.put(Font.resPath + fileName, fontRecource);
		}
		return fontRecource;
	}

	public Font addNumberFont(String fileName, int columns, int rows) {
		fontRecource = null;
		if (!fonts.containsKey(Font.resPath + fileName)) {
			fontRecource = new NumberFont(fileName, columns, rows, game);
			fonts.put(Font.resPath + fileName, fontRecource);
		}
		return fontRecource;
	}

	/**
	 * Appends ".png", so get finds a font only if the name given to add ended in ".png". reload
	 * and remove instead take the full key, including resPath.
	 */
	public Font get(String fontFileName) {

		fontRecource = fonts.get(Font.resPath + fontFileName + ".png");
		return fontRecource;
	}

	public void reload(String fontFileName) {
		fontRecource = fonts.get(fontFileName);
		fontRecource.getTexture().reload();
	}

	public void remove(String fontFileName) {
		fontRecource = fonts.get(fontFileName);
		fontRecource.getTexture().dispose();
		fonts.remove(fontFileName);
	}

}

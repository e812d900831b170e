/*
 * Draws the whole texture as one still image on Entity's quad; constructors only chain to Entity,
 * one also setting the scale.
 */
package com.melrenor.inkman.entity;

import com.melrenor.inkman.screens.Screen;

public class SpriteEntity extends Entity {

	public SpriteEntity(String name, String filePath, Screen screen) {
		this(name, filePath, 0, 0, 0, screen);
	}

	public SpriteEntity(String name, String filePath, Screen screen, float x, float y, int renderOrder, float scaleX, float scaleY) {
		this(name, filePath, x, y, renderOrder, screen);

		// Assigns the fields directly instead of calling setScale, so no parent or child scaling
		// is applied.
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public SpriteEntity(String name, String filePath, float x, float y, int renderOrder, Screen screen) {
		super(name, filePath, x, y, renderOrder, screen);
	}


	public int getAlpha(int x, int y) { return 255; }
}

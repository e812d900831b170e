/*
 * Shows a button whose looks come from one vertical strip of equal frames, one per state, three by
 * default and indexed by the unpressed, pressed and hover constants. Every constructor reaches
 * Entity and then initButton, which slices the strip and points the quad at the current state's
 * frame. setCurrentState swaps the frame, and an optional click sound is held for callers to
 * fetch.
 */
package com.melrenor.inkman.entity;

import com.melrenor.inkman.audio.Sound;
import com.melrenor.inkman.screens.Screen;
import com.melrenor.inkman.textures.TextureRegion;

public class ButtonEntity extends Entity {

	public static final int _BTTN_UNPRESSED = 0;
	public static final int _BTTN_PRESSED = 1;
	public static final int _BTTN_HOVER = 2;

	protected TextureRegion[] frameList; // список текстурных регионов

	protected int currentState;
	protected int	spritesRow;
	protected int	spritesCol;

	protected float spriteWidth;
	protected float spriteHeight;

	protected Sound clickSound;

	public ButtonEntity(String name, String filePath, Screen screen) {
		this(name, filePath, 0, 0, 0, screen);
	}

	/**
	 * The chained constructor already ran initButton with three frames; setting the scale and
	 * frame count here and running it again rebuilds the frame list with the new count.
	 */
	public ButtonEntity(String name, String filePath, Screen screen, float x, float y, int renderOrder, float scaleX, float scaleY) {
		this(name, filePath, x, y, renderOrder, screen);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.spritesCol = 3;

		initButton();
	}

	public ButtonEntity(String name, String filePath, Screen screen, float x, float y, int renderOrder, float scaleX, float scaleY, int frames) {
		this(name, filePath, x, y, renderOrder, screen);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.spritesCol = frames;

		initButton();
	}

	public ButtonEntity(String name, String filePath, float x, float y, int renderOrder, Screen screen) {
		super(name, filePath, x, y, renderOrder, screen);
		this.spritesCol = 3;

		initButton();
	}

	public ButtonEntity(String name, String filePath, float x, float y, int renderOrder, Screen screen, int frames) {
		super(name, filePath, x, y, renderOrder, screen);
		this.spritesCol = frames;

		initButton();
	}

	/**
	 * With spritesRow fixed at 1 each frame spans the full texture width, and a 90-pixel-tall
	 * strip of 3 frames gives frames 30 high.
	 */
	public void initButton() {
		spritesRow = 1;
		spriteWidth = width / spritesRow;
		spriteHeight = height / spritesCol;
		hotSpotX = spriteWidth / 2;
		hotSpotY = spriteHeight / 2;

		// Resetting the state means a re-run of initButton always shows the unpressed frame.
		currentState = _BTTN_UNPRESSED;

		createFrameList();
		initStateButton();
	}

	private void createFrameList() {
		float spriteW = this.spriteWidth, spriteH = this.spriteHeight;
		int frameCount = spritesRow * spritesCol;

		frameList = new TextureRegion[frameCount];
		TextureRegion animFrame;
		for(int spriteNumber=0; spriteNumber<frameCount; spriteNumber++) {
			// With one frame per line curX is always 0 and curY the frame number, so frame 2 of
			// 30-pixel frames starts at y 60.
			float curY = spriteNumber / spritesRow,
					curX = spriteNumber - spritesRow*curY,
					x0 = curX*spriteW,
					y0 = curY*spriteH;
			animFrame = new TextureRegion(texture, x0, y0, spriteW, spriteH);
			frameList[spriteNumber] = animFrame;
		}

	}

	/**
	 * state indexes frameList, so it must be below spritesCol or initStateButton throws.
	 */
	public void setCurrentState(int state) {
		currentState = state;
		initStateButton();
	}

	public void initStateButton() {
		float dWidth = spriteWidth / 2,
				dHeight = spriteHeight / 2;

		// Builds the same centred quad as Entity.initGL, taking only the texture coordinates from
		// the chosen state's frame.
		TextureRegion region = frameList[currentState];
		float[] textureRect = new float[]{
				-dWidth, -dHeight, region.u1, region.v1,
				dWidth, -dHeight, region.u2, region.v1,
				dWidth, dHeight, region.u2, region.v2,
				-dWidth, dHeight, region.u1, region.v2
		};

		textureModel.setVertices(textureRect, 0, textureRect.length);
	}

	public float getHotSpotX() { return hotSpotX*scaleX; }

	public float getHotSpotY() { return hotSpotY*scaleY; }

	public float getWidth() { return spriteWidth*scaleX; }

	public float getHeight() { return spriteHeight*scaleY; }

	public int getCurrentState() { return currentState; }

	public int getAlpha(int x, int y) { return 255; }

	public void addSoundEffect(Sound s) { clickSound = s; }

	/**
	 * clickSound stays null until addSoundEffect is called.
	 */
	public boolean hasSoundEffect() { return clickSound != null; }

	public Sound getSound() { return clickSound; }

}

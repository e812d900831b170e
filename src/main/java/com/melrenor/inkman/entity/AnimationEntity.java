/*
 * Plays a sprite-sheet animation on the quad that Entity builds. The constructor slices the
 * texture into equal frames. Each tick adds elapsed time and, once a frame's time has passed,
 * advances one frame and rewrites the quad's texture coordinates. Frames run left to right, then
 * down, with spritesRow frames per line. Looping wraps to frame zero; otherwise playback holds on
 * the last frame.
 */
package com.melrenor.inkman.entity;

import com.melrenor.inkman.screens.Screen;
import com.melrenor.inkman.textures.Texture;
import com.melrenor.inkman.textures.TextureRegion;

public class AnimationEntity extends Entity {

	protected TextureRegion[] frameList; // список текстурных регионов

	protected int currentSprite = 0;
	protected int	spritesRow;
	protected int	spritesCol;
	protected int	fps;
	protected int   frameCount;

	protected float spriteWidth;
	protected float spriteHeight;

	protected double timePrev, timeStep;

	protected boolean isLooping;
	protected boolean isPlaying;

	public AnimationEntity(String name, String filePath, Screen screen, float x, float y, int renderOrder, int spritesRow, int spritesCol, int frames, int fps) {
		super(name, filePath, x, y, renderOrder, screen);
		this.name = name;
		this.renderOrder = renderOrder;

		position.set(x, y);
		scrPosition.set(x, y);

		this.spritesRow = spritesRow;
		this.spritesCol = spritesCol;
		this.fps = fps;
		this.frameCount = frames;

		width = texture.getWidth();
		height = texture.getHeight();
		// Frame width divides the texture width by spritesRow, and frame height divides the height
		// by spritesCol: a 256 by 128 sheet with 4 and 2 gives 64 by 64 frames.
		spriteWidth = width / spritesRow;
		spriteHeight = height / spritesCol;
		hotSpotX = spriteWidth / 2;
		hotSpotY = spriteHeight / 2;

		timePrev = 0;
		// At 10 fps a frame lasts 0.1 seconds; an fps of zero gives an infinite step, so tick
		// never advances.
		timeStep = 1.0 / fps;

		// frameList has to exist before initStateAnimation reads frame currentSprite from it.
		initAnimations();
		initStateAnimation();
	}

	public void initAnimations() {
		int frameCount = this.frameCount;
		float spriteW = this.spriteWidth, spriteH = this.spriteHeight;

		frameList = new TextureRegion[frameCount];
		TextureRegion animFrame;
		for(int spriteNumber=0; spriteNumber<frameCount; spriteNumber++) {
			// Integer division happens before widening to float, so curY is a whole row index and
			// curX the remainder: with 4 per row, frame 6 sits at row 1, column 2.
			float curY = spriteNumber / spritesRow,
					curX = spriteNumber - spritesRow*curY,
					x0 = curX*spriteW,
					y0 = curY*spriteH;
			animFrame = new TextureRegion(texture, x0, y0, spriteW, spriteH);
			frameList[spriteNumber] = animFrame;
		}

	}

	public void initStateAnimation() {
		float dWidth = spriteWidth / 2,
				dHeight = spriteHeight / 2;

		// Builds the same origin-centred quad of x, y, u, v vertices as Entity.initGL, so only the
		// texture coordinates change between frames and the indices set there are kept.
		TextureRegion region = frameList[currentSprite];
		float[] textureRect = new float[]{
				-dWidth, -dHeight, region.u1, region.v1,
				dWidth, -dHeight, region.u2, region.v1,
				dWidth, dHeight, region.u2, region.v2,
				-dWidth, dHeight, region.u1, region.v2
		};

		textureModel.setVertices(textureRect, 0, textureRect.length);
	}

	public void play() {
		isPlaying = true;
	}

	public void stop() {
		isPlaying = false;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setFPS(int fps) {
		this.fps = fps;
		timeStep = 1.0 / fps;
	}

	/**
	 * frame must lie in 0 to frameCount minus 1, or the array read in initStateAnimation throws.
	 */
	public void setFrame(int frame) {
		currentSprite = frame;
		initStateAnimation();
	}

	public void setLooping(boolean isLooping) {
		this.isLooping = isLooping;
	}

	public float getHotSpotX() { return hotSpotX*scaleX; }

	public float getHotSpotY() { return hotSpotY*scaleY; }

	public float getWidth() { return spriteWidth*scaleX; }

	public float getHeight() { return spriteHeight*scaleY; }

	public int getCurrentSprite() { return currentSprite; }


	public int getSpriteRow() {return spritesRow;}
	public int getSpriteCol() {return spritesCol;}

	@Override
	public Texture getTexture() {
		return texture;
	}

	public int getAlpha(int x, int y) { return 255; }

	public boolean isLooping() { return isLooping; }


	public void tick(double dt) {
		// A non-looping animation already on its last frame stops gathering time.
		if(isLooping || currentSprite != frameCount-1) {
			timePrev += dt;

			if(timeStep <= timePrev) {
				// Resetting to zero instead of subtracting the step drops leftover time, so at
				// most one frame advances per call however large dt is.
				timePrev = 0;

				currentSprite++;
				if(isLooping) {
					if (currentSprite >= frameCount) {
						currentSprite = 0;
					}
				} else {
					if (currentSprite >= frameCount) {
						currentSprite = frameCount-1;
					}
				}
				initStateAnimation();
			}
		}
	}

}

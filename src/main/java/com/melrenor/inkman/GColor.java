package com.melrenor.inkman;

/**
 * RGBA colour in 0..1 that a sprite is drawn multiplied by. A new colour is opaque white, which
 * draws the texture as it is.
 */
public class GColor {
	private float red = 1;
	private float green = 1;
	private float blue = 1;
	private float alpha = 1;

	public float getRed() {
		return red;
	}

	public void setRed(float red) {
		this.red = red;
	}

	public float getGreen() {
		return green;
	}

	public void setGreen(float green) {
		this.green = green;
	}

	public float getBlue() {
		return blue;
	}

	public void setBlue(float blue) {
		this.blue = blue;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
}

package com.melrenor.inkman.textures;

/**
 * A pixel rectangle of a texture as texture coordinates: u1 = x / texture width and
 * u2 = (x + width) / texture width, v likewise with heights.
 */
public class TextureRegion {
	public final float u1, v1;
	public final float u2, v2;
	public final Texture texture;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		this.texture = texture;
		this.u1 = x / texture.getWidth();
		this.v1 = y / texture.getHeight();
		this.u2 = (x + width) / texture.getWidth();
		this.v2 = (y + height) / texture.getHeight();
	}
}

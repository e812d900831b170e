/*
 * Creates, binds and deletes a texture through the GL10 that the game's graphics holds for the
 * current surface. Each call must therefore run on the GL thread while that surface is live.
 */
package com.melrenor.inkman.textures;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.melrenor.inkman.Game;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture uploaded through the GL10 of the game's current surface.
 */
public class TextureES1 extends Texture {

	public TextureES1(Game game, String fileName) {
		super(game, fileName);
	}

	@Override
	protected int upload(Bitmap bitmap) {
		GL10 gl = game.getGraphics().getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Upload leaves no texture bound, so each draw binds the texture it needs through bind.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		return ids[0];
	}

	@Override
	public void bind() {
		game.getGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	@Override
	public void dispose() {
		GL10 gl = game.getGraphics().getGL();
		// The id is unbound and then deleted, and the texture cannot be drawn again until reload
		// creates a new id.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDeleteTextures(1, new int[] { textureId }, 0);
	}
}

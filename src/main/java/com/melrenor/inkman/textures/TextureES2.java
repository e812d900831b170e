/*
 * Gives textures the same life as the GL10 subclass, but through static GLES20 calls. These act on
 * the context current on the calling thread, so upload, bind and dispose must run on the GL
 * thread.
 */
package com.melrenor.inkman.textures;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.melrenor.inkman.Game;

/**
 * Texture uploaded through OpenGL ES 2.
 */
public class TextureES2 extends Texture {

	public TextureES2(Game game, String fileName) {
		super(game, fileName);
	}

	@Override
	protected int upload(Bitmap bitmap) {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The integer form suits the ES 2 filter constants; linear filters blend neighbouring
		// texels whenever the texture is drawn scaled.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return ids[0];
	}

	@Override
	public void bind() {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
	}

	@Override
	public void dispose() {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
	}
}

package com.melrenor.inkman.textures;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melrenor.inkman.Game;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image asset uploaded as a GL texture with linear filters. It is uploaded on construction and
 * again on reload, after a lost context; the subclasses upload through their GL version.
 */
public abstract class Texture {
	protected Game game;
	protected String fileName;
	protected int textureId;
	protected int width;
	protected int height;

	public Texture(Game game, String fileName) {
		this.game = game;
		this.fileName = fileName;
		load();
	}

	private void load() {
		InputStream in = null;
		Bitmap bitmap;
		try {
			in = game.getFileIO().readAsset(fileName);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			bitmap = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		if (bitmap == null) {
			throw new RuntimeException("Couldn't load texture '" + fileName + "'");
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		textureId = upload(bitmap);
		bitmap.recycle();
	}

	/**
	 * Creates a GL texture from the bitmap, with linear filters, and returns its id.
	 */
	protected abstract int upload(Bitmap bitmap);

	public abstract void bind();

	public abstract void dispose();

	public void reload() {
		load();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}

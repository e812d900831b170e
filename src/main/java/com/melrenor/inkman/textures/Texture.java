package com.melrenor.inkman.textures;

import android.graphics.Bitmap;

import com.melrenor.inkman.Game;
import com.melrenor.inkman.interfaces.Pixmap;
import com.melrenor.inkman.resourceManager.AndroidResourceManager;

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
		Pixmap pixmap = new AndroidResourceManager(game.getAssets()).createPixmap(fileName);
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		textureId = upload((Bitmap) pixmap.getResource());
		pixmap.dispose();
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

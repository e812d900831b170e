/*
 * Wraps a decoded Android bitmap as a Pixmap that reports its size and hands it out. dispose
 * recycles it, after which neither this pixmap nor the bitmap from getResource may be drawn.
 */
package com.melrenor.inkman.resourceManager;

import android.graphics.Bitmap;

import com.melrenor.inkman.interfaces.Pixmap;

/**
 * Pixmap over an Android bitmap; dispose recycles the bitmap.
 */
public class AndroidPixmap implements Pixmap<Bitmap> {
	private Bitmap bitmap;

	public AndroidPixmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public Bitmap getResource() {
		return bitmap;
	}

	@Override
	public void dispose() {
		bitmap.recycle();
	}
}

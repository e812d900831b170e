/*
 * Loads resources from Android assets. createPixmap opens the named asset, decodes it into a
 * Bitmap and wraps it as an AndroidPixmap; any read or decode failure becomes a RuntimeException
 * that names the file.
 */
package com.melrenor.inkman.resourceManager;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melrenor.inkman.interfaces.Music;
import com.melrenor.inkman.interfaces.Pixmap;
import com.melrenor.inkman.interfaces.ResourceManager;
import com.melrenor.inkman.interfaces.Sound;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AndroidResourceManager implements ResourceManager {

	private AssetManager assets;
	protected HashMap<String, AndroidResource> resourceMap;

	public AndroidResourceManager(AssetManager assets) {
		this.assets = assets;
		resourceMap = new HashMap<String, AndroidResource>();
	}

	@Override
	public Pixmap createPixmap(String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		InputStream inputStreem = null;
		Bitmap bitmap;
		try {
			inputStreem = assets.open(fileName);
			bitmap = BitmapFactory.decodeStream(inputStreem);
			// decodeStream returns null instead of throwing when the data can't be decoded, so
			// this check turns that case into the same failure as an IOException.
			if (bitmap == null) {
				throw new RuntimeException("Couldn't load bitmap from asset '"
						+ fileName + "'");
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '"
					+ fileName + "'");
		} finally {
			// The stream is closed whether decoding succeeded or not, and an error while closing
			// is ignored so it cannot replace the result or the earlier exception.
			if (inputStreem != null) {
				try {
					inputStreem.close();
				} catch (IOException e) {
				}
			}
		}

		return new AndroidPixmap(bitmap);
	}

	@Override
	public Music createMusic(String fileName) {
		return null;
	}

	@Override
	public Sound createSound(String fileName) {
		return null;
	}

}

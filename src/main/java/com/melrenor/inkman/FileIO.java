/*
 * Each call resolves a name against the Context given at construction: assets through its
 * AssetManager, files under its files folder. Closing each returned stream is left to the caller.
 */
package com.melrenor.inkman;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams of the app's assets and of files in its private files folder.
 */
public class FileIO {
	private Context context;

	public FileIO(Context context) {
		this.context = context;
	}

	public InputStream readAsset(String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}

	public InputStream readFile(String fileName) throws IOException {
		return new FileInputStream(new File(context.getFilesDir(), fileName));
	}

	/**
	 * FileOutputStream truncates any existing file of that name, so every write starts from empty.
	 */
	public OutputStream writeFile(String fileName) throws IOException {
		return new FileOutputStream(new File(context.getFilesDir(), fileName));
	}
}

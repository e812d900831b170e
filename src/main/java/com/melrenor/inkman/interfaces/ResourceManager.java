/*
 * Factory that creates images, music and sounds from file names.
 */
package com.melrenor.inkman.interfaces;

public interface ResourceManager {
	
	public Pixmap createPixmap(String fileName);
	
	public Music createMusic(String fileName);
	
	public Sound createSound(String fileName);

}

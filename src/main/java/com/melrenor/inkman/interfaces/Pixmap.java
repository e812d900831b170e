/*
 * An image with a pixel size that wraps a platform resource of type T.
 */
package com.melrenor.inkman.interfaces;

public interface Pixmap <T> {
	
	public int getWidth();
	
	public int getHeight();
	
	public T getResource();
	
	public void dispose();

}

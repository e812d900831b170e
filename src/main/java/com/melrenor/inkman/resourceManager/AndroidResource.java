/*
 * Holds a pixmap with a link count that starts at one when created.
 */
package com.melrenor.inkman.resourceManager;

import com.melrenor.inkman.interfaces.Pixmap;

public class AndroidResource {
	
	public Pixmap pixmap;
	public int numLinks;

	public AndroidResource(Pixmap pixmap){
		this.pixmap = pixmap;
		this.numLinks = 1;
	}
}

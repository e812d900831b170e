/*
 * A sound effect played at a given volume and released with dispose.
 */
package com.melrenor.inkman.interfaces;

public interface Sound {
	
	public void play(float volume);
	
	public void dispose();

}

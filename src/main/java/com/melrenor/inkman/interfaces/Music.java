/*
 * Playback controls for a music track: play, pause and stop, looping, volume, state queries and
 * release.
 */
package com.melrenor.inkman.interfaces;

public interface Music {
	public void play();
	
	public void stop();
	
	public void pause();
	
	public void setLooping(boolean isLooping);
	
	public void setVolume(float volume);
	
	public boolean isPlaing();
	
	public boolean isStopped();
	
	public boolean isLooping();
	
	public void dispose();

}

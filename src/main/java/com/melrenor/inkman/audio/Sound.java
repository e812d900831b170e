package com.melrenor.inkman.audio;

import android.media.SoundPool;

public class Sound {
	private SoundPool soundPool;
	private int soundID;
	// stop needs the stream id that play returns; the sample id stops nothing.
	private int streamID;
	// The last play's loop flag and volume, which AudioManager uses to play a loop again on resume.
	private boolean isLooping;
	private float volume;
	public Sound(SoundPool soundPool,int soundID) {
		this.soundPool = soundPool;
		this.soundID = soundID;
	}
	
	/**
	 * Plays at a fixed 0.3 volume on both channels, priority 0, normal rate.
	 */
	public void play(boolean isLoop){
		play(isLoop, 0.3f);
	}
	
	public void play(boolean isLoop, float volume){
		int loop = 0;
		if(isLoop) loop = -1;
		streamID = soundPool.play(soundID, volume, volume, 0, loop, 1);
		isLooping = isLoop;
		this.volume = volume;
	}
	
	public void stop(){
		soundPool.stop(streamID);
		isLooping = false;
	}

	public boolean isLooping() {
		return isLooping;
	}

	public float getVolume() {
		return volume;
	}

	/**
	 * After unloading, this Sound's ID no longer refers to a loaded sample in the pool.
	 */
	public void dispose() {
		soundPool.unload(soundID);
	}
}

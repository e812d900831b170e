package com.melrenor.inkman.audio;

import android.media.SoundPool;

public class Sound {
	private SoundPool soundPool;
	private int soundID;
	public Sound(SoundPool soundPool,int soundID) {
		this.soundPool = soundPool;
		this.soundID = soundID;
	}
	
	/**
	 * Plays at a fixed 0.3 volume on both channels, priority 0, normal rate.
	 */
	public void play(boolean isLoop){
		int loop = 0;
		if(isLoop) loop = 1;
		soundPool.play(soundID, 0.3f, 0.3f, 0, loop, 1);
	}
	
	public void play(boolean isLoop, float volume){
		int loop = 0;
		if(isLoop) loop = 1;
		soundPool.play(soundID, volume, volume, 0, loop, 1);
	}
	
	public void stop(){
		soundPool.stop(soundID);
	}

	/**
	 * After unloading, this Sound's ID no longer refers to a loaded sample in the pool.
	 */
	public void dispose() {
		soundPool.unload(soundID);
	}
}

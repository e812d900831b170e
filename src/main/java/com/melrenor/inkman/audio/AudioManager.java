/*
 * Loads and caches sounds and music by name from ogg assets under Sounds/ and Musics/. Sounds are
 * SoundPool samples, and music tracks are kept as Music objects. Game calls pause and resume from
 * its lifecycle. pause disposes every track and stops every sound, recording which tracks were
 * playing and which sounds were looping along with their volumes. resume reloads and restarts them
 * while music or sound is switched on.
 */
package com.melrenor.inkman.audio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.Log;

import com.melrenor.inkman.Game;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AudioManager {	
	// Path
	public static final String musicPath = "Musics/";
	public static final String soundPath = "Sounds/";
	
	private boolean turnOffMusic;
	private boolean turnOffSound;
	
	// Store
	private HashMap<String, Sound> soundMap;
	private HashMap<String, Music> musicMap;
	/**
	 * Maps each name playing at pause to its volume. resume clears it only when music is on, so
	 * the tracks stay pending while music is off.
	 */
	private HashMap<String, Float> musicPlaing;
	/**
	 * Maps each looping sound at pause to its volume. resume always clears it, so loops are
	 * dropped if sound is off at that point.
	 */
	private HashMap<String, Float> soundLooping;
	
	private Game game;
	private SoundPool soundPool;
	public AudioManager(Game game) {
		this.game = game;
		
		// Create
		soundMap = new HashMap<String, Sound>();
		musicMap = new HashMap<String, Music>();
		musicPlaing = new HashMap<String, Float>();
		soundLooping = new HashMap<String, Float>();
		
		// Volume keys then adjust the music stream. The pool plays on that same stream and mixes
		// at most 20 streams at once.
		game.setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(20, android.media.AudioManager.STREAM_MUSIC, 0);
	}
	
	public void setMusicOff(boolean isTournOffMusic){
		turnOffMusic = isTournOffMusic;
	}
	
	public void setSoundOff(boolean isTournOffSound){
		turnOffSound = isTournOffSound;
	}
	
	public boolean isTournOffSound(){
		return turnOffSound;
	}
	
	public boolean isTournOffMusic(){
		return turnOffMusic;
	}
	
	public Sound createSound(String soundName){
		Sound sound = null;

		// A name already in the cache returns the same Sound. On a load failure the name is logged
		// and a RuntimeException is thrown, so callers never get null.
		if (!soundMap.containsKey(soundName)){
			try {
				AssetFileDescriptor fd = game.getAssets().openFd(soundPath + soundName + ".ogg");
				int soundID = soundPool.load(fd, 0);
				fd.close();
				sound = new Sound(soundPool, soundID);
				soundMap.put(soundName, sound);			
			}
			catch (IOException e) {
				Log.d("G8y3eEngine", "Can't load sound '" + soundName + "'");
				throw new RuntimeException("Can't load sound '" + soundName + "'");
			}
		} else {
			sound = soundMap.get(soundName);
		}
		
		return sound;
	}

	public Music createMusic(String musicName){
		Music music = null;

		// Tracks are cached the same way as sounds. After pause empties the cache, the next call
		// reloads the asset.
		if (!musicMap.containsKey(musicName)){
			try {
				AssetFileDescriptor fd = game.getAssets().openFd(musicPath + musicName + ".ogg");
				music = new Music(fd);
				musicMap.put(musicName, music);			
			}
			catch (IOException e) {
				Log.d("G8y3eEngine", "Can't load music '" + musicName + "'");
				throw new RuntimeException("Can't load music '" + musicName + "'");
			}
		} else {
			music = musicMap.get(musicName);
		}
		
		return music;
	}
	
	public void removeSound(String soundName){
		// Unknown names are ignored. A known sound is unloaded from the pool before its entry is
		// dropped.
		if (soundMap.containsKey(soundName)){
			soundMap.get(soundName).dispose();
			soundMap.remove(soundName);
		}
	}

	public void removeMusic(String musicName){
		if (musicMap.containsKey(musicName)){
			musicMap.get(musicName).dispose();
			musicMap.remove(musicName);
		}
	}

	/**
	 * Music is reloaded from assets even when music is turned off. It only plays, at its saved
	 * volume, when music is on, and its volume stays saved until then. Loops that pause stopped
	 * play again while sound is on.
	 */
	public void resume(){
		for (Map.Entry<String, Float> entry: musicPlaing.entrySet()){
			// musicMap was cleared by pause, so each saved name is loaded again here.
			Music m = createMusic(entry.getKey());
			if(!turnOffMusic){
				m.setVolume(entry.getValue());
				m.play();
			}
			musicMap.put(entry.getKey(), m);
		}
		if(!turnOffMusic) musicPlaing.clear();
		// Only looping sounds are replayed, each at its saved volume and again as a loop.
		for (Map.Entry<String, Float> entry: soundLooping.entrySet()){
			if(!turnOffSound) createSound(entry.getKey()).play(true, entry.getValue());
		}
		soundLooping.clear();
	}
	
	/**
	 * Every track is disposed and dropped from the cache; the playing ones keep their volumes so
	 * resume can reload them. Sounds stop, and looping ones are kept for resume.
	 */
	public void pause(){
		for (Map.Entry<String, Music> entry: musicMap.entrySet()){
			Music m = entry.getValue();
			if(m.isPlaing()) {
				musicPlaing.put(entry.getKey(), m.getVolume());
			}
			m.dispose();
		}
		musicMap.clear();
		// Sounds are stopped but stay loaded and cached, so resume can replay them straight from
		// soundMap.
		for (Map.Entry<String, Sound> entry: soundMap.entrySet()){
			Sound s = entry.getValue();
			// The loop flag and volume are read before stop, because Sound.stop clears the loop
			// flag.
			if(s.isLooping()) soundLooping.put(entry.getKey(), s.getVolume());
			s.stop();
		}
	}
		
		
}

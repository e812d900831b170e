/*
 * Plays one asset track through a single MediaPlayer that is prepared on construction. The
 * isPrepared flag follows MediaPlayer's rule that a stopped player must be prepared again before
 * it can start. stop clears the flag, and play prepares again when it is clear. pause leaves the
 * player prepared, so the next play resumes from where it paused.
 */
package com.melrenor.inkman.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A music track played by a MediaPlayer on an asset file. It keeps the volume last set, which
 * AudioManager saves across pause and resume.
 */
public class Music implements com.melrenor.inkman.interfaces.Music {
	private MediaPlayer mediaPlayer;
	private boolean isPrepared;
	private float volume = 1;

	public Music(AssetFileDescriptor assetDescriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			mediaPlayer.prepare();
			isPrepared = true;
		} catch (IOException e) {
			// A failed prepare surfaces as an unchecked exception, so a Music object is either
			// ready to start or never built.
			throw new RuntimeException("Couldn't load music");
		}
	}

	@Override
	public void play() {
		if (mediaPlayer.isPlaying())
			return;
		try {
			if (!isPrepared) {
				mediaPlayer.prepare();
				isPrepared = true;
			}
			mediaPlayer.start();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't prepare music");
		}
	}

	@Override
	public void stop() {
		// Only a prepared player is stopped, so a second stop is a no-op; isStopped reads this
		// same flag.
		if (isPrepared) {
			mediaPlayer.stop();
			isPrepared = false;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	@Override
	public void setLooping(boolean isLooping) {
		mediaPlayer.setLooping(isLooping);
	}

	@Override
	public void setVolume(float volume) {
		this.volume = volume;
		mediaPlayer.setVolume(volume, volume);
	}

	public float getVolume() {
		return volume;
	}

	@Override
	public boolean isPlaing() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public boolean isStopped() {
		return !isPrepared;
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public void dispose() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
		// release frees the native player, so nothing may be called on this object after dispose.
		mediaPlayer.release();
	}
}

/*
 * Launches the game to its menu, optionally after writing a save file, and taps menu buttons as a
 * player would. It checks the level shown, the save file's text, the music and sound toggles, and
 * the intent started. Each tap runs 0.2 s of frames so the screen can react before the checks.
 */
package com.melrenor.inkman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melrenor.inkman.audio.AudioManager;
import com.melrenor.inkman.audio.Music;
import com.melrenor.inkman.entity.TextEntity;

import org.junit.Test;
import org.robolectric.Shadows;

/** The menu's jobs, each run as a player runs it. */
public class MenuJobsTest extends HostTest {

	private String levelText() {
		return ((TextEntity) entity("currentLevelText")).getText();
	}

	@Test
	public void savedLevelShowsAndResetSavesLevelOne() throws Exception {
		// A save whose first line is 5 shows level 6. The reset writes 0 back and shows 1, and the
		// second line stays 1.
		start("5\n1");
		assertEquals("6", levelText());
		tap("bttnMenuClear", 0.2);
		assertEquals("1", levelText());
		assertEquals("0\n1", save());
	}

	@Test
	public void musicOffStopsItAndOnBringsItBackAtItsVolume() throws Exception {
		start(null);
		AudioManager audio = host.game().getAudioManager();
		assertTrue(audio.createMusic("internoise").isPlaing());
		tap("bttnMusic", 0.2);
		assertTrue(audio.isTournOffMusic());
		assertFalse(audio.createMusic("internoise").isPlaing());
		assertTrue(entity("bttnMusicOff").getVisible());
		assertFalse(entity("bttnMusic").getVisible());
		tap("bttnMusicOff", 0.2);
		Music music = audio.createMusic("internoise");
		assertTrue(music.isPlaing());
		assertEquals(0.6f, music.getVolume(), 0);
		assertTrue(entity("bttnMusic").getVisible());

		// Music turned off must stay off through pause, resume and a new surface until it is
		// turned on again.
		tap("bttnMusic", 0.2);
		host.controller().pause();
		host.controller().resume();
		host.surface();
		host.frames(1.5);
		assertFalse(audio.createMusic("internoise").isPlaing());
		tap("bttnMusicOff", 0.2);
		assertTrue(audio.createMusic("internoise").isPlaing());
	}

	@Test
	public void soundOffSilencesClicksAndOnBringsThemBack() throws Exception {
		start(null);
		// The click sounds before sound goes off, so turning it off plays 1. The click that turns
		// it back on plays none, and the next click plays the second.
		tap("bttnSound", 0.2);
		assertEquals(1, sounds());
		assertTrue(entity("bttnSoundOff").getVisible());
		tap("bttnSoundOff", 0.2);
		assertEquals(1, sounds());
		tap("bttnSound", 0.2);
		assertEquals(2, sounds());
	}

	@Test
	public void moreStartsTheStorePage() throws Exception {
		start(null);
		tap("bttnMenuMore", 0.2);
		// The started activity must be a VIEW intent for a store app-details address.
		Intent intent = Shadows.shadowOf(host.game()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getData().toString().startsWith("https://play.google.com/store/apps/details"));
	}
}

package com.melrenor.inkman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.PowerManager;
import android.view.KeyEvent;

import com.melrenor.inkman.audio.AudioManager;
import com.melrenor.inkman.audio.Music;
import com.melrenor.inkman.entity.AnimationEntity;
import com.melrenor.inkman.interfaces.Pixmap;
import com.melrenor.inkman.resourceManager.AndroidResourceManager;
import com.melrenor.inkman.resources.ResourceManager;
import com.melrenor.inkman.responders.KeyResponder;
import com.melrenor.inkman.textures.Texture;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

/** Pause and resume, keys, and the engine's calls that the menu and play jobs do not reach. */
public class HostJobsTest extends HostTest {

	@Test
	public void pauseReleasesAndResumeBringsBackTheSameScene() throws Exception {
		start(null);
		tap("bttnPlay", 2);
		AudioManager audio = host.game().getAudioManager();
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());

		host.controller().pause();
		assertFalse(wakeLock.isHeld());
		assertFalse(audio.createMusic("internoise").isPlaing());

		host.controller().resume();
		assertTrue(wakeLock.isHeld());
		Music music = audio.createMusic("internoise");
		assertTrue(music.isPlaing());
		assertEquals(0.6f, music.getVolume(), 0);

		host.surface();
		assertEquals("LoadingScreen", screen().getScreenName());
		host.frames(1.5);
		assertEquals("Puzzle", screen().getScreenName());
		assertTrue(drawn("player_0"));
		assertEquals(-384, screen().getCamera().getY(), 0.01);
	}

	@Test
	public void keyPressReachesTheScreensResponders() throws Exception {
		start(null);
		final int[] pressed = { 0 };
		screen().addKeyDown(KeyEvent.KEYCODE_BACK, new KeyResponder() {
			@Override
			public void callback(int keyCode, KeyEvent event) {
				pressed[0]++;
			}
		});
		host.game().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.game().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(1, pressed[0]);
	}

	@Test
	public void animationStepsThroughItsFramesOnceOrInALoop() throws Exception {
		start(null);
		AnimationEntity animation = screen().createAnimationEntity("digits",
				"Textures/Fonts/number_font.png", 300, 300, 5, 4, 3, 10, 10);
		assertEquals(64, animation.getWidth(), 0);
		animation.play();
		host.frames(0.5);
		assertTrue(animation.getCurrentSprite() > 0 && animation.getCurrentSprite() < 9);
		host.frames(1.5);
		assertEquals(9, animation.getCurrentSprite());

		animation.setLooping(true);
		host.frames(0.25);
		assertTrue(animation.getCurrentSprite() < 9);
	}

	@Test
	public void pauseOverlayShowsAndAPressHidesIt() throws Exception {
		start(null);
		screen().showPauseScreen();
		assertTrue(entity("fadeSystemPause").getVisible());
		tap("fadeSystemPause", 0.1);
		assertFalse(entity("fadeSystemPause").getVisible());
		assertFalse(entity("fadeSystemPause").getRespondable());
	}

	@Test
	public void texturesAreSharedUntilTheirLastRemove() throws Exception {
		start(null);
		ResourceManager resources = new ResourceManager(host.game());
		String ball = "Textures/Screens/level/ball.png";
		Texture texture = resources.add(ball);
		assertEquals(200, texture.getWidth());
		assertSame(texture, resources.add(ball));
		resources.remove(ball);
		assertSame(texture, resources.add(ball));
		resources.remove(ball);
		resources.remove(ball);
		assertNotSame(texture, resources.add(ball));
		try {
			resources.add("Textures/none.png");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("Textures/none.png"));
		}
	}

	@Test
	public void audioIsCachedAndMusicTurnedOffStaysSilentOnResume() throws Exception {
		start(null);
		AudioManager audio = host.game().getAudioManager();
		assertSame(audio.createSound("findItem"), audio.createSound("findItem"));
		Music music = audio.createMusic("internoise");
		assertSame(music, audio.createMusic("internoise"));

		audio.setMusicOff(true);
		audio.pause();
		audio.resume();
		assertFalse(audio.createMusic("internoise").isPlaing());
	}

	@Test
	public void pixmapHasTheAssetsSize() throws Exception {
		start(null);
		AndroidResourceManager resources = new AndroidResourceManager(host.game().getAssets());
		Pixmap pixmap = resources.createPixmap("Textures/Screens/level/player.png");
		assertEquals(150, pixmap.getWidth());
		assertEquals(150, pixmap.getHeight());
		try {
			resources.createPixmap("Textures/none.png");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("Textures/none.png"));
		}
	}
}

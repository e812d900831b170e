/*
 * Every test starts from a fresh launch at the menu through HostTest.start. It then drives the
 * activity by its lifecycle controller, by key dispatch or by taps, and checks the results after
 * real-time frames, so timing checks use ranges. Several tests also build entities or resource
 * managers directly on the live game.
 */
package com.melrenor.inkman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.PowerManager;
import android.view.KeyEvent;

import com.melrenor.inkman.audio.AudioManager;
import com.melrenor.inkman.audio.Music;
import com.melrenor.inkman.entity.AnimationEntity;
import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.font.Font;
import com.melrenor.inkman.font.FontManager;
import com.melrenor.inkman.interfaces.Pixmap;
import com.melrenor.inkman.resourceManager.AndroidResourceManager;
import com.melrenor.inkman.resources.ResourceManager;
import com.melrenor.inkman.responders.KeyResponder;
import com.melrenor.inkman.screens.Screen;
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
		// The newest wake lock the shadow power manager has seen is taken as the game's; it is
		// held while the activity runs.
		assertTrue(wakeLock.isHeld());

		host.controller().pause();
		assertFalse(wakeLock.isHeld());
		// createMusic returns the cached track for a name, so this reads the state of the music
		// already playing.
		assertFalse(audio.createMusic("internoise").isPlaing());

		host.controller().resume();
		assertTrue(wakeLock.isHeld());
		Music music = audio.createMusic("internoise");
		assertTrue(music.isPlaing());
		// Resume restarts the music at the volume it had, 0.6, not at the default 1.
		assertEquals(0.6f, music.getVolume(), 0);

		// A new surface after resume shows LoadingScreen first. 1.5 s later the level is back,
		// with its player drawn and the camera at y -384.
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
		// Only BACK has a responder, so the MENU press leaves the count at 1.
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
		// At 1 frame per second, 0.6 s of real frames reaches frame 1 at most; real time makes
		// exact frames unreliable.
		animation.setFPS(1);
		animation.play();
		host.frames(0.6);
		assertTrue(animation.getCurrentSprite() <= 1);
		animation.setFPS(10);
		// At 10 per second, 0.5 s stops short of the last frame. 1.5 s more runs past it, and a
		// non-looping animation holds on its last frame, 9.
		host.frames(0.5);
		assertTrue(animation.getCurrentSprite() > 0 && animation.getCurrentSprite() < 9);
		host.frames(1.5);
		assertEquals(9, animation.getCurrentSprite());

		animation.setLooping(true);
		host.frames(0.25);
		// Once looping, a quarter second more wraps it back below 9.
		assertTrue(animation.getCurrentSprite() < 9);
	}

	@Test
	public void parentsPassScaleAngleAndOrderOnToTheirChildrenOnce() throws Exception {
		Screen screen = start(null);
		String ball = "Textures/Screens/level/ball.png";
		Entity root = screen.createSpriteEntity("root", ball, 0, 0, 0);
		Entity parent = screen.createSpriteEntity("parent", ball, 100, 0, 5);
		Entity child = screen.createSpriteEntity("child", ball, 100, 0, 2);
		screen.attachEntities(parent, root);
		// root is now parent's parent and parent is child's parent; each link places its child 100
		// along x.
		screen.attachEntities(child, parent);

		root.setAngle(90);
		// Turning root by 90 degrees turns the 100 + 100 chain from the x axis onto y, so child
		// lands at (0, 200).
		assertEquals(0, child.getScrX(), 0.01);
		assertEquals(200, child.getScrY(), 0.01);

		parent.setScaleX(2);
		assertEquals(2, child.getScaleX(), 0.001);
		parent.setScale(3);
		assertEquals(3, child.getScaleX(), 0.001);
		assertEquals(3, child.getScaleY(), 0.001);

		// The expected orders fit own order plus the parent's plus one: parent is 5 + 0 + 1 = 6
		// and child is 2 + 6 + 1 = 9. After setting 10, parent is 10 + 0 + 1 = 11 and child is 2 +
		// 11 + 1 = 14, so the child's old order is not added twice.
		assertEquals(9, child.getRenderOrder());
		screen.setRenderOrder(parent, 10);
		assertEquals(11, parent.getRenderOrder());
		assertEquals(14, child.getRenderOrder());
	}

	@Test
	public void pauseOverlayShowsAndAPressHidesIt() throws Exception {
		start(null);
		screen().showPauseScreen();
		assertTrue(entity("fadeSystemPause").getVisible());
		// The overlay is tapped at its middle; afterwards it is hidden and takes no more touches.
		tap("fadeSystemPause", 0.1);
		assertFalse(entity("fadeSystemPause").getVisible());
		assertFalse(entity("fadeSystemPause").getRespondable());
	}

	@Test
	public void texturesAreSharedUntilTheirLastRemoveAndFontsLoadOnce() throws Exception {
		start(null);
		ResourceManager resources = new ResourceManager(host.game());
		String ball = "Textures/Screens/level/ball.png";
		// ResourceManager counts adds per file. Two adds, a remove and another add leave two; the
		// next two removes reach zero and release the texture, so the following add loads a new
		// one.
		Texture texture = resources.add(ball);
		assertEquals(200, texture.getWidth());
		assertSame(texture, resources.add(ball));
		resources.remove(ball);
		assertSame(texture, resources.add(ball));
		resources.remove(ball);
		resources.remove(ball);
		assertNotSame(texture, resources.add(ball));
		try {
			// A missing asset is expected as a RuntimeException whose message names the file.
			resources.add("Textures/none.png");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("Textures/none.png"));
		}

		FontManager fonts = host.game().getFontManager();
		Font font = fonts.get("number_font");
		// The game has already loaded number_font, so adding it again through either call returns
		// null and keeps the first font.
		assertNull(fonts.addNumberFont("number_font.png", 4, 3));
		assertNull(fonts.add("number_font.png", 4, 3));
		assertSame(font, fonts.get("number_font"));
	}

	@Test
	public void audioIsCachedAndResumeBringsBackLoopsButNotMusicTurnedOff() throws Exception {
		start(null);
		AudioManager audio = host.game().getAudioManager();
		assertSame(audio.createSound("findItem"), audio.createSound("findItem"));
		Music music = audio.createMusic("internoise");
		assertSame(music, audio.createMusic("internoise"));

		// findItem plays looping. With music turned off, pause and then resume must keep the music
		// silent. The looping sound must be replayed once, as a new playback with SoundPool's loop
		// of -1, which repeats until stopped.
		screen().playSound("findItem", true);
		int played = sounds();
		audio.setMusicOff(true);
		audio.pause();
		audio.resume();
		assertFalse(audio.createMusic("internoise").isPlaing());
		assertEquals(played + 1, sounds());
		assertEquals(-1, playbacks().get(played).loop);
	}

	@Test
	public void pixmapHasTheAssetsSize() throws Exception {
		start(null);
		AndroidResourceManager resources = new AndroidResourceManager(host.game().getAssets());
		// This is the same decoder that Texture.load uses; player.png is 150 by 150 pixels.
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

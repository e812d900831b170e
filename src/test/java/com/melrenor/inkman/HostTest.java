package com.melrenor.inkman;

import android.view.MotionEvent;

import com.melrenor.inkman.audio.AudioManager;
import com.melrenor.inkman.camera.Camera2D;
import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.screens.Screen;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/**
 * What the job tests share: the game launched in the host, and a player's taps and swipes on the
 * entities that the current screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	protected GameHost host;

	/** Launches the game, a save file first where one is given, and waits for the menu. */
	protected Screen start(String save) throws IOException {
		if (save != null) {
			try (FileWriter writer = new FileWriter(saveFile())) {
				writer.write(save);
			}
		}
		host = new GameHost();
		host.frames(1.5);
		return screen();
	}

	protected Screen screen() {
		return host.game().getCurrentScreen();
	}

	protected Entity entity(String name) {
		return screen().getEntityNamed(name);
	}

	protected File saveFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), ".saveExampleInkMan");
	}

	protected String save() throws IOException {
		return new String(Files.readAllBytes(saveFile().toPath()));
	}

	/** The sounds that the game's sound pool has played, in order. */
	@SuppressWarnings("unchecked")
	protected List<ShadowSoundPool.Playback> playbacks() throws ReflectiveOperationException {
		Field pool = AudioManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		ShadowSoundPool shadow = Shadow.extract(pool.get(host.game().getAudioManager()));
		Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
		played.setAccessible(true);
		return (List<ShadowSoundPool.Playback>) played.get(shadow);
	}

	/** How many sounds the game's sound pool has played. */
	protected int sounds() throws ReflectiveOperationException {
		return playbacks().size();
	}

	/** Whether the screen still draws an entity of that name. */
	protected boolean drawn(String name) {
		for (List<Entity> entities : screen().getEntityOrderMap().values())
			for (Entity e : entities)
				if (e.getName().equals(name)) return true;
		return false;
	}

	/** The touch position, in work-area units, of a point of the scene. */
	protected float[] toTouch(float x, float y) {
		Camera2D camera = screen().getCamera();
		float zoomX = camera.getZoom().x, zoomY = camera.getZoom().y;
		return new float[] { (x - (camera.getX() - camera.getWidth() * zoomX / 2)) / zoomX,
				(y - (camera.getY() - camera.getHeight() * zoomY / 2)) / zoomY };
	}

	/** The touch position of the middle of an entity's touch area. */
	protected float[] touchOf(String name) {
		Entity e = entity(name);
		return toTouch(e.getScrX() + e.getWidth() / 2 - e.getHotSpotX(),
				e.getScrY() + e.getHeight() / 2 - e.getHotSpotY());
	}

	/** Presses and releases an entity, then lets the game run for that long. */
	protected void tap(String name, double seconds) {
		float[] at = touchOf(name);
		host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		host.touch(MotionEvent.ACTION_UP, at[0], at[1]);
		host.frames(seconds);
	}

	/** Drags from an entity by dx, dy, then lets the game run for that long. */
	protected void swipe(String name, float dx, float dy, double seconds) {
		float[] at = touchOf(name);
		host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		host.touch(MotionEvent.ACTION_MOVE, at[0] + dx / 2, at[1] + dy / 2);
		host.touch(MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
		host.frames(seconds);
	}
}

package com.melrenor.inkman;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.melrenor.inkman.screens.levels.Puzzle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host's stand-in: Robolectric hosts the Game activity, and this class does the two parts of a
 * device that it lacks. It calls GameRender as the GL thread would, and hands it a GL10 stand-in
 * (a Proxy that answers 0, false or null), since there is no GL driver here.
 */
public class GameHost {
	private final ActivityController<Game> controller;
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == float.class) return 0f;
				return null;
			});

	/**
	 * A phone with OpenGL ES 2 and media info for MediaPlayer; Game launched in a fresh process, its
	 * statics as a new process has them, and its surface up.
	 */
	public GameHost() {
		Puzzle.currentLevel = 0;
		Puzzle.levelDepth = 0;
		Puzzle.menuDepth = 0;
		try {
			Field tutorial = Puzzle.class.getDeclaredField("tutorialShowed");
			tutorial.setAccessible(true);
			tutorial.setInt(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = 0x20000;
		ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		Shadows.shadowOf(activityManager).setDeviceConfigurationInfo(info);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(Game.class).create().start().resume();
		surface();
	}

	/** What the GL thread does when a surface appears. */
	public void surface() {
		game().getRender().onSurfaceCreated(gl, null);
		game().getRender().onSurfaceChanged(gl, GameRender.WORK_WIDTH, GameRender.WORK_HEIGHT);
	}

	/** Draws about 30 frames a second of real time, for that long. */
	public void frames(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			game().getRender().onDrawFrame(gl);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(1000 / GameRender.COUNT_FRAMES);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A touch on the GL view, x and y in work-area units. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((ViewGroup) game().findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
	}

	public Game game() {
		return controller.get();
	}

	public ActivityController<Game> controller() {
		return controller;
	}
}

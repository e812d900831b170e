/*
 * Drives the game on the GL thread with a fixed-step loop. Each frame runs as many updates at
 * COUNT_FRAMES per second as the elapsed time allows, then renders the current screen once.
 * gameState is read and written under the stateChanged monitor. Paused or Finished frames turn the
 * state to Idle and call notifyAll to wake any waiting thread. onSurfaceChanged sets the static
 * scale factors from the surface size against the 1366x768 work resolution.
 */
package com.melrenor.inkman;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRender implements GLSurfaceView.Renderer {
	/**
	 * These are written by onSurfaceChanged. For example, a 1920-pixel-wide surface gives 1920 /
	 * 1366 ≈ 1.4056.
	 */
	public static float monitorScaleX = 1;
	public static float monitorScaleY = 1;
	/**
	 * At 30, nsPerTick is 1e9 / 30 ≈ 33,333,333 ns.
	 */
	public static int COUNT_FRAMES = 30;

	public static final int WORK_WIDTH = 1366;
	public static final int WORK_HEIGHT = 768;
	
	private Game game;
	/**
	 * Nothing shown ever sets the state back to Initilized, so fonts are set up only on the first
	 * surface creation.
	 */
	private GLGameState gameState = GLGameState.Initilized;
	private Object stateChanged = new Object();
	private long lastTimer;
	
	private long lastTime;
	private double unprocessed;
	private double nsPerTick;
	private int frames;
	private int ticks;
	private float previousTime;
	
	public GameRender(Game game) {
		this.game = game;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig arg1) {
		synchronized (stateChanged) {
			game.getGraphics().setGL(gl);
			if (gameState == GLGameState.Initilized) {
				game.getLevels().initFonts();
			}
			// Each new surface, including one created after the GL context is lost, gets a new
			// loading screen, which is resumed before the state becomes Running.
			game.getLoadScreen();
			game.getCurrentScreen().resume();
			gameState = GLGameState.Running;
			
			lastTime = System.nanoTime();
			unprocessed = 0.0;
			nsPerTick = 1000000000.0 / COUNT_FRAMES;
			frames = 0;
			ticks = 0;
			lastTimer = System.currentTimeMillis();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLGameState state = null;
		// The state is copied under the lock so that updating and rendering run without holding
		// the monitor.
		synchronized (stateChanged){
			state = gameState;
		}
		if (state == GLGameState.Running) {
			long now = System.nanoTime();

            // Run fixed-rate updates for the elapsed time, then render once
            unprocessed += (now - lastTime) / nsPerTick;
            lastTime = now;
            // For example, 50 ms at 30 ticks per second adds 1.5. One update runs and 0.5 carries
            // into the next frame.
            while(unprocessed >= 1.0)
            {
                ticks ++;
                update();
                unprocessed -= 1.0;
            }
            
            game.getCurrentScreen().render();
            frames++;
            if(System.currentTimeMillis() - lastTimer > 1000)
            {
                // Advancing lastTimer by exactly 1000 keeps the one-second report windows aligned
                // even when a frame arrives late.
                lastTimer += 1000;
                System.out.println();
                Log.d("GRender",ticks + " ticks, " + frames + " fps");
                frames = 0;
                ticks = 0;
                // previousTime is reset together with ticks so that the next update still sees a
                // dt of one tick.
                previousTime = 0;
            }
		}
		if (state == GLGameState.Paused) {
			synchronized (stateChanged) {
				gameState = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}
		if (state == GLGameState.Finished) {
			game.getCurrentScreen().dispose();
			synchronized (stateChanged) {
				gameState = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}
	}

	public void update(){
		// ticks rises by one before each call, so dt is 1 / COUNT_FRAMES. For example, with ticks
		// at 7 and previousTime at 6/30, dt = 7/30 − 6/30 ≈ 0.0333 s.
		float dt = (float)ticks / COUNT_FRAMES - previousTime;
		previousTime = (float)ticks / COUNT_FRAMES;
		game.getCurrentScreen().update(dt);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		game.getGraphics().setGL(gl);
		// Screen code can multiply work-space coordinates by these factors to reach surface
		// pixels.
		monitorScaleX = w / (float)WORK_WIDTH;
		monitorScaleY = h / (float)WORK_HEIGHT;
	}

	protected enum GLGameState {
		Initilized, Running, Paused, Finished, Idle
	}
	
}

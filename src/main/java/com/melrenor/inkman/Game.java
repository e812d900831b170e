/*
 * Hosts the game as a full-screen activity. onCreate builds the file, resource, font, level and
 * audio managers, then the renderer and the GL view with its touch listener, and lays a banner ad
 * over the view. The renderer works on the GL thread and reads these managers back through the
 * getters, and it installs a new loading screen each time the surface is created. Screens are
 * swapped with setScreen, and key presses go to the current screen. onResume and onPause keep the
 * wake lock, GL view and audio in step with the activity lifecycle.
 */
package com.melrenor.inkman;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melrenor.inkman.audio.AudioManager;
import com.melrenor.inkman.events.GameTouchListener;
import com.melrenor.inkman.font.FontManager;
import com.melrenor.inkman.math.Vector2;
import com.melrenor.inkman.resources.ResourceManager;
import com.melrenor.inkman.screens.LevelManager;
import com.melrenor.inkman.screens.LoadingScreen;
import com.melrenor.inkman.screens.Screen;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Game extends Activity {
	private GLSurfaceView glView;
	private GameRender render;
	private Screen currentScreen;
	private LevelManager levelManager;
	private ResourceManager resourceManager;
	private FontManager fontManager;
	private GLGraphics glGraphics;
	private FileIO fileIO;
	private AudioManager audioManager;
	private PowerManager.WakeLock wakeLock;
	private boolean supportES2;
	public AdView adView;
	public Vector2 adsPosition;
	public boolean adsPositionCheck;
	public FrameLayout.LayoutParams adParams;
	
	private String screenName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The ad view is made and starts loading before the GL view exists. It is only attached
		// after setContentView, so it is drawn above the game.
		adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.admob_publisher_id));
		adView.loadAd(new AdRequest());
		adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM |Gravity.LEFT);
	
		
		
		// These managers are built before the renderer is set, because the renderer's
		// onSurfaceCreated reads the graphics and level managers from this activity.
		fileIO = new FileIO(this);
		resourceManager = new ResourceManager(this);
		fontManager = new FontManager(this);
		levelManager = new LevelManager(this);
		audioManager = new AudioManager(this);		
		
		render = new GameRender(this);
		
		glView = new GLSurfaceView(this);
		// glGraphics must exist before setRenderer starts the GL thread, since onSurfaceCreated
		// hands the GL object to it straight away.
		glGraphics = new GLGraphics(glView);
		glView.setRenderer(render);		
		GameTouchListener touchListener = new GameTouchListener(this);
		glView.setOnTouchListener(touchListener);
		setContentView(glView);
		// addContentView adds the banner as a second layer on top of the GL view. Its gravity pins
		// it to the bottom-left corner.
		addContentView(adView, adParams);
		
		PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
		// The full wake lock keeps the screen on. It is acquired in onResume and released in
		// onPause, so each acquire is matched by a release.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "GGame");
		
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 stands for OpenGL
		// ES 2.0.
		supportES2 = info.reqGlEsVersion >= 0x20000;
	}
	
	public void setScreenName(String str) {
		screenName = str;
	}
	
	public String getSreenName() {
		return screenName;
	}
	
	public boolean isSupportES2() {
		return supportES2;
	}
	
	public GameRender getRender(){
		return render;
	}
	
	public AudioManager getAudioManager(){
		return audioManager;
	}
	
	/**
	 * Always builds a new LoadingScreen and makes it current. Unlike setScreen, it does not pause
	 * or dispose the previous screen.
	 */
	public Screen getLoadScreen(){
		currentScreen = new LoadingScreen(this);
		return this.currentScreen;
	}
	
	public Screen getCurrentScreen(){
		return currentScreen;
	}
	
	public GLGraphics getGraphics(){
		return glGraphics;
	}
		
	public FileIO getFileIO(){
		return fileIO;
	}
	
	public LevelManager getLevels(){
		return levelManager;
	}
	
	public ResourceManager getResourceManager(){
		return resourceManager;
	}
	
	public FontManager getFontManager(){
		return fontManager;
	}
		
	/**
	 * The new screen becomes current before the old one is paused and disposed. On the first call
	 * there is no old screen, so that step is skipped.
	 */
	public void setScreen(Screen screen) {
		Screen oldScreen = currentScreen;
		currentScreen = screen;
		if (oldScreen != null){
			oldScreen.pause();
			oldScreen.dispose();
		}
	}
	
	/**
	 * Views may only be changed on the UI thread, so the change is posted there. INVISIBLE hides
	 * the banner but keeps its space in the layout.
	 */
	public void setAdsVisibility(final boolean show){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(show) adView.setVisibility(View.VISIBLE);
				else adView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Every key press goes to the current screen if one exists. Returning false reports the key as
	 * not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if(currentScreen != null) currentScreen.notifyKeyDown(keyCode, event);
		return false;
	}
	
	@Override
	protected void onResume() {
		// The wake lock is taken before the GL view and audio resume. onPause releases it in the
		// same order.
		wakeLock.acquire();
		
		glView.onResume();
		audioManager.resume();
		Log.d("GRender", "Resume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		wakeLock.release();
		
		glView.onPause();
		audioManager.pause();
		Log.d("GRender", "Pause");
		super.onPause();
	}
	
	public void exitFromGame(){
		finish();
	}
}

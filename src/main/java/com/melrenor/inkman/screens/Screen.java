package com.melrenor.inkman.screens;

import android.opengl.GLES20;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melrenor.inkman.GColor;
import com.melrenor.inkman.GLGraphics;
import com.melrenor.inkman.Game;
import com.melrenor.inkman.GameRender;
import com.melrenor.inkman.Timer;
import com.melrenor.inkman.TouchBlocker;
import com.melrenor.inkman.audio.Music;
import com.melrenor.inkman.audio.Sound;
import com.melrenor.inkman.camera.Camera2D;
import com.melrenor.inkman.effectors.Effector;
import com.melrenor.inkman.effectors.HelperEffectors;
import com.melrenor.inkman.entity.AnimationEntity;
import com.melrenor.inkman.entity.ButtonEntity;
import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.entity.SpriteEntity;
import com.melrenor.inkman.entity.TextEntity;
import com.melrenor.inkman.events.EventsManager;
import com.melrenor.inkman.font.Font;
import com.melrenor.inkman.gameObjects.DynamicGameObject;
import com.melrenor.inkman.gameObjects.GameObject;
import com.melrenor.inkman.gameObjects.GameObjectsManager;
import com.melrenor.inkman.math.ShapeType;
import com.melrenor.inkman.responders.KeyResponder;
import com.melrenor.inkman.responders.TimerResponder;
import com.melrenor.inkman.responders.TouchResponder;
import com.melrenor.inkman.responders.UpdateRespoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base class of the game screens.<br>
 * Keeps the entities by name and by render order, runs the effectors and the timer
 * and dispatches touch and key events.<br>
 * Subclasses create their sprites in createSpriteEntities() and set up the screen in initScreen().
 */
public abstract class Screen {
	public static final String systemPath = "Textures/Screens/System/";

	public Game game;
	protected boolean isPaused;
	public Timer timer;
	public TouchBlocker touchBlocker;
	protected boolean isRemoved;
	private Object stateEntityMap = new Object();
	private Object stateEntityOrder = new Object();
	protected HashMap<String, Entity> entityMap; // map entities and his name
	protected TreeMap<Integer, ArrayList<Entity>> entityOrderMap; // map entities for render order
	protected ConcurrentHashMap<String, Effector> effectorList;
	protected ArrayList<String> removeEffectorList;
	private EventsManager eventManager;
	protected GameObjectsManager objectsManager;
	protected String screenName;
	protected GLGraphics glGraphics;
	protected Camera2D camera;
	private Screen nextScreen;
	protected Font font;

	/* Init variables and call "init()" */
	public Screen(Game game) {
		this.game = game;
		screenName = this.getClass().getSimpleName();
		// The loading screen does not overwrite the screen name stored on the game, so the game
		// keeps the name of the last real screen while loading.
		if (!screenName.equals("LoadingScreen")) game.setScreenName(screenName);
		glGraphics = game.getGraphics();
		entityMap = new HashMap<String, Entity>();
		entityOrderMap = new TreeMap<Integer, ArrayList<Entity>>();
		effectorList = new ConcurrentHashMap<String, Effector>();
		removeEffectorList = new ArrayList<String>();
		eventManager = new EventsManager(this);
		objectsManager = new GameObjectsManager();
		// init() runs inside the base constructor, so when a subclass's createSpriteEntities() and
		// initScreen() run, that subclass's own field initializers have not run yet.
		init();
	}

	public void init() {
		// Creates main camera
		camera = new Camera2D(glGraphics);
		// creating timer
		timer = new Timer();
		// creating TouchBlocker (protect from double touch on the screen)
		touchBlocker = new TouchBlocker();
		font = game.getFontManager().get("number_font");
		// The fade entity is created before the subclass sprites; its render order 999999 keeps it
		// drawn over them while it fades out.
		hideFadeScreen();
		// Creating SpriteEntity
		createSpriteEntities();
		// inits the main screen
		initScreen();
		// inits sub screens, such as the "pause menu" ...
		initSystemScreens();
		// add current Screen to Helper Effector
		HelperEffectors.setCurrentScreen(this);
	}

	/* During Lost Devise Context: Reload the textures to the new surface */
	public void resume() {
		isPaused = false;
		// After a lost context, blending, matrices, the font texture and each entity's file are
		// set up again on the new surface.
		GL10 gl = glGraphics.getGL();
		// setting viewport and matrices
		camera.setViewportAndMatrices();
		// activating blending
		gl.glEnable(GL10.GL_BLEND);
		// setting how alpha will be mix with destination buffer
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// reload texture font
		game.getFontManager().reload(font.getFilePath());
		for (Entry<String, Entity> entry : entityMap.entrySet()) {
			Entity entitySc = entry.getValue();
			// reload all resources
			game.getResourceManager().reload(entitySc.getFilePath());
		}
	}

	/* Render entity on the screen */
	public void render()	{
		// A paused screen skips the whole frame, including the clear.
		if (isPaused) return;
		GL10 gl = glGraphics.getGL();
		// Clearing the screen
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// setting viewport and matrices
		camera.setViewportAndMatrices();
		// render, update, changeEntityInMap and removeEntityNamed share this lock, so the order
		// map is not restructured during the draw loop.
		synchronized (stateEntityOrder) {
			for (Entry<Integer, ArrayList<Entity>> entry : entityOrderMap.entrySet()) {
				// get list entities by index
				ArrayList<Entity> entityOrderList = entry.getValue();
				// pass through the entities in the list
				for (int i = 0; i < entityOrderList.size(); i++) {
					if (entityOrderList.get(i) instanceof Entity) {
						// get entity
						Entity entitySc = entityOrderList.get(i);
						if (!entitySc.getVisible() && entitySc != null) continue;
						if (game.isSupportES2()) {
							GLES20.glEnable(GLES20.GL_TEXTURE_2D);
							GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
						} else gl.glEnable(GL10.GL_TEXTURE_2D);
						// Bind the texture
						entitySc.getTexture().bind();
						// getting the scrren coordinates for the entity
						float scaleX = entitySc.getScaleX();
						float scaleY = entitySc.getScaleY();
						// This turns the hotspot position into the centre for the translate. For
						// width 100 and hotspot 0, posX = scrX + 50.
						float hotSpX_C = entitySc.getWidth() / 2 - entitySc.getHotSpotX();
						float hotSpY_C = entitySc.getHeight() / 2 - entitySc.getHotSpotY();
						// render entity in world / scene space
						float posX = entitySc.getScrX() + hotSpX_C;
						float posY = entitySc.getScrY() + hotSpY_C;
						GColor color = entitySc.getColor();
						// Entity opacity multiplies the colour alpha. For alpha 0.4 and opacity
						// 0.5, the drawn alpha is 0.2.
						float alpha = color.getAlpha() * entitySc.getOpacity();
						gl.glColor4f(color.getRed(), color.getGreen(), color.getBlue(), alpha);
						gl.glLoadIdentity();
						// Drawing the entity
						gl.glTranslatef(posX, posY, 0);
						// rotation by local axis
						gl.glRotatef(entitySc.getScrAngle(), 0, 0, 1);
						// setting the Scale
						gl.glScalef(scaleX, scaleY, 0);
						// draw texture
						entitySc.getTextureModel().draw(GL10.GL_TRIANGLES, 0, 6);
						// draw text if current entity is instance of text entity
						drawText(gl, entitySc);
					}
				}
			}
		}
	}

	protected void drawText(GL10 gl, Entity entitySc) {
		if (entitySc instanceof TextEntity) {
			((TextEntity) entitySc).drawText(gl);
		}
	}

	/* Tick the screen */
	public void update(double deltaTime) {
		// Tick the timer / ticking a timer fields for the utilization the timerlisteners
		timer.tick(deltaTime);
		// iteration add Effectors and start processing
		if (!effectorList.isEmpty()) {
			// pass through all effectors
			for (Entry<String, Effector> entryEffector : effectorList.entrySet()) {
				// get current effector
				Effector effector = entryEffector.getValue();
				// calling the actions and processing of effectors
				effector.tick(deltaTime);
				// destroing the effector (mark for destroing)
				if (effector.isCanDestroy()) {
					// Finished effectors are only marked here. They are removed after the
					// animation pass, still within this update.
					removeEffectorList.add(entryEffector.getKey());
				}
			}
		}
		// animation playing for all animation entity
		synchronized (stateEntityOrder) {
			if (!entityMap.isEmpty()) {
				for (Entry<String, Entity> entityEntry : entityMap.entrySet()) {
					Entity entity = entityEntry.getValue();
					if (entity instanceof AnimationEntity) {
						if (((AnimationEntity) entity).isPlaying()) {
							((AnimationEntity) entity).tick(deltaTime);
						}
					}
				}
			}
		}
		// Delete the effectors marked for destroying
		if (!removeEffectorList.isEmpty()) {
			for (String nameEff : removeEffectorList) {
				effectorList.remove(nameEff);
			}
			removeEffectorList.clear();
		}
		// scene behavior method
		sceneTick(deltaTime);
		// sceneTick and the objects manager run after effectors and animations, so they see this
		// frame's values.
		objectsManager.tick(deltaTime);
	}

	/* View Method: Sprite images and other resources on the stage */
	public abstract void createSpriteEntities();

	/* Init main Screen Method: Initializes all scene data */
	public abstract void initScreen();

	public void initSystemScreens() {
		// init pause screen
		SpriteEntity fadeSystemPause = createSpriteEntity("fadeSystemPause",
                "void", 683, 384, 100000);// creating sprite object in the scene
		fadeSystemPause.setScaleX(683);// setting sprite scaleX
		fadeSystemPause.setScaleY(384);// setting sprite scaleY
		fadeSystemPause.setColor(0, 0, 0, 0.4f);// setting sprite color
		fadeSystemPause.setVisible(false);// setting intial visiblity
		fadeSystemPause.setRespondable(false);
		// The overlay starts non-respondable, so touches pass through it. Once shown, a press
		// hides it and makes it non-respondable again.
		addTouchPress(fadeSystemPause, new TouchResponder() {
			public void callback(Entity entity,MotionEvent event) {
				entity.setRespondable(false);
				entity.setVisible(false);
			}
		});
	}

	/* Methods for show pause pupup window */
	public void showPauseScreen() {
		// This relies on initSystemScreens() having created the overlay. Otherwise getEntityNamed
		// returns null here.
		getEntityNamed("fadeSystemPause").setVisible(true);
		getEntityNamed("fadeSystemPause").setRespondable(true);
	}

	/* Fade method entity to front on the starting of scene */
	public void hideFadeScreen() {
		float timeDuration = 0.2f;
		// creating sprite object in the scene
		Entity fadeScreenEntity = createSpriteEntity("fadeScreenEntity", 
				"void", 0, 0, 999999);
		fadeScreenEntity.setHotSpot(0, 0);// setting sprite hotspot
		fadeScreenEntity.setScaleX(683);// setting sprite scaleX
		fadeScreenEntity.setScaleY(384);// setting sprite scaleY
		fadeScreenEntity.setColor(0, 0, 0, 1);// setting sprite color
		// creating Effector for a hideFadeScreen
		Effector effector = createEffector("hidefadeScreenEntity");
		// setting effector mode
		effector.setMode(Effector._ANIM_NOLOOP);
		// alpha keys: from opaque to transparent
		effector.setKey(Effector._TRACK_O, 1/* values */, 0);
		// Alpha goes from 1 at time 0 to 0 at 0.2 s. The effector is destroyed at the end, but the
		// entity stays on the screen.
		effector.setKey(Effector._TRACK_O, 0/* values */, 1 * timeDuration);
		// adding Entity to effector for processing
		effector.add(fadeScreenEntity);
		// setting flag to destroy on end
		effector.setDestroyOnEnd(true);
		// play effector
		effector.play();
	}

	/* Fade method entity the end of scene (sprite to hide)*/
	public void showFadeScreen() {
		float timeDuration = 0.2f;
		// This reuses the entity created by hideFadeScreen(). The effector name is a map key, so a
		// second call replaces the running effector.
		Entity fadeScreenEntity = getEntityNamed("fadeScreenEntity");
		// Creating Effector for showFadeScreen
		Effector effector = createEffector("showfadeScreenEntity");
		// setting effector mode
		effector.setMode(Effector._ANIM_NOLOOP);
		// alpha keys: from transparent to opaque
		effector.setKey(Effector._TRACK_O, 0.01f, 0);
		effector.setKey(Effector._TRACK_O, 1, 1 * timeDuration);
		// adding Entity to effector for processing
		effector.add(fadeScreenEntity);
		// setting flag to destroy on end
		effector.setDestroyOnEnd(true);
		effector.play();
		touchBlocker.push();
	}

	/* Per-frame hook for subclasses */
	public void sceneTick(double deltaTime) {
	}

	public void startScene(String nameScene) {
		this.showFadeScreen();
		nextScreen = game.getLevels().getScene(nameScene);
		// The 0.2 s delay matches the fade duration, so the screen switches once the fade is
		// opaque.
		timer.add(new TimerResponder(0.2f) { // creating timer for change screen
			@Override
			public void callback() {
				game.setScreen(nextScreen); // set next screen
			}
		});
	}

	public void addKeyDown(int index, KeyResponder responder) {
		eventManager.addKeyDown(index, responder);
	}

	public void addTouchPushed(Entity entity, TouchResponder responder) {
		eventManager.addTouchPushed(entity, responder);
	}

	public void addTouchUpped(Entity entity, TouchResponder responder) {
		eventManager.addTouchUpped(entity, responder);
	}

	public void addTouchDragBegin(Entity entity, TouchResponder responder) {
		eventManager.addTouchDragBegin(entity, responder);
	}

	public void addTouchDragEnd(Entity entity, TouchResponder responder) {
		eventManager.addTouchDragEnd(entity, responder);
	}

	public void addTouchPress(Entity entity, TouchResponder responder) {
		eventManager.addTouchPress(entity, responder);
	}

	public void addUpdateDrag(Entity entity, UpdateRespoder responder) {
		eventManager.addUpdateDrag(entity, responder);
	}

	/* Logick Touch in the game */
	public void notifyTouchPushed(MotionEvent event) {
		// While the blocker is pushed (showFadeScreen pushes it), every touch push is ignored.
		if (!touchBlocker.isBlocked()) {
			boolean isNotified = false;
			// view of the map in reverse render order
			Map<Integer, ArrayList<Entity>> renderOrderMap = entityOrderMap.descendingMap();
			for (Entry<Integer, ArrayList<Entity>> entry : renderOrderMap.entrySet()) {
				if (!isNotified) {
					// get list entities by index
					ArrayList<Entity> entityOrderList = entry.getValue();
					// pass through the entities in the list
					for (int i = 0; i < entityOrderList.size(); i++) {
						Entity entitySc = entityOrderList.get(i);
						// Hidden, fully transparent (opacity 0) or non-respondable entities never
						// take the touch and let it fall through to lower orders.
						if (entitySc.getVisible() && entitySc.getOpacity() != 0
								&& entitySc.getRespondable()) {
							// checking if user presses the touch
							if (isIntersect(event, (entitySc))) {
								// checking if event raised for the sprite or
								// not
								eventManager.eventNotify(entitySc, event);
								isNotified = true;
								break;
							}
						}
					}
				} else break;
			}
		}
	}
	
	/* Logick Touch in the game */
	public void notifyTouchUpped(MotionEvent event) {
		// touch event
		eventManager.notifyTouchUpped(event);
	}

	/* Logick Touch in the game */
	public void notifyTouchMoved(MotionEvent event) {
		// draging event
		eventManager.notifyTouchMoved(event);
	}

	/* Logick Touch in the game */
	public void notifyKeyDown(int keyCode, KeyEvent event) {
		eventManager.notifyKeyDown(keyCode, event);
	}

	/* Touch method (vector coordinates)*/
	public void vectorTouchMoved(MotionEvent event) {

	}

	/* Intersection fast calculation */
	public boolean isIntersect(MotionEvent event, Entity entitySc) {
		// find left,right, top, & bottom for rect
		float hotSpXMin = entitySc.getHotSpotX();
		// The borders run from the hotspot. For x 100, hotspot 10 and width 50, the rect is
		// 90..140. A negative width makes right < left, and the swap below restores the order.
		float hotSpXMax = entitySc.getWidth() - entitySc.getHotSpotX();
		float entityX = entitySc.getScrX();
		float leftBorderEntity = entityX - hotSpXMin;
		float rightBorderEntity = entityX + hotSpXMax;
		if (rightBorderEntity < leftBorderEntity) {
			float temp = leftBorderEntity;
			leftBorderEntity = rightBorderEntity;
			rightBorderEntity = temp;
		}
		float hotSpYMin = entitySc.getHotSpotY();
		float hotSpYMax = entitySc.getHeight() - entitySc.getHotSpotY();
		float entityY = entitySc.getScrY();
		float topBorderEntity = entityY - hotSpYMin;
		float botBorderEntity = entityY + hotSpYMax;
		if (botBorderEntity < topBorderEntity) {
			float temp = topBorderEntity;
			topBorderEntity = botBorderEntity;
			botBorderEntity = temp;
		}
		// The touch is divided by the monitor scale and then offset from the camera's left and top
		// edge, scaled by zoom. With camera x 400, width 800 and zoom 2, minX = 400 - 800 = -400,
		// and a touch at 200 maps to -400 + 200 * 2 = 0.
		float touchedX = event.getX() / GameRender.monitorScaleX;
		float touchedY = event.getY() / GameRender.monitorScaleY;
		float touchMinY = camera.getY() - camera.getHeight() * camera.getZoom().y / 2;
		float touchMinX = camera.getX() - camera.getWidth() * camera.getZoom().x / 2;
		// full touch position (coordinates)
		touchedX = touchMinX + touchedX * camera.getZoom().x;
		touchedY = touchMinY + touchedY * camera.getZoom().y;
		// return true if sprite intersected
		return touchedX >= leftBorderEntity && touchedX <= rightBorderEntity
				&& touchedY >= topBorderEntity && touchedY <= botBorderEntity;
	}

	/* Adding entity to map */
	public void addEntityToMap(Entity entitySc) {
		// Takes no lock. The same entity is never stored twice in one order list, and a new order
		// gets its own list.
		int renderOrder = entitySc.getRenderOrder();
		if (entityOrderMap.containsKey(renderOrder)) {
			ArrayList<Entity> orderListEntity = entityOrderMap.get(renderOrder);
			if (!orderListEntity.contains(entitySc)) {
				orderListEntity.add(entitySc);
			}
		} else {
			ArrayList<Entity> orderListEntity = new ArrayList<Entity>();
			orderListEntity.add(entitySc);
			entityOrderMap.put(renderOrder, orderListEntity);
		}
	}

	/* Methods of creating entity */
	public SpriteEntity createSpriteEntity(String spriteName, String spriteFile,
			float spriteX, float spriteY, int spriteOrder) {
		SpriteEntity spriteEntity = new SpriteEntity(spriteName, spriteFile,
				spriteX, spriteY, spriteOrder, this);
		// Reusing a name replaces only the lookup by name. The earlier entity stays in the render
		// lists.
		entityMap.put(spriteName, spriteEntity);
		addEntityToMap(spriteEntity);
		return spriteEntity;
	}

	/* Methods of creating entity */
	public ButtonEntity createButtonEntity(String buttonName, String buttonFile,
			float spriteX, float spriteY, int spriteOrder, int numberStates) {
		final ButtonEntity buttonEntity = new ButtonEntity(buttonName,
				buttonFile, spriteX, spriteY, spriteOrder, this, numberStates);
		entityMap.put(buttonName, buttonEntity);
		addEntityToMap(buttonEntity);
		// Every button gets press and release responders. State 1 is shown while pushed and state
		// 0 after release. The sound plays only when sound is not turned off.
		addTouchPushed(buttonEntity, new TouchResponder() {
			public void callback(Entity entitySc,MotionEvent event) {
				// setting current state (sprite index in the image)
				ButtonEntity buttonEntity = (ButtonEntity) entitySc;
				buttonEntity.setCurrentState(ButtonEntity._BTTN_PRESSED);
				if (buttonEntity.hasSoundEffect() && !game.getAudioManager().isTournOffSound()) {
			        buttonEntity.getSound().play(false);
				}
			}
		});
		addTouchUpped(buttonEntity, new TouchResponder() {
			public void callback(Entity entitySc,MotionEvent event) {
				ButtonEntity buttonEntity = (ButtonEntity) entitySc;
				buttonEntity.setCurrentState(ButtonEntity._BTTN_UNPRESSED);
			}
		});
		return buttonEntity;
	}

	public AnimationEntity createAnimationEntity(String animationName,
			String animationFile, float animationX, float animationY,
			int animationOrder, int spritesRow, int spritesCol, int frames, int fps) {
		AnimationEntity animationEntity = new AnimationEntity(animationName,
				animationFile, this, animationX, animationY, animationOrder,
				spritesRow, spritesCol, frames, fps);
		entityMap.put(animationName, animationEntity);
		addEntityToMap(animationEntity);
		return animationEntity;
	}

	public TextEntity createTextEntity(String textName, Font font, int fontX,
			int fontY, int fontOrder) {
		TextEntity textEntity = new TextEntity(textName, font, fontX, fontY,
				fontOrder, this);
		entityMap.put(textName, textEntity);
		addEntityToMap(textEntity);
		return textEntity;
	}

	public Effector createEffector(String effectorName) {
		Effector effector = new Effector(effectorName, this);
		// Effectors are keyed by name. An effector created under an existing name replaces the old
		// one, which is no longer ticked.
		effectorList.put(effector.getName(), effector);
		return effector;
	}

	public GameObject createGameObject(Entity entity, ShapeType shapeType) {
		GameObject gameObject;
		if (shapeType == ShapeType.RECTANGLE) {
			// A rectangle starts at its min corner (position minus hotspot). The circle branch
			// uses the position as centre and half the width as radius, so width 64 gives radius
			// 32 and the height is ignored.
			float minX = entity.getX() - entity.getHotSpotX();
			float minY = entity.getY() - entity.getHotSpotY();
			gameObject = new GameObject(minX, minY, entity.getWidth(), entity.getHeight(), entity);
		} else {
			float x = entity.getX();
			float y = entity.getY();
			gameObject = new GameObject(x, y, entity.getWidth() / 2, entity);
		}
		objectsManager.addStaticObject(gameObject);
		return gameObject;
	}

	public DynamicGameObject createDynamicGameObject(Entity entity, ShapeType shapeType) {
		DynamicGameObject gameObject;
		if (shapeType == ShapeType.RECTANGLE) {
			float minX = entity.getX() - entity.getHotSpotX();
			float minY = entity.getY() - entity.getHotSpotY();
			gameObject = new DynamicGameObject(minX, minY, entity.getWidth(), entity.getHeight(), entity);
		} else {
			float x = entity.getX();
			float y = entity.getY();
			gameObject = new DynamicGameObject(x, y, entity.getWidth() / 2, entity);
		}
		objectsManager.addDynamicObject(gameObject);
		return gameObject;
	}

	public Effector setEffectorNamed(Effector effector, String effectorName) {
		// Only the effector's own name changes. It stays under its old key in effectorList, which
		// getEffectorNamed uses.
		effector.setName(effectorName);
		return effector;
	}

	public SpriteEntity getSpriteEntity(String spriteName) {
		return (SpriteEntity) entityMap.get(spriteName);
	}

	public AnimationEntity getAnimationEntity(String animationName) {
		return (AnimationEntity) entityMap.get(animationName);
	}

	public TextEntity getTextEntity(String textName) {
		return (TextEntity) entityMap.get(textName);
	}

	/* Changing diapason render of entity */
	public void changeEntityInMap(Entity entitySc, int oldRenderOrder) {
		// Call this after the entity's order has changed, passing the old order. Equal orders
		// leave the map untouched.
		int newRenderOrder = entitySc.getRenderOrder();
		synchronized (stateEntityOrder) {
			if (oldRenderOrder != newRenderOrder) {
				if (entityOrderMap.containsKey(oldRenderOrder)) {
					ArrayList<Entity> orderListEntity = entityOrderMap
							.get(oldRenderOrder);
					orderListEntity.remove(entitySc);
					if (orderListEntity.isEmpty()) {
						// Empty lists are removed, so every key in the order map has at least one
						// entity.
						entityOrderMap.remove(Integer.valueOf(oldRenderOrder));
					}
				}
				if (entityOrderMap.containsKey(newRenderOrder)) {
					ArrayList<Entity> orderListEntity = entityOrderMap
							.get(newRenderOrder);
					if (!orderListEntity.contains(entitySc)) {
						orderListEntity.add(entitySc);
					}
				} else {
					ArrayList<Entity> orderListEntity = new ArrayList<Entity>();
					orderListEntity.add(entitySc);
					entityOrderMap.put(newRenderOrder, orderListEntity);
				}
			}
		}
	}

	/* Define position */
	public void setRenderOrder(Entity entitySc, int newRenderOrder) {
		// The old order must be read before the setter overwrites it.
		int oldRenderOrder = entitySc.getRenderOrder();
		entitySc.setRenderOrder(newRenderOrder);
		changeEntityInMap(entitySc, oldRenderOrder);
	}

	/* Attaching one entity to another matryoshka */
	public void attachEntities(Entity entityChild,Entity parentEntity) {
		// The order is read before attaching, so the entity is re-filed if attaching changes its
		// order.
		int oldRenderOrder = entityChild.getRenderOrder();
		entityChild.attachTo(parentEntity);
		changeEntityInMap(entityChild, oldRenderOrder);
	}

	/**
	 * Gives the main camera the scene
	 * 
	 * @return Camera2D
	 */
	public Camera2D getCamera() {
		return camera;
	}

	/**
	 * Gives objectManager for addining to static or dynamic objectManager
	 * 
	 * @return ObjectsManager
	 */
	public GameObjectsManager getObjectManager() {
		return objectsManager;
	}

	/**
	 * Returns the entity by name, or null if there is none
	 * 
	 * @return Entity
	 */
	public Entity getEntityNamed(String entityName) {
		if (entityMap.containsKey(entityName)) {
			return entityMap.get(entityName);
		} else {
			Log.d("G8y3eEngine", "Entity not found '" + entityName + "'");
			return null;
		}
	}

	/**
	 * Gives the effector by name
	 * 
	 * @return Effector
	 */
	public Effector getEffectorNamed(String effectorName) {
		return effectorList.get(effectorName);
	}
	
	/* Removing entity */
	public void removeEntityNamed(String entityName) {
		synchronized (stateEntityOrder) {
			Entity entitySc = entityMap.get(entityName);
			int renderOrder = entitySc.getRenderOrder();
			ArrayList<Entity> orderListEntity = entityOrderMap
					.get(renderOrder);
			int indexEntity = orderListEntity.indexOf(entitySc);
			orderListEntity.remove(indexEntity);
			if (orderListEntity.isEmpty()) {
				entityOrderMap.remove(Integer.valueOf(renderOrder));
			}
			entityMap.remove(entityName);
			game.getResourceManager().remove(entitySc.getFilePath());
			// remove all child entities
			for (Entity childEntity : entitySc.getChilds()) {
				String nameChild = childEntity.getName();
				// The recursive call takes the same monitor again. Java monitors are reentrant, so
				// this does not deadlock.
				removeEntityNamed(nameChild);
			}
		}
	}

	public void removeEffectorNamed(String keyName) {
		effectorList.remove(keyName);
	}

	public TreeMap<Integer, ArrayList<Entity>> getEntityOrderMap() {
		return entityOrderMap;
	}

	/*Calling methods from audio */
	public Music playMusic(String nameMusic, boolean isLooping, float volumeMusic) {
		Music music = game.getAudioManager().createMusic(nameMusic);
		music.setLooping(isLooping);
		music.setVolume(volumeMusic);
	    // The music is created and configured even when music is turned off. It is returned so the
	    // caller can start it later.
	    if (!game.getAudioManager().isTournOffMusic()) music.play();
	    return music;
	}

	public Music playMusic(String nameMusic, boolean isLooping) {
		Music music = game.getAudioManager().createMusic(nameMusic);
		music.setLooping(isLooping);
		if (!game.getAudioManager().isTournOffMusic()) music.play();
	    return music;
	}
	
	public void stopMusic(String nameMusic) {
		Music music = game.getAudioManager().createMusic(nameMusic);
		music.stop();
	}

	public Sound playSound(String nameSound, boolean isLooping, float soundVolume) {
		Sound sound = game.getAudioManager().createSound(nameSound);
		if (!game.getAudioManager().isTournOffSound()) sound.play(isLooping, soundVolume);
	    return sound;
	}

	public Sound playSound(String nameSound, boolean isLooping) {
		Sound sound = game.getAudioManager().createSound(nameSound);
		if (!game.getAudioManager().isTournOffSound()) sound.play(isLooping);
	    return sound;
	}
	
	public Sound getSound(String nameSound) {
		return game.getAudioManager().createSound(nameSound);
	}

	public String getScreenName() {
		return screenName;
	}

	public void stopSound(String nameSound) {
		Sound sound = game.getAudioManager().createSound(nameSound);
		sound.stop();
	}

	/* When Screen is paused */
	public void pause() {
		// Only render() checks this flag. update() keeps running while paused.
		isPaused = true;
	}

	/* Releases the entity resources and clears the screen state */
	public void dispose() {
		// dispose all entities
		synchronized (stateEntityOrder) {
			for (Entry<Integer, ArrayList<Entity>> entry : entityOrderMap.entrySet()) {
				ArrayList<Entity> entityOrderList = entry.getValue();
				for (int i = 0; i < entityOrderList.size(); i++) {
					Entity entity = entityOrderList.get(i);
					game.getResourceManager().remove(entity.getFilePath());
				}
			}
			entityOrderMap.clear();
		}
		effectorList.clear();
		// The name map is cleared under a different lock from the one render() holds.
		synchronized (stateEntityMap) {
			entityMap.clear();
		}
		// disposing timer
		timer.clear();
	}

}

/*
 * Plays keyframe animation on six tracks (x, y, scale x, scale y, angle, opacity). Each track is a
 * KeyList of value/time pairs. Every tick advances currentTime, interpolates each track and pushes
 * the results to the registered entities, vectors and camera. A non-looping effector clamps to its
 * last time, applies the final values, stops, marks itself removable when destroyOnEnd is set and
 * then calls its end responders. A looping effector restarts at zero.
 */
package com.melrenor.inkman.effectors;

import com.melrenor.inkman.camera.Camera2D;
import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.math.Vector2;
import com.melrenor.inkman.responders.EffectorResponder;
import com.melrenor.inkman.screens.Screen;

import java.util.ArrayList;

public class Effector {
	public final static int _ANIM_LOOP = 0;
	public final static int _ANIM_NOLOOP = 1;

	/**
	 * Track constants double as indices into keyVector, so they must stay 0 to 5 in the order the
	 * constructor adds the lists.
	 */
	public final static int _TRACK_X = 0;
	public final static int _TRACK_Y = 1;
	public final static int _TRACK_SX = 2;
	public final static int _TRACK_SY = 3;
	public final static int _TRACK_A = 4;
	public final static int _TRACK_O = 5;

	private ArrayList<KeyList> keyVector;
	private float currentTime;
	/**
	 * Largest key time ever passed to setKey. clearKeys does not lower it.
	 */
	private float lifeTime;
	private boolean isPlaying;
	private Screen screen;
	private String name;
	private int effectorMode;
	private ArrayList<Entity> entityList;
	private ArrayList<Vector2> vectorList;
	private ArrayList<EffectorResponder> endResponders;
	private boolean destroyOnEnd;
	/**
	 * Set only by tick when a non-looping run ends with destroyOnEnd. stop leaves it unchanged.
	 */
	private boolean canRemove;
	private Camera2D camera;

	public Effector(String name, Screen screen) {
		this.screen = screen;
		this.name = name;
		this.currentTime = 0;
		this.effectorMode = _ANIM_NOLOOP;
		this.keyVector = new ArrayList<KeyList>();
		keyVector.add(_TRACK_X, new KeyList());
		keyVector.add(_TRACK_Y, new KeyList());
		keyVector.add(_TRACK_SX, new KeyList());
		keyVector.add(_TRACK_SY, new KeyList());
		keyVector.add(_TRACK_A, new KeyList());
		keyVector.add(_TRACK_O, new KeyList());
		this.entityList = new ArrayList<Entity>();
		this.vectorList = new ArrayList<Vector2>();
		this.endResponders = new ArrayList<EffectorResponder>();
		isPlaying = false;
		destroyOnEnd = false;
	}

	/**
	 * Resets time but applies no keys until the next tick.
	 */
	public void play() {
		currentTime = 0;
		isPlaying = true;
	}

	/**
	 * Unlike pause, this fires the end responders.
	 */
	public void stop() {
		currentTime = 0;
		isPlaying = false;
		notifyEndListeners();
	}

	public void resume() {
		isPlaying = true;
	}

	public void pause() {
		isPlaying = false;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMode(int mode) {
		this.effectorMode = mode;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public String getName() {
		return name;
	}

	public int getMode() {
		return effectorMode;
	}

	public float getDuration() {
		return lifeTime;
	}

	public void setDestroyOnEnd(boolean destroy) {
		this.destroyOnEnd = destroy;
	}

	/**
	 * Keys are appended in call order, and calculateTack compares neighbours in that order, so add
	 * each track's keys by increasing time.
	 */
	public void setKey(int type, float cord, float time) {
		KeyList keyLlist = keyVector.get(type);
		keyLlist.add(cord, time);
		if (lifeTime < time)
			lifeTime = time;
	}

	public boolean isDestroyOnEnd() {
		return destroyOnEnd;
	}

	public boolean isCanDestroy() {
		return canRemove;
	}

	public void clearKeys(int type) {
		KeyList keyLlist = keyVector.get(type);
		keyLlist.clear();
	}

	public void clearEntities() {
		entityList.clear();
	}
	
	public void clearVectors() {
		vectorList.clear();
	}

	public void add(Entity e) {
		entityList.add(e);
	}
	
	public void add(Vector2 v) {
		vectorList.add(v);
	}
	
	public void add(Camera2D camera) {
		this.camera = camera;
	}

	/**
	 * Entities take every track, with the angle truncated to int. Vectors take only x and y. The
	 * camera takes x and y, and uses the scale tracks as zoom.
	 */
	public void setEntitiesKeys(int type, float cord) {
		for (Entity e : entityList) {
			switch (type) {
			case _TRACK_X:
				e.setX(cord);
				break;
			case _TRACK_Y:
				e.setY(cord);
				break;
			case _TRACK_SX:
				e.setScaleX(cord);
				break;
			case _TRACK_SY:
				e.setScaleY(cord);
				break;
			case _TRACK_A:
				e.setAngle((int) cord);
				break;
			case _TRACK_O:
				e.setOpacity(cord);
				break;
			}
		}
		
		for (Vector2 v : vectorList) {
			switch (type) {
			case _TRACK_X:
				v.setX(cord);
				break;
			case _TRACK_Y:
				v.setY(cord);
				break;
			}
		}
		
		if (camera != null) {
			switch (type) {
			case _TRACK_X:
				camera.setX(cord);
				break;
			case _TRACK_Y:
				camera.setY(cord);
				break;
			case _TRACK_SX:
				camera.setZoomX(cord);
				break;
			case _TRACK_SY:
				camera.setZoomY(cord);
				break;
			}
		}
	}

	/**
	 * Applies linear interpolation for the first adjacent key pair around the current time. Keys
	 * (0 at 0s) and (10 at 2s) at 0.5s give 0 + 5 * 0.5 = 2.5. Two keys at one time give the later
	 * key, and past its last key a track holds that key. A track with fewer than two keys is never
	 * applied.
	 */
	private void calculateTack(KeyList keyLlist, int type) {
		int last = keyLlist.getSizeKeyList() - 1;
		if (last > 0 && keyLlist.getKeyEntity(last).time < currentTime) {
			setEntitiesKeys(type, keyLlist.getKeyEntity(last).value);
			return;
		}
		for (int j = 1; j < keyLlist.getSizeKeyList(); j++) {
			KeyEntity nextKeyEntity = keyLlist.getKeyEntity(j);
			KeyEntity prevkeyEntity = keyLlist.getKeyEntity(j - 1);
			if (prevkeyEntity.time <= currentTime
					&& nextKeyEntity.time >= currentTime) {
				float time1 = prevkeyEntity.time;
				float time2 = nextKeyEntity.time;
				float timeX = currentTime;
				float cord1 = prevkeyEntity.value;
				float cord2 = nextKeyEntity.value;
				float dCord = ((cord2 - cord1) / (time2 - time1))
						* (timeX - time1);
				if (time2 == time1) dCord = cord2 - cord1;
				setEntitiesKeys(type, cord1 + dCord);
				break;
			} else if (prevkeyEntity.time == currentTime) {
				float cord = prevkeyEntity.value;
				setEntitiesKeys(type, cord);
				break;
			} else if (nextKeyEntity.time == currentTime) {
				float cord = prevkeyEntity.value;
				setEntitiesKeys(type, cord);
				break;
			}
		}
	}

	/**
	 * A looping effector never reports ended. With no keys, lifeTime is 0 and this is true at
	 * once.
	 */
	public boolean isEnded() {
		if (currentTime >= lifeTime && effectorMode == _ANIM_NOLOOP)
			return true;
		else
			return false;
	}

	public void addEndListener(EffectorResponder r) {
		endResponders.add(r);
	}

	public ArrayList<Entity> getEntityList() {
		return entityList;
	}

	protected void notifyEndListeners() {
		for (EffectorResponder r : endResponders)
			r.callback(this);
	}

	public void tick(double dt) {
		if (isPlaying) {
			// dt must be in the same units as the key times.
			float time = (float) (currentTime + dt);
			KeyList keyLlistX = keyVector.get(_TRACK_X);
			KeyList keyLlistY = keyVector.get(_TRACK_Y);
			KeyList keyLlistSX = keyVector.get(_TRACK_SX);
			KeyList keyLlistSY = keyVector.get(_TRACK_SY);
			KeyList keyLlistA = keyVector.get(_TRACK_A);
			KeyList keyLlistO = keyVector.get(_TRACK_O);

			// With lifeTime 2, currentTime 1.9 and dt 0.2, time is 2.1. A looping effector
			// restarts at 0 with no keys applied this tick. Otherwise time clamps to 2 and the
			// final keys are applied.
			if (time <= lifeTime) {
				currentTime = time;
				calculateTack(keyLlistX, _TRACK_X);
				calculateTack(keyLlistY, _TRACK_Y);
				calculateTack(keyLlistSX, _TRACK_SX);
				calculateTack(keyLlistSY, _TRACK_SY);
				calculateTack(keyLlistA, _TRACK_A);
				calculateTack(keyLlistO, _TRACK_O);
			} else {
				if (effectorMode == _ANIM_LOOP) {
					currentTime = 0;
				} else {
					currentTime = lifeTime;
					calculateTack(keyLlistX, _TRACK_X);
					calculateTack(keyLlistY, _TRACK_Y);
					calculateTack(keyLlistSX, _TRACK_SX);
					calculateTack(keyLlistSY, _TRACK_SY);
					calculateTack(keyLlistA, _TRACK_A);
					calculateTack(keyLlistO, _TRACK_O);
					isPlaying = false;
					if (isDestroyOnEnd()) {
						canRemove = true;
					}
					// Runs after isPlaying and canRemove are updated, so responders see the ended
					// state.
					notifyEndListeners();
				}
			}
		}
	}
}

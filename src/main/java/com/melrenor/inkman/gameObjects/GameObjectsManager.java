/*
 * Holds static and dynamic game objects in two sets and runs a per-frame collision and movement
 * pass. On each tick, every dynamic object is tested against every other dynamic object and every
 * static object. On overlap, the reactions of both objects fire, and then the dynamic object
 * moves. Static objects never move and are never tested against each other. setReactedWorld writes
 * the same reacted flag to every object.
 */
package com.melrenor.inkman.gameObjects;

import java.util.HashSet;
import java.util.Iterator;

public class GameObjectsManager {

	private HashSet<GameObject> staticGameObjects;
	private HashSet<DynamicGameObject> dynamicGameObjects;

	public GameObjectsManager() {
		staticGameObjects = new HashSet<GameObject>();
		dynamicGameObjects = new HashSet<DynamicGameObject>();
	}

	public void addDynamicObject(DynamicGameObject dGO) {
		dynamicGameObjects.add(dGO);
	}

	public void addStaticObject(GameObject sGO) {
		staticGameObjects.add(sGO);
	}

	public void clearStaticObjects() {
		staticGameObjects.clear();
	}

	public void clearDynamicObjects() {
		dynamicGameObjects.clear();
	}

	public void setReactedWorld(boolean reacted) {
		Iterator<DynamicGameObject> iterDynamic = dynamicGameObjects.iterator();
		Iterator<GameObject> iterStatic = staticGameObjects.iterator();
		while (iterDynamic.hasNext()) {
			DynamicGameObject dGO = iterDynamic.next();
			dGO.setReacted(reacted);
		}
		while (iterStatic.hasNext()) {
			GameObject sGO = iterStatic.next();
			sGO.setReacted(reacted);
		}
	}

	public void tick(double dt) {

		Iterator<DynamicGameObject> iterDynamic = dynamicGameObjects.iterator();
		Iterator<GameObject> iterStatic;
		Iterator<DynamicGameObject> iterDynamic2;

		while (iterDynamic.hasNext()) {
			DynamicGameObject dGO = iterDynamic.next();
			iterDynamic2 = dynamicGameObjects.iterator();
			while (iterDynamic2.hasNext()) {
				DynamicGameObject dGO2 = iterDynamic2.next();
				// Each dynamic pair is visited from both sides, so an overlapping pair may fire
				// each reaction twice in one tick, unless the first object's move in between has
				// separated them.
				if (!dGO2.equals(dGO)) {
					if (dGO.isOverlapObject(dGO2)) {
						dGO.reactionOnOverlap(dGO2);
						dGO2.reactionOnOverlap(dGO);
					}
				}
			}
			iterStatic = staticGameObjects.iterator();
			while (iterStatic.hasNext()) {
				GameObject sGO = iterStatic.next();
				if (dGO.isOverlapObject(sGO)) {
					dGO.reactionOnOverlap(sGO);
					sGO.reactionOnOverlap(dGO);
				}
			}
			// Moving happens after this object's checks, so objects later in the set are tested
			// against its new position.
			dGO.tick(dt);
		}
	}
}

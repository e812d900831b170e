/*
 * Abstract callback receiving a pair of GameObjects to act on together.
 */
package com.melrenor.inkman.responders;

import com.melrenor.inkman.gameObjects.GameObject;

public abstract class ReactionObjectResponder
{
	public abstract void callback(GameObject obj1, GameObject obj2);
}

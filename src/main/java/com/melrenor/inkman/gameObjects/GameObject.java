/*
 * Pairs an entity with a collision shape and an optional overlap callback. The constructor chosen
 * decides whether the shape is a rectangle or a circle. Overlap tests delegate to the shapes, and
 * a reaction marks the object as reacted until setReacted changes it.
 */
package com.melrenor.inkman.gameObjects;

import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.math.Circle;
import com.melrenor.inkman.math.Rectangle;
import com.melrenor.inkman.math.Shape;
import com.melrenor.inkman.responders.ReactionObjectResponder;

public class GameObject {
	protected Shape bounds;
	protected Entity objectEntity;
	protected ReactionObjectResponder objectReaction;
	protected String name;
	/**
	 * Set to true whenever a reaction runs, and changed otherwise only through setReacted.
	 */
	protected boolean reacted;

	/**
	 * The name is built from the entity's name plus an "_object" suffix, so the entity must be
	 * non-null here.
	 */
	public GameObject(float x, float y, float width, float height,
			Entity entity) {
		this.objectEntity = entity;
		this.name = entity.getName() + "_object";
		setBoundsRectangle(x, y, width, height);
	}

	public GameObject(float x, float y, float radius, Entity entity) {
		this.objectEntity = entity;
		setBoundsCircle(x, y, radius);
	}

	public void setBoundsRectangle(float x, float y, float width, float height) {
		bounds = new Rectangle(x, y, width, height);
	}

	public void setBoundsCircle(float x, float y, float radius) {
		bounds = new Circle(x, y, radius);
	}

	public boolean isOverlapObject(GameObject gO) {
		return this.bounds.isOverlap(gO.bounds);
	}

	public void tick(double dt) {

	}

	public void reactionOnOverlap(GameObject gameObject) {
		// Without a responder nothing runs and the reacted flag is left as it was.
		if (objectReaction != null) {
			objectReaction.callback(this, gameObject);
			reacted = true;
		}
	}

	public void setReacted(boolean reacted) {
		this.reacted = reacted;
	}

	public boolean isReacted() {
		return reacted;
	}

	public void addReaction(ReactionObjectResponder objectReaction) {
		this.objectReaction = objectReaction;
	}
	
	public Entity getEntity(){
		return objectEntity;
	}
}

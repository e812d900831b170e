/*
 * Moves a game object each tick by simple Euler integration: acceleration updates velocity,
 * velocity moves the entity, then the bounds shape is shifted to match the entity's new position.
 */
package com.melrenor.inkman.gameObjects;

import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.math.Vector2;

public class DynamicGameObject extends GameObject {
	
	public final Vector2 velocity = new Vector2();
	public final Vector2 acceleration = new Vector2();

	public DynamicGameObject(float x, float y, float width, float height, Entity entity) {
		super(x, y, width, height, entity);
	}

	public DynamicGameObject(float x, float y, float radius, Entity entity) {
		super(x, y, radius, entity);
	}

	@Override
	public void tick(double dt) {
		// Velocity is updated before position, so the new velocity drives this tick's move; e.g.
		// acceleration.x 10 with dt 0.5 adds 5 to velocity.x.
		velocity.add((float) (acceleration.x * dt), (float) (acceleration.y * dt));
		float dx = (float) (velocity.x * dt);
		float dy = (float) (velocity.y * dt);
		objectEntity.setXY(objectEntity.getX() + dx, objectEntity.getY() + dy);
		// Move the bounds so they follow the entity's new position
		dx = objectEntity.getX() - bounds.getShapeVector().x;
		dy = objectEntity.getY() - bounds.getShapeVector().y;
		if (Math.abs(dx) > 0 || Math.abs(dy) > 0) {
			bounds.getShapeVector().add(dx, dy);
		}

	}

}

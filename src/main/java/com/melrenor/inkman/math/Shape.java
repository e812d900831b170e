/*
 * Base for collision shapes: an overlap test and the mutable position vector.
 */
package com.melrenor.inkman.math;

public abstract class Shape {
	
	public abstract boolean isOverlap(Shape shape);

	public abstract Vector2 getShapeVector();
}

/*
 * Circle collision shape made of a centre point and a radius, which hands overlap tests to
 * OverlapCheck according to the other shape's type.
 */
package com.melrenor.inkman.math;

public class Circle extends Shape {
	/**
	 * The reference is final, so moving the circle means changing this vector, which
	 * getShapeVector returns directly.
	 */
	public final Vector2 center;
	public float radius;

	public Circle(float x, float y, float radius) {
		this.center = new Vector2(x, y);
		this.radius = radius;
	}

	@Override
	public boolean isOverlap(Shape shape) {
		boolean isOverlap;
		if (shape instanceof Rectangle) {
			isOverlap = OverlapCheck.overlapCircleRectangle(this,
					(Rectangle) shape);
		} else if (shape instanceof Circle) {
			isOverlap = OverlapCheck.overlapCircles(this, (Circle) shape);
		} else {
			isOverlap = false;
			assert false : "Wrong shape";
		}
		return isOverlap;
	}

	@Override
	public Vector2 getShapeVector() {
		return center;
	}

}

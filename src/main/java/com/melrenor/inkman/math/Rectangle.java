/*
 * Axis-aligned rectangle collision shape stored as an upperLeft corner plus a width and height,
 * which hands overlap tests to OverlapCheck according to the other shape's type.
 */
package com.melrenor.inkman.math;

public class Rectangle extends Shape {
	public final Vector2 upperLeft;
	public float width;
	public float height;

	public Rectangle(float x, float y, float width, float height) {
		this.upperLeft = new Vector2(x, y);
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean isOverlap(Shape shape) {
		boolean isOverlap;
		if (shape instanceof Rectangle) {
			isOverlap = OverlapCheck.overlapRectangles(this, (Rectangle) shape);
		} else if (shape instanceof Circle) {
			// The arguments are swapped because the shared check takes the circle first.
			isOverlap = OverlapCheck.overlapCircleRectangle((Circle) shape,
					this);
		} else {
			isOverlap = false;
			assert false : "Wrong shape";
		}
		return isOverlap;
	}

	@Override
	public Vector2 getShapeVector() {
		return upperLeft;
	}
}

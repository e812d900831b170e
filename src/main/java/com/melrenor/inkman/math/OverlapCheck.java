/*
 * Static overlap tests between circles and axis-aligned rectangles; every comparison is strict, so
 * shapes that only touch do not count as overlapping.
 */
package com.melrenor.inkman.math;

public class OverlapCheck {

	public static boolean overlapCircles(Circle c1, Circle c2) {
		// Squared distances avoid a square root; e.g. centres 5 apart give 25 and radii 2 and 3
		// give 25, which is not less, so there is no overlap.
		float distance = c1.center.distanceSquared(c2.center);
		float radiusSum = c1.radius + c2.radius;
		return distance < radiusSum * radiusSum;
	}

	public static boolean overlapRectangles(Rectangle r1, Rectangle r2) {
		return r1.upperLeft.x < r2.upperLeft.x + r2.width
				&& r1.upperLeft.x + r1.width > r2.upperLeft.x
				&& r1.upperLeft.y < r2.upperLeft.y + r2.height
				&& r1.upperLeft.y + r1.height > r2.upperLeft.y;
	}

	public static boolean overlapCircleRectangle(Circle c, Rectangle r) {
		// Find the point of the rectangle closest to the circle's center
		float closestX = c.center.x;
		float closestY = c.center.y;
		// Each coordinate is clamped into the rectangle; a centre inside it stays unchanged,
		// giving distance 0, which overlaps for any positive radius.
		if (c.center.x < r.upperLeft.x) {
			closestX = r.upperLeft.x;
		} else if (c.center.x > r.upperLeft.x + r.width) {
			closestX = r.upperLeft.x + r.width;
		}
		if (c.center.y < r.upperLeft.y) {
			closestY = r.upperLeft.y;
		} else if (c.center.y > r.upperLeft.y + r.height) {
			closestY = r.upperLeft.y + r.height;
		}
		float distance = c.center.distanceSquared(closestX, closestY);
		return distance < c.radius * c.radius;
	}

}

/*
 * Lists the two shape kinds, each with a fixed integer code.
 */
package com.melrenor.inkman.math;

public enum ShapeType {
	
	CIRCLE(1),
	RECTANGLE(2);
	
	private int type;

	private ShapeType(int type){
		this.type = type;
	}

}

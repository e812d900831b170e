/*
 * Holds one keyframe, a value and its time. The constructor takes the value first.
 */
package com.melrenor.inkman.effectors;

class KeyEntity {
	public float time;
	public float value;
	
	public KeyEntity(float val, float tim) {
		time = tim;
		value = val;
	}
}

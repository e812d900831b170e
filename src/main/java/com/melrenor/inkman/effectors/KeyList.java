/*
 * Keyframe list for one track, kept in insertion order with no sorting or duplicate checks.
 */
package com.melrenor.inkman.effectors;

import java.util.ArrayList;

public class KeyList {
	private ArrayList<KeyEntity> keys;

	public KeyList() {
		keys = new ArrayList<KeyEntity>();
	}

	public void clear() {
		keys.clear();
	}

	public void add(float key, float time) {
		keys.add(new KeyEntity(key, time));
	}

	public int getSizeKeyList() {
		return keys.size();
	}

	public KeyEntity getKeyEntity(int index) {
		return keys.get(index);
	}
	
	/**
	 * On an empty list the bound is -1, so index 0 gives false.
	 */
	public boolean hasKeyEntity(int index) {
		if (index <= getSizeKeyList() -1)
			return true;
		else
			return false;
	}
}

/*
 * Counts nested touch blocks. Input is blocked while any push lacks its matching pop.
 */
package com.melrenor.inkman;

public class TouchBlocker {
	private int countBlocks = 0;
	public TouchBlocker() {
		
	}
	
	public boolean isBlocked(){
		return countBlocks > 0;
	}
	
	public void push(){
		countBlocks++;
	}
	
	public void pop(){
		assert countBlocks > 0;
		countBlocks--;
	}
}

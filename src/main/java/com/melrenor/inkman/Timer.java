/*
 * Holds timer responders. Each tick asks every responder whether it has finished given dt, and
 * finished ones get their callback once and are then removed.
 */
package com.melrenor.inkman;

import com.melrenor.inkman.responders.TimerResponder;

import java.util.ArrayList;

public class Timer {
	private ArrayList<TimerResponder> timerListeners = new ArrayList<TimerResponder>();
	
	public void add(TimerResponder timerR){
		timerListeners.add(timerR);
	}
	
	public void tick(double dt){
		// The loop walks a copy, so callbacks may add responders or clear the list without
		// breaking the iteration.
		ArrayList<TimerResponder> localList = new ArrayList<TimerResponder>(timerListeners);
		for(TimerResponder t : localList){
			if(t.isFinished(dt)){
				t.callback();
				timerListeners.remove(t);
			}
		}
	}
	
	public void clear(){
		timerListeners.clear();
	}
}

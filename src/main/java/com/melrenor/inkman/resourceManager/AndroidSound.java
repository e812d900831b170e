/*
 * Sound implementation whose play and dispose do nothing.
 */
package com.melrenor.inkman.resourceManager;

import com.melrenor.inkman.interfaces.Sound;

public class AndroidSound implements Sound {

	@Override
	public void play(float volume) {
	}

	@Override
	public void dispose() {
	}

}

/*
 * Forwards Android touch actions to whichever screen is current at the time of each event: down to
 * pushed, move to moved, and up or cancel to upped. It returns true, so the view keeps receiving
 * the rest of the gesture.
 */
package com.melrenor.inkman.events;

import android.view.MotionEvent;
import android.view.View;

import com.melrenor.inkman.Game;

public class GameTouchListener implements View.OnTouchListener {

	private Game game;

	public GameTouchListener(Game game) {
		this.game = game;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			game.getCurrentScreen().notifyTouchPushed(event);
			break;
		case MotionEvent.ACTION_MOVE:
			game.getCurrentScreen().notifyTouchMoved(event);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			game.getCurrentScreen().notifyTouchUpped(event);
			break;
		default:
			break;
		}

		return true;
	}
}

/*
 * Abstract callback receiving an Android key code and its KeyEvent.
 */
package com.melrenor.inkman.responders;

import android.view.KeyEvent;

public abstract class KeyResponder
{
	public abstract void callback(int keyCode, KeyEvent event);
}

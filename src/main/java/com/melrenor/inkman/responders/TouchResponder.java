/*
 * Abstract callback receiving the touched Entity and its Android MotionEvent.
 */
package com.melrenor.inkman.responders;

import android.view.MotionEvent;

import com.melrenor.inkman.entity.Entity;

public abstract class TouchResponder
{
	public abstract void callback(Entity entity, MotionEvent event);
}

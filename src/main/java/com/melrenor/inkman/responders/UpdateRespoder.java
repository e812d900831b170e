/*
 * Abstract hook whose update method receives an Entity together with an Android MotionEvent;
 * subclasses define the behaviour.
 */
package com.melrenor.inkman.responders;

import android.view.MotionEvent;

import com.melrenor.inkman.entity.Entity;

//---------------------------------------------------------------------
public abstract class UpdateRespoder
{
	public abstract void update(Entity entity, MotionEvent event);
	
	//---------------------------------------------------------------------
}

/*
 * Abstract callback handed an Effector; each subclass supplies the action to run on it.
 */
package com.melrenor.inkman.responders;

import com.melrenor.inkman.effectors.Effector;

//---------------------------------------------------------------------
public abstract class EffectorResponder
{
	public abstract void callback(Effector effector);
	
	//---------------------------------------------------------------------
}

/*
 * Countdown with a deferred action: each isFinished call adds elapsed time, and callback is the
 * action a subclass defines.
 */
package com.melrenor.inkman.responders;

//---------------------------------------------------------------------
public abstract class TimerResponder
{
	protected double finishTime;
	protected double currentTime;
	protected Object extraParametr;
	
	public TimerResponder(double time)
	{
		finishTime = time;
		currentTime = 0;
	}

	public TimerResponder(double time, Object object)
	{
		finishTime = time;
		currentTime = 0;
		extraParametr = object;
	}
	
	/**
	 * Time accumulates before the comparison, so with a time of 0.1 two calls of 0.05 return false
	 * and then true.
	 */
	public boolean isFinished(double fdt)
	{	
		currentTime += fdt;
		return (currentTime >= finishTime);
	}
	
	public abstract void callback();
	
		//---------------------------------------------------------------------
}

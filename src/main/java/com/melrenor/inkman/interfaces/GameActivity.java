/*
 * Contract for the host that holds the current screen and supplies the resource manager.
 */
package com.melrenor.inkman.interfaces;

import com.melrenor.inkman.screens.Screen;

public interface GameActivity {
	
	public Screen getCurrentScreen();
	
	public void setScreen(Screen screen);
	
	public ResourceManager getResourceManager();

}

/*
 * Launches the game through GameHost and runs two seconds of real-time frames. It then prints each
 * visible entity of the current screen, in its render-order map, with position, opacity and any
 * text. Finally it asserts the menu state that a fresh launch reaches.
 */
package com.melrenor.inkman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.entity.TextEntity;
import com.melrenor.inkman.screens.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The start: launches the game in the host, runs two seconds and prints what the current screen
 * shows. Run alone with mvn -q test -Dtest=GameStart.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void launchReachesTheMenu() {
		GameHost host = new GameHost();
		host.frames(2);
		Screen screen = host.game().getCurrentScreen();
		System.out.println("Screen: " + screen.getScreenName());
		for (ArrayList<Entity> entities : screen.getEntityOrderMap().values()) {
			for (Entity e : entities) {
				if (!e.getVisible()) continue;
				String text = e instanceof TextEntity ? " text \"" + ((TextEntity) e).getText() + "\"" : "";
				System.out.println(e.getName() + " at " + e.getScrX() + ", " + e.getScrY()
						+ " opacity " + e.getOpacity() + text);
			}
		}
		// GameHost resets Puzzle.currentLevel to 0, and the level text shows the index plus one,
		// as a saved 5 shows 6, so it reads "1".
		assertEquals("Puzzle", screen.getScreenName());
		assertTrue(screen.getEntityNamed("bttnPlay").getVisible());
		assertEquals("1", ((TextEntity) screen.getEntityNamed("currentLevelText")).getText());
	}
}

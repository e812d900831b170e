/*
 * Drives the puzzle screen through a test host. Each test starts from a given save text, or none,
 * and taps the play button. It then swipes the player's anchor and taps panel buttons, checking
 * grid cells, entity opacity, the camera, the targets count, sounds played and the saved text.
 * puzzle() casts the current screen, so it is valid only after play has switched to the puzzle.
 * Several tests call play again mid-test to start over from another save.
 */
package com.melrenor.inkman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melrenor.inkman.camera.Camera2D;
import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.screens.levels.Puzzle;

import org.junit.Test;

/** The play jobs, from PLAY on the menu through swipes, targets, portals and the panel's buttons. */
public class PlayJobsTest extends HostTest {

	private Puzzle puzzle() {
		// Throws ClassCastException if the current screen is not a Puzzle, for example while the
		// menu is still shown.
		return (Puzzle) screen();
	}

	/** Starts at the save's level and plays it. */
	private void play(String save) throws Exception {
		start(save);
		tap("bttnPlay", 2);
	}

	private void assertPlayerAt(int col, int row) {
		// The int casts compare whole grid cells of playerPosition.
		assertEquals(col, (int) puzzle().playerPosition.x);
		assertEquals(row, (int) puzzle().playerPosition.y);
	}

	@Test
	public void playPansUpToTheFieldAndShowsTheHandOnce() throws Exception {
		start(null);
		assertEquals(View.VISIBLE, host.game().adView.getVisibility());
		tap("bttnPlay", 2);
		assertEquals(View.INVISIBLE, host.game().adView.getVisibility());
		Camera2D camera = screen().getCamera();
		// Play pans from the menu's camera Y of 384 (checked after bttnMenu below) to -384.
		assertEquals(-384, camera.getY(), 0.01);
		assertEquals(puzzle().cameraZoom, camera.getZoom().x, 0.001);
		assertTrue(drawn("player_0") && drawn("target_7_1_0") && drawn("wall_vertical_1_1_0"));
		assertEquals(1, entity("guiBG_0").getOpacity(), 0.001);
		assertTrue(entity("bttnRestart_0").getVisible());
		assertTrue(drawn("handEntity"));

		// A second play in the same run no longer draws the tutorial hand.
		tap("bttnMenu_0", 2);
		tap("bttnPlay", 2);
		assertTrue(drawn("player_0"));
		assertFalse(drawn("handEntity"));
	}

	@Test
	public void menuRightAfterTheFirstPlayLeavesTheTutorialHandBehind() throws Exception {
		start(null);
		// Menu is tapped after only 0.6, and the hand entity must then be gone entirely, not just
		// hidden.
		tap("bttnPlay", 0.6);
		tap("bttnMenu_0", 2);
		assertTrue(drawn("bttnPlay"));
		assertNull(entity("handEntity"));
	}

	@Test
	public void swipesSlideToTheWallAndTouchesWaitForTheSlide() throws Exception {
		play("3\n1");
		swipe("anchor_player_0", 100, 0, 0.2);
		// This swipe lands while the first slide is still running, and the player still ends on
		// row 1, so it does not move the player.
		swipe("anchor_player_0", 0, 100, 1);
		assertPlayerAt(9, 1);
		swipe("anchor_player_0", 0, 100, 1);
		assertPlayerAt(9, 9);
		swipe("anchor_player_0", -100, 0, 1);
		assertPlayerAt(1, 9);
		swipe("anchor_player_0", 0, -100, 1);
		assertPlayerAt(1, 7);
		Entity player = entity("anchor_player_0");
		// Columns 1 and 9 differ by 8 cells and rows 7 and 9 by 2, giving offsets of 200 and 50,
		// which is 25 per cell on both axes.
		assertEquals(entity("anchor_target_9_9_0").getX() - 200, player.getX(), 0.01);
		assertEquals(entity("anchor_target_9_9_0").getY() - 50, player.getY(), 0.01);
	}

	@Test
	public void passedTargetsAreTakenAndPortalsCarryThePlayerOn() throws Exception {
		play("3\n1");
		int played = sounds();
		swipe("anchor_player_0", 100, 0, 1);
		swipe("anchor_player_0", 0, 100, 1);
		// Sliding over target (9,9) hides it, drops targetsCount by one and plays exactly one
		// sound.
		assertEquals(0, entity("anchor_target_9_9_0").getOpacity(), 0.001);
		assertEquals(1, entity("anchor_target_5_5_0").getOpacity(), 0.001);
		assertEquals(1, puzzle().targetsCount);
		assertEquals(played + 1, sounds());

		play("1\n1");
		Entity player = entity("anchor_player_0");
		Entity target = entity("anchor_target_7_5_0");
		swipe("anchor_player_0", 100, 0, 1.5);
		assertEquals(0, target.getOpacity(), 0.001);
		// After being carried on, the player stops 50 to the right of the taken target, on its
		// row.
		assertEquals(target.getX() + 50, player.getX(), 0.01);
		assertEquals(target.getY(), player.getY(), 0.01);

		// Right of the top portal, whose twin has walls on all sides but its right.
		play("1\n1");
		player = entity("anchor_player_0");
		// The entity's X, playerPosition and playerIndex are each set by hand, and targetsCount is
		// raised by one.
		player.setX(player.getX() + 200);
		puzzle().playerPosition.x = 9;
		puzzle().playerIndex.x += 4;
		puzzle().targetsCount++;
		host.frames(0.1);
		swipe("anchor_player_0", -100, 0, 1.5);
		assertPlayerAt(3, 5);
		swipe("anchor_player_0", 100, 0, 1.5);
		assertPlayerAt(9, 5);
		swipe("anchor_player_0", -100, 0, 2);
		assertPlayerAt(1, 1);
	}

	@Test
	public void winningSavesAndMovesToTheNextField() throws Exception {
		play(null);
		swipe("anchor_player_0", 100, 0, 3);
		// Winning from no save writes "1\n1", and the fields now carry the _1 suffix.
		assertEquals("1\n1", save());
		assertEquals(1, Puzzle.levelDepth);
		assertTrue(drawn("player_1"));
		assertFalse(drawn("player_0"));
		assertNull(entity("player_0"));
		// 2049, that is 1366 + 683.
		assertEquals(1366 + 683, screen().getCamera().getX(), 0.01);
		assertEquals(1, entity("guiBG_1").getOpacity(), 0.001);

		// Winning at save "53\n1" returns to the menu instead of another field.
		play("53\n1");
		swipe("anchor_player_0", 100, 0, 3);
		assertEquals(384, screen().getCamera().getY(), 0.01);
		assertTrue(drawn("bttnPlay"));
		assertFalse(drawn("player_0"));
	}

	@Test
	public void restartPutsThePlayerAndTargetsBack() throws Exception {
		play("3\n1");
		Entity player = entity("anchor_player_0");
		float x = player.getX(), y = player.getY();
		swipe("anchor_player_0", 100, 0, 1);
		swipe("anchor_player_0", 0, 100, 1);
		tap("bttnRestart_0", 0.5);
		assertPlayerAt(1, 1);
		// Restart restores the coordinates recorded before the swipes, and the same swipes then
		// take the target again.
		assertEquals(x, player.getX(), 0.01);
		assertEquals(y, player.getY(), 0.01);
		assertEquals(1, entity("anchor_target_9_9_0").getOpacity(), 0.001);
		assertEquals(2, puzzle().targetsCount);
		swipe("anchor_player_0", 100, 0, 1);
		swipe("anchor_player_0", 0, 100, 1);
		assertEquals(1, puzzle().targetsCount);
	}

	@Test
	public void menuGoesBackDownAndExitSavesAndFinishes() throws Exception {
		play("2\n1");
		tap("bttnMenu_0", 2);
		assertEquals(384, screen().getCamera().getY(), 0.01);
		assertEquals(1, screen().getCamera().getZoom().x, 0.001);
		assertTrue(drawn("bttnPlay"));
		assertFalse(drawn("player_0"));

		tap("bttnPlay", 2);
		// With the file deleted, the text read back can only have been written by Exit.
		saveFile().delete();
		tap("bttnExit_0", 0.2);
		assertEquals("2\n1", save());
		assertTrue(host.game().isFinishing());
	}
}

/*
 * Builds the pieces of a level field on a Puzzle screen from grid cells: grass and wall tiles, the
 * player, collectible targets and portals. Every builder turns a cell index into screen pixels as
 * index * 50 plus the screen's gameDX/gameDY minus a per-kind offset. It names the sprite after
 * its kind, its cell and Puzzle.levelDepth, then attaches it under the level's background entity
 * "Bg_<levelDepth>", so that background must already exist. Player, targets and portals also get
 * circular game objects, and targets and portals register reactions that call back into the
 * Puzzle.
 */
package com.melrenor.inkman.screens.levels.gameField;

import com.melrenor.inkman.effectors.Effector;
import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.gameObjects.GameObject;
import com.melrenor.inkman.math.ShapeType;
import com.melrenor.inkman.responders.ReactionObjectResponder;
import com.melrenor.inkman.screens.levels.Puzzle;

/**
 * All methods are static and keep no fields; every piece of state they create lives on the Puzzle
 * passed in.
 */
public class CreateFieldTiles {

	/**
	 * Cell (x, y) steps 50 pixels per index from the screen's origin, shifted here by (-70, -20);
	 * with x = 2 and gameDX = 100, cordX = 100 + 100 - 70 = 130.
	 */
	public static void createGrassCenter(Puzzle screen, int x, int y) {
		int paddingX = screen.gameDX - (70);
		int paddingY = screen.gameDY - (20);

		int cordX = x * 50 + paddingX;
		int cordY = y * 50 + paddingY;

		// The name carries cell and depth, so later lookups by name can find this exact tile on
		// this level.
		Entity grass = screen.createSpriteEntity("grass_center_" + x + "_" + y
				+ "_" + Puzzle.levelDepth, Puzzle.RES_PATH
				+ "layer_grass_center.jpg", cordX, cordY, 2);
		screen.attachEntities(grass,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		// The 0.2 scale is set after attaching, on the tile itself, not on the background.
		grass.setScaleX(0.2f);
		grass.setScaleY(0.2f);
	}

	public static void createGrassHorizontal(Puzzle screen, int x, int y) {
		// Offsets (-20, -45) place a horizontal piece 50 pixels further in x and 25 less in y than
		// a centre piece in the same cell.
		int paddingX = screen.gameDX - (20);
		int paddingY = screen.gameDY - (45);

		int cordX = x * 50 + paddingX;
		int cordY = y * 50 + paddingY;

		Entity grass = screen.createSpriteEntity("grass_horizontal_" + x + "_"
				+ y + "_" + Puzzle.levelDepth, Puzzle.RES_PATH
				+ "layer_grass_horizontal.jpg", cordX, cordY, 11);
		screen.attachEntities(grass,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		grass.setScaleX(0.2f);
		grass.setScaleY(0.2f);
	}

	public static void createGrassVertical(Puzzle screen, int x, int y) {
		// Offsets (-45, -20) place a vertical piece 25 pixels further in x than a centre piece,
		// with the same y.
		int paddingX = screen.gameDX - (45);
		int paddingY = screen.gameDY - (20);

		int cordX = x * 50 + paddingX;
		int cordY = y * 50 + paddingY;

		Entity grass = screen.createSpriteEntity("grass_vertical_" + x + "_"
				+ y + "_" + Puzzle.levelDepth, Puzzle.RES_PATH
				+ "layer_grass_vertical.jpg", cordX, cordY, 12);
		screen.attachEntities(grass,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		grass.setScaleX(0.2f);
		grass.setScaleY(0.2f);
	}

	public static void createGrassCorner(Puzzle screen, int x, int y) {
		// Offsets (-45, +5) shift a corner 25 pixels further in both x and y than a centre piece
		// in the same cell.
		int paddingX = screen.gameDX - (45);
		int paddingY = screen.gameDY + (5);

		int cordX = x * 50 + paddingX;
		int cordY = y * 50 + paddingY;

		Entity grass = screen.createSpriteEntity("grass_corner_" + x + "_" + y
				+ "_" + Puzzle.levelDepth, Puzzle.RES_PATH
				+ "layer_grass_corner.jpg", cordX, cordY, 14);
		screen.attachEntities(grass,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		grass.setScaleX(0.2f);
		grass.setScaleY(0.2f);
	}

	/**
	 * The player is an almost invisible anchor that carries the collision body, plus a visible
	 * sprite attached under it that bobs up and down.
	 */
	public static void createPlayer(Puzzle screen, int x, int y) {

		int paddingX = screen.gameDX - (70);
		int paddingY = screen.gameDY - (20);
		// The anchor is scaled by 50, and each value given to the child below is divided by this
		// factor to offset it.
		float anchorScale = 50;

		int cordX = x * 50 + paddingX;
		int cordY = y * 50 + paddingY;

		Entity playerAnchor = screen.createSpriteEntity("anchor_player_"
				+ Puzzle.levelDepth, "void", cordX, cordY, 40);
		// Alpha 0.001 leaves the "void" anchor practically invisible while it keeps a position and
		// size for collisions.
		playerAnchor.setColor(0f, 0f, 0f, 0.001f);
		playerAnchor.setScale(anchorScale);
		screen.attachEntities(playerAnchor,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		Entity player = screen.createSpriteEntity("player_" + Puzzle.levelDepth,
				Puzzle.RES_PATH + "player.png", 0, 0, 2);
		screen.attachEntities(player, playerAnchor);
		// 0.2 / 50 = 0.004 on the child offsets the anchor's factor of 50, leaving the same 0.2
		// scale that tiles use.
		player.setScaleX(0.2f / anchorScale);
		player.setScaleY(0.2f / anchorScale);
		player.setRespondable(false);

		Effector idlePlayer = screen
				.createEffector("idlePlayer_" + Puzzle.levelDepth);
		idlePlayer.setMode(Effector._ANIM_LOOP);
		// Key times become 0, 0.1, 0.3 and 0.4, and the Y offsets -2/50 and 2/50 are -0.04 and
		// 0.04 in the anchor's scaled space.
		float speedIdle = 0.5f;

		idlePlayer.setKey(Effector._TRACK_Y, 0f, 0f * speedIdle);
		idlePlayer.setKey(Effector._TRACK_Y, -2f / anchorScale, 0.2f * speedIdle);
		idlePlayer.setKey(Effector._TRACK_Y, 2f / anchorScale, 0.6f * speedIdle);
		idlePlayer.setKey(Effector._TRACK_Y, 0f, 0.8f * speedIdle);

		idlePlayer.add(player);
		idlePlayer.play();

		// Only the player is made dynamic, and its circle is centred on the anchor with half the
		// sprite's width as radius.
		GameObject objectPlayer = screen.createDynamicGameObject(playerAnchor,
				ShapeType.CIRCLE);
		float centerX = playerAnchor.getX();
		float centerY = playerAnchor.getY();
		objectPlayer.setBoundsCircle(centerX, centerY, player.getWidth() / 2);
	}

	public static void createWallVertical(Puzzle screen, int x, int y) {
		// Walls use the same offsets per orientation as the matching grass pieces, so a wall
		// replaces grass exactly in a cell.
		int paddingX = screen.gameDX - (45);
		int paddingY = screen.gameDY - (20);

		int cordX = x * 50 + paddingX;
		int cordY = y * 50 + paddingY;

		Entity wall = screen.createSpriteEntity("wall_vertical_" + x + "_" + y
				+ "_" + Puzzle.levelDepth, Puzzle.RES_PATH
				+ "layer_wall_vertical.jpg", cordX, cordY, 16);
		screen.attachEntities(wall,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		wall.setScaleX(0.2f);
		wall.setScaleY(0.2f);
	}

	public static void createWallHorizontal(Puzzle screen, int x, int y) {
		int paddingX = screen.gameDX - (20);
		int paddingY = screen.gameDY - (45);

		int cordX = x * 50 + paddingX;
		int cordY = y * 50 + paddingY;

		Entity wall = screen.createSpriteEntity("wall_horizontal_" + x + "_" + y
				+ "_" + Puzzle.levelDepth, Puzzle.RES_PATH
				+ "layer_wall_horizontal.jpg", cordX, cordY, 17);
		screen.attachEntities(wall,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		wall.setScaleX(0.2f);
		wall.setScaleY(0.2f);
	}

	public static void createWallCorner(Puzzle screen, int x, int y) {
		int paddingX = screen.gameDX - (45);
		int paddingY = screen.gameDY + (5);

		int cordX = x * 50 + paddingX;
		int cordY = y * 50 + paddingY;

		Entity wall = screen.createSpriteEntity("wall_corner_" + x + "_" + y
				+ "_" + Puzzle.levelDepth, Puzzle.RES_PATH + "layer_wall_corner.jpg",
				cordX, cordY, 18);
		screen.attachEntities(wall,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		wall.setScaleX(0.2f);
		wall.setScaleY(0.2f);
	}

	/**
	 * posX/posY decide where the target is placed; x/y appear only in entity and effector names.
	 */
	public static void createTarget(final Puzzle screen, int posX, int posY, int x, int y) {
		int paddingX = screen.gameDX - (70);
		int paddingY = screen.gameDY - (20);

		int cordX = posX * 50 + paddingX;
		int cordY = posY * 50 + paddingY;

		Entity targetAnchor = screen.createSpriteEntity("anchor_target_" + x + "_" + y
				+ "_" + Puzzle.levelDepth, "void", cordX, cordY, 20);
		// As with the player, the anchor is nearly transparent, but it is left unscaled, so
		// children use plain values.
		targetAnchor.setColor(0f, 0f, 0f, 0.001f);
		screen.attachEntities(targetAnchor,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		Entity target = screen.createSpriteEntity("target_" + x + "_" + y
				+ "_" + Puzzle.levelDepth, Puzzle.RES_PATH + "ball.png", 0,
				0, 2);
		screen.attachEntities(target, targetAnchor);
		target.setScaleX(0.15f);
		target.setScaleY(0.15f);
		target.setRespondable(false);

		// The glow is a second, slightly larger child at 0.4 opacity, so it shows as a halo around
		// the ball.
		Entity target_glow = screen.createSpriteEntity("target_glow_" + x + "_" + y
				+ "_" + Puzzle.levelDepth, Puzzle.RES_PATH + "ball_glow.png", 0,
				0, 1);
		screen.attachEntities(target_glow, targetAnchor);
		target_glow.setScaleX(0.18f);
		target_glow.setScaleY(0.18f);
		target_glow.setOpacity(0.4f);
		target_glow.setRespondable(false);

		Effector idleTargetGlow = screen.createEffector("idleTargetGlow_" + x + "_" + y + "_" + Puzzle.levelDepth);
		idleTargetGlow.setMode(Effector._ANIM_LOOP);
		float speedGlow = 2f;
		// Read after setScaleX(0.18f), so both scale tracks go 0.18, 0.252, 0.18 at times 0, 0.4,
		// 1.2.
		float scaleX = target_glow.getScaleX();

		idleTargetGlow.setKey(Effector._TRACK_SX, 1f * scaleX, 0f * speedGlow);
		idleTargetGlow.setKey(Effector._TRACK_SX, 1.4f * scaleX, 0.2f * speedGlow);
		idleTargetGlow.setKey(Effector._TRACK_SX, 1f * scaleX, 0.6f * speedGlow);

		idleTargetGlow.setKey(Effector._TRACK_SY, 1f * scaleX, 0f * speedGlow);
		idleTargetGlow.setKey(Effector._TRACK_SY, 1.4f * scaleX, 0.2f * speedGlow);
		idleTargetGlow.setKey(Effector._TRACK_SY, 1f * scaleX, 0.6f * speedGlow);

		idleTargetGlow.add(target_glow);
		idleTargetGlow.play();

		Effector idleTarget = screen.createEffector("idleTarget_" + x + "_" + y + "_" + Puzzle.levelDepth);
		idleTarget.setMode(Effector._ANIM_LOOP);
		// With speed 2 the Y keys fall at 0, 0.4, 1.2 and 1.6, moving -2 and +2 without division
		// because this anchor has no scale.
		float speedIdle = 2f;

		idleTarget.setKey(Effector._TRACK_Y, 0f, 0f * speedIdle);
		idleTarget.setKey(Effector._TRACK_Y, -2f, 0.2f * speedIdle);
		idleTarget.setKey(Effector._TRACK_Y, 2f, 0.6f * speedIdle);
		idleTarget.setKey(Effector._TRACK_Y, 0f, 0.8f * speedIdle);

		// Both sprites are added so the glow bobs together with the ball while its own effector
		// pulses its size.
		idleTarget.add(target_glow);
		idleTarget.add(target);
		idleTarget.play();

		GameObject objectTarget = screen.createGameObject(targetAnchor,
				ShapeType.CIRCLE);
		float centerX = targetAnchor.getX();
		float centerY = targetAnchor.getY();
		objectTarget.setBoundsCircle(centerX, centerY, target.getWidth() / 2);
		// The reaction hides the target only while its game object is not yet reacted, so later
		// callbacks leave it alone.
		objectTarget.addReaction(new ReactionObjectResponder() {
			@Override
			public void callback(GameObject gameObject, GameObject findGameObject) {
				if (!gameObject.isReacted()) {
					screen.hideTarget(gameObject.getEntity());
				}
			}
		});
	}

	
	/**
	 * Unlike targets, the portal's game object is built on the tile sprite itself, with no anchor
	 * and no animation.
	 */
	public static void createPortal(final Puzzle screen, int posX, int posY, int x, int y) {
		int paddingX = screen.gameDX - (70);
		int paddingY = screen.gameDY - (20);
		
		int cordX = posX * 50 + paddingX;
		int cordY = posY * 50 + paddingY;

		Entity portalEntity = screen.createSpriteEntity("portal_" + x + "_" + y
				+ "_" + Puzzle.levelDepth, Puzzle.RES_PATH
				+ "layer_portal_center.jpg", cordX, cordY, 18);
		screen.attachEntities(portalEntity,
				screen.getEntityNamed("Bg_" + Puzzle.levelDepth));

		portalEntity.setScaleX(0.2f);
		portalEntity.setScaleY(0.2f);

		GameObject objectPortal = screen.createGameObject(portalEntity,
				ShapeType.CIRCLE);
		float centerX = portalEntity.getX();
		float centerY = portalEntity.getY();
		objectPortal.setBoundsCircle(centerX, centerY, portalEntity.getWidth() / 2);
		// The callback passes the portal's entity and the entity of the game object it found to
		// Puzzle.portalTo.
		objectPortal.addReaction(new ReactionObjectResponder() {
			@Override
			public void callback(GameObject gameObject, GameObject findGameObject) {

				screen.portalTo(gameObject.getEntity(), findGameObject.getEntity());
			}
		});
	}
}

/*
 * Builds common one-shot effectors on the screen stored by setCurrentScreen, which must be called
 * first. Each method names its effector after the entity plus a suffix and removes any existing
 * effector with that name, so a new move cancels a running move for that entity. Moves, opacity
 * and scale use separate suffixes, so those can run together. Every effector is non-looping, uses
 * two keys per track and is marked destroy-on-end. None of these methods calls play.
 */
package com.melrenor.inkman.effectors;

import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.screens.Screen;

public class HelperEffectors {
	/**
	 * Static and shared by every caller until it is replaced.
	 */
	private static Screen currentScreen;

	public static void setCurrentScreen(Screen s) {
		currentScreen = s;
	}

	public static Effector MoveTo(Entity entity, float xpos, float ypos,
			float time) {
		if (currentScreen.getEffectorNamed(entity.getName() + "_moveEffect") != null)
			currentScreen.removeEffectorNamed(entity.getName() + "_moveEffect");
		Effector eff = currentScreen.createEffector(entity.getName()
				+ "_moveEffect");
		eff.setMode(Effector._ANIM_NOLOOP);
		// The start key is the entity's current position at time 0. An entity at x = 10 moving to
		// 50 over 2 reaches 20 at 0.5.
		eff.setKey(Effector._TRACK_X, entity.getX(), 0);
		eff.setKey(Effector._TRACK_Y, entity.getY(), 0);
		eff.setKey(Effector._TRACK_X, xpos, time);
		eff.setKey(Effector._TRACK_Y, ypos, time);
		eff.add(entity);
		eff.setDestroyOnEnd(true);
		return eff;
	}

	public static Effector MoveToX(Entity entity, float xpos, float time) {
		// Uses the same name as MoveTo, so it replaces a full move as well.
		if (currentScreen.getEffectorNamed(entity.getName() + "_moveEffect") != null)
			currentScreen.removeEffectorNamed(entity.getName() + "_moveEffect");
		Effector eff = currentScreen.createEffector(entity.getName()
				+ "_moveEffect");
		eff.setMode(Effector._ANIM_NOLOOP);
		eff.setKey(Effector._TRACK_X, entity.getX(), 0);
		eff.setKey(Effector._TRACK_X, xpos, time);
		eff.add(entity);
		eff.setDestroyOnEnd(true);
		return eff;
	}

	public static Effector MoveToY(Entity entity, float ypos, float time) {
		if (currentScreen.getEffectorNamed(entity.getName() + "_moveEffect") != null)
			currentScreen.removeEffectorNamed(entity.getName() + "_moveEffect");
		Effector eff = currentScreen.createEffector(entity.getName()
				+ "_moveEffect");
		eff.setMode(Effector._ANIM_NOLOOP);
		eff.setKey(Effector._TRACK_Y, entity.getY(), 0);
		eff.setKey(Effector._TRACK_Y, ypos, time);
		eff.add(entity);
		eff.setDestroyOnEnd(true);
		return eff;
	}

	public static Effector ChangeOpacity(Entity entity, float from, float to,
			float time) {
		if (currentScreen.getEffectorNamed(entity.getName() + "_opacityEffect") != null)
			currentScreen.removeEffectorNamed(entity.getName()
					+ "_opacityEffect");
		Effector eff = currentScreen.createEffector(entity.getName()
				+ "_opacityEffect");
		eff.setMode(Effector._ANIM_NOLOOP);
		eff.setKey(Effector._TRACK_O, from, 0);
		eff.setKey(Effector._TRACK_O, to, time);
		eff.add(entity);
		eff.setDestroyOnEnd(true);
		return eff;
	}

	public static Effector ChangeScale(Entity entity, float fromscale,
			float toscale, float time) {
		if (currentScreen.getEffectorNamed(entity.getName() + "_scaleEffect") != null)
			currentScreen.removeEffectorNamed(entity.getName() + "_scaleEffect");
		Effector eff = currentScreen.createEffector(entity.getName()
				+ "_scaleEffect");
		eff.setMode(Effector._ANIM_NOLOOP);
		// The same from and to values go on both scale axes, so the scaling stays uniform.
		eff.setKey(Effector._TRACK_SX, fromscale, 0);
		eff.setKey(Effector._TRACK_SX, toscale, time);
		eff.setKey(Effector._TRACK_SY, fromscale, 0);
		eff.setKey(Effector._TRACK_SY, toscale, time);
		eff.add(entity);
		eff.setDestroyOnEnd(true);
		return eff;
	}
}

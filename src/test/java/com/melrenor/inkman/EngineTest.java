/*
 * Each test builds its objects directly and steps them with explicit tick times in seconds.
 * Expected values therefore follow exactly from the keys and durations given, not from frame
 * timing.
 */
package com.melrenor.inkman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melrenor.inkman.effectors.Effector;
import com.melrenor.inkman.math.Circle;
import com.melrenor.inkman.math.Rectangle;
import com.melrenor.inkman.math.Vector2;
import com.melrenor.inkman.responders.EffectorResponder;
import com.melrenor.inkman.responders.TimerResponder;

import org.junit.Test;

/** The engine's rules that need no asset: overlaps, effectors, timers and the touch blocker. */
public class EngineTest {

	@Test
	public void shapesOverlapButOnlyTouchingDoesNot() {
		Circle circle = new Circle(0, 0, 5);
		// Centres 9 apart with radii of 5 overlap, since 9 < 10; at exactly 10 the circles only
		// touch, and that must not count.
		assertTrue(circle.isOverlap(new Circle(9, 0, 5)));
		assertFalse(circle.isOverlap(new Circle(10, 0, 5)));
		// The nearest rectangle point is expected at (3, 3), 18 squared from the centre, which is
		// under 25; at (3, 4) it is 9 + 16 = 25, touching only.
		assertTrue(circle.isOverlap(new Rectangle(3, 3, 10, 10)));
		assertFalse(circle.isOverlap(new Rectangle(3, 4, 10, 10)));
		// This tall, thin rectangle holds the circle's centre, so it overlaps though no corner is
		// inside the circle.
		assertTrue(new Rectangle(-2, -20, 4, 40).isOverlap(circle));
		assertTrue(new Rectangle(0, 0, 10, 10).isOverlap(new Rectangle(9, 9, 10, 10)));
		// Rectangles that share only the edge x = 10 do not overlap.
		assertFalse(new Rectangle(0, 0, 10, 10).isOverlap(new Rectangle(10, 0, 10, 10)));
	}

	/**
	 * JUnit builds a new test instance for each method, so every test counts ends from 0.
	 */
	private int ended;

	/**
	 * Builds a playing effector whose x track runs from 0 at time 0 to 10 at time 2. It moves
	 * target and counts end callbacks in ended.
	 */
	private Effector effector(int mode, Vector2 target) {
		Effector effector = new Effector("test", null);
		effector.setMode(mode);
		effector.setKey(Effector._TRACK_X, 0, 0);
		effector.setKey(Effector._TRACK_X, 10, 2);
		effector.add(target);
		effector.addEndListener(new EffectorResponder() {
			@Override
			public void callback(Effector e) {
				ended++;
			}
		});
		effector.play();
		return effector;
	}

	@Test
	public void effectorInterpolatesThenEndsOnceAtItsLastKey() {
		Vector2 v = new Vector2();
		Effector effector = effector(Effector._ANIM_NOLOOP, v);
		effector.setDestroyOnEnd(true);
		// x rises 5 per second: 0.5 s gives 2.5, and 1.5 s in total gives 7.5.
		effector.tick(0.5);
		assertEquals(2.5f, v.x, 0.0001);
		effector.tick(1.0);
		assertEquals(7.5f, v.x, 0.0001);
		assertEquals(0, ended);
		// At 2.5 s the time passes the last key, so x holds at 10 and the end listener fires; a
		// later tick does not fire it again.
		effector.tick(1.0);
		assertEquals(10f, v.x, 0.0001);
		assertTrue(effector.isEnded() && effector.isCanDestroy() && !effector.isPlaying());
		assertEquals(1, ended);
		effector.tick(1.0);
		assertEquals(1, ended);
	}

	@Test
	public void zeroLengthEffectorLandsOnItsLastKey() {
		Vector2 v = new Vector2();
		Effector effector = new Effector("test", null);
		effector.setKey(Effector._TRACK_X, 0, 0);
		// Both keys at time 0 leave no span to interpolate, so the first tick puts x on 10 and
		// ends the effector.
		effector.setKey(Effector._TRACK_X, 10, 0);
		effector.add(v);
		effector.play();
		effector.tick(0.1);
		assertEquals(10f, v.x, 0.0001);
		assertTrue(effector.isEnded());
	}

	@Test
	public void loopingEffectorStartsOverAndNeverEnds() {
		Vector2 v = new Vector2();
		Effector effector = effector(Effector._ANIM_LOOP, v);
		// The second tick passes the end at 2.5 s. x at 2.5 after the last 0.5 s means the loop
		// restarts at 0 and drops the 0.5 overshoot; wrapping by modulo would give 5.
		effector.tick(1.5);
		effector.tick(1.0);
		effector.tick(0.5);
		assertEquals(2.5f, v.x, 0.0001);
		assertTrue(effector.isPlaying() && !effector.isEnded());
		assertEquals(0, ended);
		// A looping effector reaches its end listener only when it is stopped.
		effector.stop();
		assertEquals(1, ended);
	}

	@Test
	public void timerFiresEachResponderOnceWhenItsTimeIsUp() {
		Timer timer = new Timer();
		final int[] fired = { 0, 0 };
		timer.add(new TimerResponder(1.0) {
			@Override
			public void callback() {
				fired[0]++;
			}
		});
		timer.add(new TimerResponder(0.5) {
			@Override
			public void callback() {
				fired[1]++;
			}
		});
		// 0.25 + 0.25 reaches 0.5 exactly, which fires the 0.5 s responder. By 1.5 s the 1.0 s
		// responder has fired, and neither fires twice.
		timer.tick(0.25);
		timer.tick(0.25);
		assertEquals(0, fired[0]);
		assertEquals(1, fired[1]);
		timer.tick(0.5);
		timer.tick(0.5);
		assertEquals(1, fired[0]);
		assertEquals(1, fired[1]);
	}

	@Test
	public void touchBlockerHoldsUntilEveryPushIsPopped() {
		TouchBlocker blocker = new TouchBlocker();
		blocker.push();
		blocker.push();
		blocker.pop();
		assertTrue(blocker.isBlocked());
		blocker.pop();
		assertFalse(blocker.isBlocked());
		// One pop past the pushes must still leave the blocker unblocked.
		try {
			blocker.pop();
			fail();
		} catch (AssertionError e) {
			assertFalse(blocker.isBlocked());
		}
	}
}

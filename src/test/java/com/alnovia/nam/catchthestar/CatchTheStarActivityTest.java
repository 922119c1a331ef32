/*
 * Plays a round of CatchTheStarActivity under Robolectric without a real screen: taps are sent as
 * ACTION_DOWN events, frames are drawn on an offscreen bitmap, and the main looper is idled to
 * advance the round's clock. Item's static fields are shared between the tests and the activity,
 * so `start` sets `Item.type` before the activity is built. Private fields of each unit in
 * `totalUnit` are read by reflection. The tests check scoring, black-star growth, the timed start
 * of PopUpScore and what pausing and resuming do to the clock.
 */
package com.alnovia.nam.catchthestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A round as the screen plays it: frames are drawn on a bitmap, as the screen would every 20 ms.
 * Black stars start at 0,0 and normal stars at random, so a touch whose item's top-left is 0,0
 * hits the black stars, and assertions count whatever else it hits from the activity's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class CatchTheStarActivityTest {

	/**
	 * Item.type is set before setup so that the round is built with that item.
	 */
	private static CatchTheStarActivity start(int type) {
		Item.type = type;
		return Robolectric.buildActivity(CatchTheStarActivity.class).setup().get();
	}

	/**
	 * Sends only an ACTION_DOWN with down and event time 0 and no meta state; no ACTION_UP ever
	 * follows.
	 */
	private static void touch(CatchTheStarActivity a, int x, int y) {
		a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Touches so that the item's top-left runs over a grid finer than either range, past every edge. */
	private static void sweep(CatchTheStarActivity a) {
		// The grid starts 100 pixels outside each edge with a step of 50. If width were 480, x
		// would take 14 values from -100 to 550. Adding touch_x and touch_y of the current type
		// makes the item's top-left land on x,y.
		for (int x = -100; x < a.width + 100; x += 50)
			for (int y = -100; y < a.height + 100; y += 50)
				touch(a, x + Item.touch_x[Item.type], y + Item.touch_y[Item.type]);
	}

	private static void draw(CatchTheStarActivity a) {
		// Each call builds a fresh bitmap the size of the activity, and one call stands for one
		// frame.
		a.view.draw(new Canvas(Bitmap.createBitmap(a.width, a.height, Bitmap.Config.ARGB_8888)));
	}

	private static int get(Object unit, String name) throws ReflectiveOperationException {
		// getDeclaredField sees only fields declared on the unit's own class, so an inherited
		// field would throw NoSuchFieldException.
		Field f = unit.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(unit);
	}

	@Test
	public void firstItemCatchesInTwoHitsScoresByTypeAndTheStarComesBackAfter100Frames() throws Exception {
		CatchTheStarActivity a = start(0);
		// One touch at 50,50 must leave real_count_dead at 0, so one hit is not yet a catch. The
		// two sweeps that follow give each reachable unit its second hit.
		touch(a, 50, 50);
		assertEquals(0, a.real_count_dead);
		sweep(a);
		sweep(a);
		// Each dead unit scores (type + 1) * 5. For example, dead units of types 0, 1 and 2 sum to
		// 5 + 10 + 15 = 30.
		int expected = 0;
		for (Object unit : a.totalUnit)
			if (get(unit, "health") <= 0)
				expected += (get(unit, "type") + 1) * 5;
		assertEquals(expected, a.score);

		// Index total_count is taken as the first black star, the unit after the total_count
		// normal ones.
		Object black = a.totalUnit.get(a.total_count);
		// 99 frames keep it dead, and the 100th draw below must reset its health to exactly 1000.
		for (int frame = 0; frame < 99; ++frame)
			draw(a);
		assertTrue(get(black, "health") <= 0);
		draw(a);
		assertEquals(1000, get(black, "health"));
	}

	@Test
	public void blackStarKillsPushTheClockAndBringOneMoreBlackStarUpTo20() {
		CatchTheStarActivity a = start(1);
		int before = a.count_dead;
		// Type 1's item covers the black stars at 0,0, so they all die and the count rises to 20.
		// count_dead grows by 100 for each of the 20 plus real_count_dead: with real_count_dead at
		// 3 it rises by 2003.
		touch(a, 150, 150);
		assertEquals(20, a.count_black_star);
		assertEquals(before + 100 * 20 + a.real_count_dead, a.count_dead);
	}

	@Test
	public void aRoundPast1000PointsWith20BlackStarsGoesOn() {
		CatchTheStarActivity a = start(1);
		for (int round = 0; round < 2; ++round) {
			sweep(a);
			// The 100 frames revive the caught stars so the second sweep can score them again.
			for (int frame = 0; frame < 100; ++frame)
				draw(a);
		}
		assertTrue(a.score >= 1000);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		draw(a);
		// One more second and a touch still leave 20, which is the cap.
		touch(a, 150, 150);
		assertEquals(20, a.count_black_star);
	}

	@Test
	public void eachScoreStepPast1000BringsItsOwnBlackStar() {
		CatchTheStarActivity a = start(0);
		a.score = 4000;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The expected 8 is written as 5 plus one star for each of the three steps past 1000.
		assertEquals(5 + 3, a.count_black_star);
	}

	@Test
	public void theClockEndsTheRoundOnceAt90PercentAndBackDoesNothing() {
		CatchTheStarActivity a = start(0);
		a.onBackPressed();
		assertTrue(!a.isFinishing());
		Intent next = null;
		// Each pass is one second, and the round must end within 60. `over` is read before idling,
		// so PopUpScore must start exactly in the second after countclock_x reaches width * 90;
		// with width 480 that is 43200.
		for (int second = 0; next == null; ++second) {
			assertTrue(second < 60);
			draw(a);
			boolean over = a.countclock_x >= a.width * 90;
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			next = shadowOf(a).getNextStartedActivity();
			assertEquals(over, next != null);
		}
		assertEquals(PopUpScore.class.getName(), next.getComponent().getClassName());
		// Another draw and two more seconds start nothing, so the round ends only once.
		draw(a);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void leavingARoundPublishesItsScoreAndMoneyAndHoldsItsClockTillItResumes() {
		// The controller is kept so that pause and resume can be driven.
		ActivityController<CatchTheStarActivity> round = Robolectric.buildActivity(CatchTheStarActivity.class).setup();
		CatchTheStarActivity a = round.get();
		a.score = 1540;
		// On pause the score goes to Item.score and Item.money must read 20.
		round.pause();
		assertEquals(1540, Item.score);
		assertEquals(20, Item.money);
		int time = a.time;
		// While paused, time stays frozen and no message 0 is queued; after resume both start
		// again.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(time, a.time);
		assertTrue(!a.handler.hasMessages(0));
		round.resume();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(a.time > time);
		assertTrue(a.handler.hasMessages(0));
	}
}

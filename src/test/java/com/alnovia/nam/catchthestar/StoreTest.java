/*
 * Tests the store. The star total is stored the game's way, through PopUpScore, and then Store is
 * opened. The tests check the displayed total, the two image buttons that equip items, the
 * 5000-star threshold for the second item, and back leading to MainScreen. The last test starts a
 * round after equipping to check that it uses the new item.
 */
package com.alnovia.nam.catchthestar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Stars are stored the game's way: a score popup adds a round's stars to the stored total. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void startTheGame() {
		Robolectric.buildActivity(MainScreen.class).setup();
	}

	/**
	 * With score 0 on a freshly seeded row, the stored total comes out as exactly `stars` (0 +
	 * stars).
	 */
	private static Store storeWith(int stars) {
		Item.score = 0;
		Item.money = stars;
		Robolectric.buildActivity(PopUpScore.class).setup();
		return Robolectric.buildActivity(Store.class).setup().get();
	}

	@Test
	public void storeShowsTheStarsEquipsTheFirstItemAndLocksTheSecondBelow5000() {
		Item.type = 1;
		// 4999 is one below the threshold: the first button sets type 0, and the second is refused
		// with a toast, leaving type at 0.
		Store s = storeWith(4999);
		assertEquals("4999", ((TextView) s.findViewById(R.id.textView3)).getText().toString());
		s.findViewById(R.id.imageButton).performClick();
		assertEquals(0, Item.type);
		assertEquals("장비변경 완료!", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.imageButton2).performClick();
		assertEquals(0, Item.type);
		assertEquals("5000Star 이상 착용가능!", ShadowToast.getTextOfLatestToast());
		s.onBackPressed();
		assertEquals(MainScreen.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSecondItemEquipsAt5000AndTheNextRoundUsesIt() {
		Item.type = 0;
		// At exactly 5000 the second button is accepted and sets type 1.
		storeWith(5000).findViewById(R.id.imageButton2).performClick();
		assertEquals(1, Item.type);
		CatchTheStarActivity round = Robolectric.buildActivity(CatchTheStarActivity.class).setup().get();
		// The item image is 300 wide, and a touch at 150,150 puts Item.x at 150 - 300 / 2 = 0. The
		// item then covers the black stars at 0,0, so they all fall and the count becomes 20.
		assertEquals(300, Item.image_item.getWidth());
		round.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
		assertEquals(0, Item.x);
		assertEquals(20, round.count_black_star);
	}
}

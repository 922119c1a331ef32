/*
 * Builds PopUpScore after setting Item.score and Item.money, the statics a finished round
 * publishes. The tests check the summary text, the best score and star total stored in
 * game_data.db, and where the buttons, a touch and back lead. Each test first sets up MainScreen
 * to seed the row the popup updates.
 */
package com.alnovia.nam.catchthestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopUpScoreTest {

	private static PopUpScore popUp(int score, int money) {
		// The popup takes the round's result from these statics.
		Item.score = score;
		Item.money = money;
		return Robolectric.buildActivity(PopUpScore.class).setup().get();
	}

	private static void assertNext(PopUpScore p, Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void popUpShowsTheRoundKeepsTheBestScoreAndAddsTheStars() {
		Robolectric.buildActivity(MainScreen.class).setup();
		popUp(120, 300);
		// After 120/300 and then 90/40, the best score stays 120 because 90 is lower, while stars
		// add up to 300 + 40 = 340. The row count stays at 1.
		PopUpScore p = popUp(90, 40);
		assertEquals("  최고 점수  120점\n  현재 점수  90점\n  획득 Star  40star",
				((TextView) p.findViewById(R.id.textView)).getText().toString());

		SQLiteDatabase sd = p.openOrCreateDatabase("game_data.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		Cursor c = sd.query("game_data", null, null, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("120", c.getString(1));
		assertEquals("340", c.getString(2));
		c.close();
		sd.close();
	}

	@Test
	public void popUpButtonsTouchAndBackLeadOn() {
		Robolectric.buildActivity(MainScreen.class).setup();
		PopUpScore p = popUp(0, 0);
		// button4 starts a new round and button5 the main screen; button6 shows a toast and also
		// leads to the main screen.
		p.findViewById(R.id.button4).performClick();
		assertNext(p, CatchTheStarActivity.class);
		p.findViewById(R.id.button5).performClick();
		assertNext(p, MainScreen.class);
		p.findViewById(R.id.button6).performClick();
		assertEquals("준비중 입니다.", ShadowToast.getTextOfLatestToast());
		assertNext(p, MainScreen.class);

		// A touch exactly 100 pixels right of center leaves the popup open, while 99 closes it, so
		// along that line the limit is strictly below 100.
		p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.center_x + 100, p.center_y, 0));
		assertFalse(p.isFinishing());
		p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.center_x + 99, p.center_y, 0));
		assertTrue(p.isFinishing());
		// Back still starts MainScreen even after the popup is finishing.
		p.onBackPressed();
		assertNext(p, MainScreen.class);
	}
}

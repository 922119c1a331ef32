/*
 * Tests the entry screen. They resolve the app's launcher intent to MainScreen, print the labels
 * of its three buttons, and check that game_data.db holds a single seeded row. Each menu button is
 * clicked in turn to check which activity it starts. The test then follows the third button into
 * Information and looks for the game's rules in its text.
 */
package com.alnovia.nam.catchthestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: `mvn -q test -Dtest=MainScreenTest` starts the game here and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The order matters: index i pairs with next[i] in the click test.
	 */
	private static final int[] BUTTONS = {R.id.button, R.id.button2, R.id.button3};

	@Test
	public void launcherShowsThreeButtonsAndSeedsOneRow() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo.name;
		assertEquals(MainScreen.class.getName(), launcher);
		// MainScreen is set up twice, yet the row count below must still be 1, so creating the
		// screen again adds no second seed row.
		Robolectric.buildActivity(MainScreen.class, launch).setup();
		MainScreen main = Robolectric.buildActivity(MainScreen.class, launch).setup().get();
		System.out.println("MainScreen:");
		for (int id : BUTTONS)
			System.out.println("  [" + ((Button) main.findViewById(id)).getText() + "]");

		// Column 1 holds the best score and column 2 the star total, as PopUpScoreTest shows; both
		// start as "0".
		SQLiteDatabase sd = main.openOrCreateDatabase("game_data.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		Cursor c = sd.query("game_data", null, null, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("0", c.getString(1));
		assertEquals("0", c.getString(2));
		c.close();
		sd.close();
	}

	@Test
	public void menuButtonsOpenTheGameTheStoreAndInformation() {
		MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
		Class<?>[] next = {CatchTheStarActivity.class, Store.class, Information.class};
		// getNextStartedActivity removes the intent it returns, so each assertion sees only the
		// activity started by that click.
		for (int i = 0; i < 3; ++i) {
			main.findViewById(BUTTONS[i]).performClick();
			assertEquals(next[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void informationShowsHowTheGameIsPlayed() {
		MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
		main.findViewById(R.id.button3).performClick();
		// Information is built from the very intent the click produced.
		Information info = Robolectric.buildActivity(Information.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ViewGroup content = info.findViewById(android.R.id.content);
		// The cast requires the first child of the content frame to be a TextView.
		String text = ((TextView) content.getChildAt(0)).getText().toString();
		for (String rule : new String[] {"5점", "10점", "15점", "검은 별", "77", "5000"})
			assertTrue(rule, text.contains(rule));
	}
}

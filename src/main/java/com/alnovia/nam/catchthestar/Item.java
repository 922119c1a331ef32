/*
 * Holds the player's item state and round results as static fields, with the arrays indexed by
 * item type 0 or 1, so all subclasses share one copy.
 */
package com.alnovia.nam.catchthestar;

import android.app.Activity;
import android.graphics.Bitmap;

public abstract class Item extends Activity {
	
			protected static Bitmap image_item;
			protected static int type=0;
			protected static int x=0;
			protected static int y=0;
			protected static int range[]={50,100};
			/**
			 * Offsets from the touch point to the item's top-left corner.
			 */
			protected static int touch_x[]={50,150};
			protected static int touch_y[]={50,150};
			protected static int strength[]={500,1000};
			protected static int score=0;
			protected static int money=0;
	
}

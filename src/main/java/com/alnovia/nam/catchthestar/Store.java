/*
 * Runs the item store. It reads the money value from the first game_data row and enables the
 * second item only when that value is at least 5000. It shows the money and two item descriptions,
 * and wires two image buttons to myStoreListener, which sets the inherited type field and shows a
 * toast. The database handle opened in onCreate is kept in sd and closed in onPause.
 */
package com.alnovia.nam.catchthestar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class Store extends Item{
	SQLiteDatabase sd=null;
	Toast toast=null;
	/**
	 * Set once in onCreate from the saved money; later changes to the stored money do not update
	 * it.
	 */
	boolean item_okay=false;
	
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);

		try{
			sd = openOrCreateDatabase("game_data.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		}catch(Exception ex){
			Log.e("###", "Table Error");
		}
		
		Cursor c = sd.query("game_data", null, null, null, null, null, null, null);
		c.moveToFirst();

		String saved_money = c.getString(2); // money 값
		
		// Example: "4999" leaves item_okay false and "5000" sets it true; a non-numeric value
		// makes parseInt throw.
		if(Integer.parseInt(saved_money) >= 5000)
		{
			item_okay = true;
		}

		TextView[] tv = new TextView[3];

		tv[0] =findViewById(R.id.textView3); // money 출력 TeextView
		tv[1] =findViewById(R.id.textView4); // item info
		tv[2] =findViewById(R.id.textView5); // item info
		
		tv[0].setText(""+saved_money);
		
		tv[1].setText("<손가락>\n범위 ★★☆☆"+"\n"+"파워 ★★☆☆");
		tv[2].setText("<구멍난 나비채>\n범위 ★★★★"+"\n"+"파워 ★★★★");

		ImageButton[] ib = {findViewById(R.id.imageButton),findViewById(R.id.imageButton2)};

		myStoreListener[] mystorelistener = new myStoreListener[2];

		// Button i gets listener i, so the first image button selects type 0 and the second asks
		// for type 1.
		for(int i=0; i<2; i++)
		{
			mystorelistener[i] = new myStoreListener(i);
			ib[i].setOnClickListener(mystorelistener[i]);
		}
		c.close();
	}
	
	public void onBackPressed()
	{
		super.onBackPressed();
		
		Intent main = new Intent(this, MainScreen.class);
		main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(main);
	}
	
	public class myStoreListener implements OnClickListener
	{
		private int type_of_listener=0;

		myStoreListener(){}
		myStoreListener(int t)
		{
			type_of_listener = t;
		}

		public void onClick(View v)
		{
			Context context = getApplicationContext();
			
			// Type 0 is always set; type 1 is set only when item_okay, otherwise type keeps its
			// previous value and a warning toast is shown.
			if(type_of_listener == 0)
			{
				type = 0;
				toast = Toast.makeText(context, "장비변경 완료!", Toast.LENGTH_SHORT);
			}
			else if(type_of_listener == 1)
			{
				if(item_okay){
					type = 1;
					toast = Toast.makeText(context, "장비변경 완료!", Toast.LENGTH_SHORT);
				}
				else
				{
					toast = Toast.makeText(context, "5000Star 이상 착용가능!", Toast.LENGTH_SHORT);
				}
			}
			else if(type_of_listener == 2)
			{
				type = 0;
				toast = Toast.makeText(context, "장비변경 완료!", Toast.LENGTH_SHORT);
			}
			else
			{
				type = 0;
				toast = Toast.makeText(context, "장비변경 완료!", Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}
	protected void onPause(){
		super.onPause();
		// Closes the handle opened in onCreate.
		sd.close();
	}
}

/*
 * Shows the main menu and seeds the game database. onCreate wires three buttons to listeners that
 * open the game round, the store or the information screen, then opens game_data.db and tries to
 * create its table. A row with score and money "0" is inserted only when the create succeeds,
 * which happens on the first launch. On later launches SQLite rejects the create because the table
 * exists, and the catch logs it and closes the database.
 */
package com.alnovia.nam.catchthestar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class MainScreen extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  requestWindowFeature (Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		  Button b[]=new Button[3];
		  setContentView(R.layout.main_screen);
		  int ID[]=
		  {	R.id.button,
				R.id.button2,
				R.id.button3
		  };

		MyListener m[]=new MyListener[3];
		
		
		// Button i gets listener i, so the order of ID decides which screen each button opens.
		for(int i=0;i<3;++i)
		{
			m[i]=new MyListener(i);
			b[i]=findViewById(ID[i]);
			b[i].setOnClickListener(m[i]);
			
		}
		

		SQLiteDatabase sd=null;
		try{
			sd=openOrCreateDatabase("game_data.db",SQLiteDatabase.CREATE_IF_NECESSARY,null);

			String schema="create table game_data(_id integer primary key autoincrement, score text not null , money text not null );";
			sd.execSQL(schema);		
			ContentValues v=new ContentValues();
			v.put("score","0");
			v.put("money", "0");
			sd.insert("game_data", null, v);
			sd.close();
			
		}catch(Exception e)
		{
			Log.e("################","Table");
			if(sd!=null) sd.close();
		}
		
		}
	/**
	 * Maps its index to a target screen: 0 the game, 1 the store, 2 information, and any other
	 * value back to this menu.
	 */
	class MyListener implements View.OnClickListener
	{


		
		MyListener(){this.type_of_listener=0;}
		MyListener(int t){this.type_of_listener=t;}
		
		private int type_of_listener=0;
		public void onClick(View v) {
			Intent i=null;
			if(type_of_listener==0)		i=new Intent(MainScreen.this,CatchTheStarActivity.class);
			else if(type_of_listener==1) 
			{
			
				i=new Intent(MainScreen.this,Store.class);
			}
			else if(type_of_listener==2) i=new Intent(MainScreen.this,Information.class);
			else	i=new Intent(MainScreen.this,MainScreen.class);
			startActivity(i);
							
		}
		
	}
	
		
}

/*
 * Shows the end-of-round result screen. It reads the saved row of game_data.db and keeps the
 * higher of the saved score and the static Item.score. It adds Item.money to the saved money,
 * shows the old best score, this round's score and the earned stars in one TextView, then rewrites
 * the table with the merged values. Three buttons are routed through popupListener, and back or a
 * touch near the screen centre leaves the screen.
 */
package com.alnovia.nam.catchthestar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class PopUpScore extends Activity{
	public final static int PROGRESS_DIALOG 	= 1001;

	ProgressDialog progressDialog;
	/**
	 * Defaults only; onCreate replaces them with half the display width and height, which
	 * onTouchEvent measures from.
	 */
	int center_y=800, center_x=480;
	@Override
	public void onBackPressed()
	{
		// The superclass call finishes this activity, then MainScreen is started with CLEAR_TOP so
		// activities above an existing MainScreen instance are removed.
		super.onBackPressed();
		Intent main = new Intent(this, MainScreen.class);
		main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(main);
	}

	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_up_score);

		ProgressBar proBar = findViewById(R.id.progressBar);
		proBar.setIndeterminate(false);
		proBar.setMax(100);
		proBar.setProgress(80);

		// The first showDialog for this id calls onCreateDialog, which assigns progressDialog; the
		// dismiss after the half-second sleep depends on that field being set, and any exception
		// here is only logged.
		showDialog(PROGRESS_DIALOG);
		try 
		{ 
			Thread.sleep(500); 
			progressDialog.dismiss();
		} catch (Exception e) 
		{ 
			Log.e("#","#"); 
		}

		Display display = getWindowManager().getDefaultDisplay();
	    center_x = display.getWidth()/2;
	    center_y =display.getHeight()/2;

		SQLiteDatabase sd = openOrCreateDatabase("game_data.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

		Button b[] = {findViewById(R.id.button4), findViewById(R.id.button5), findViewById(R.id.button6)};
		popupListener pop[] = new popupListener[3];

		for(int i=0;i<3;i++)
		{
			pop[i] = new popupListener(i);
			b[i].setOnClickListener(pop[i]);
		}

		// Columns are read by index as laid out by the schema below: 0 is _id, 1 is score, 2 is
		// money, both stored as text; if the table has no row, moveToFirst returns false and the
		// getString calls throw.
		Cursor c = sd.query("game_data", null, null, null, null, null, null, null);
		c.moveToFirst();

		String saved_score = c.getString(1);
		String saved_money = c.getString(2);

		int pass_score, pass_money;
		
		// Example: saved score 120, saved money 40, Item.score 90, Item.money 15 gives pass_score
		// 120 and pass_money 55; money is summed in both branches.
		if(Integer.parseInt(saved_score) >= Item.score){
			pass_score = (Integer.parseInt(saved_score));
			pass_money = (Integer.parseInt(saved_money)+Item.money);
		}
		else
		{
			pass_score = Item.score;
			pass_money = (Integer.parseInt(saved_money)+Item.money);
		}
		
		TextView tv1 = findViewById(R.id.textView);
		// The best-score line shows saved_score from before this round, even when Item.score is
		// higher.
		Spannable word = new SpannableString("  최고 점수  " + saved_score+"점\n" );
		Spannable word2 = new SpannableString("  현재 점수  " + Item.score+"점\n" );
		Spannable word3 = new SpannableString("  획득 Star  " + Item.money+"star" );

		// Each span covers its whole string, so the first line is red and the other two black.
		word.setSpan(new ForegroundColorSpan(Color.RED), 0, word.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		word2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, word2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		word3.setSpan(new ForegroundColorSpan(Color.BLACK), 0, word3.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv1.setText(word);
		tv1.append(word2);
		tv1.append(word3);

		c.close();
		// Dropping and recreating the table instead of updating leaves it with exactly one row
		// after the insert, which is the row read with moveToFirst.
		sd.execSQL("DROP TABLE game_data");
		String schema = "create table game_data" + "(_id integer primary key autoincrement, " + "score text not null , "	+ "money text not null );";
		sd.execSQL(schema);
		ContentValues values = new ContentValues();
		values.put("score", "" + pass_score);
		values.put("money", "" + pass_money);
		sd.insert("game_data", null, values);
		sd.close();
	}

	/**
	 * Builds the spinner dialog and keeps it in progressDialog for onCreate to dismiss; any other
	 * id gets null.
	 */
	protected Dialog onCreateDialog(int id) 
	{                                       
		switch(id) 
		{                       
		case PROGRESS_DIALOG:                           // 위에 메시지 출력창처럼 로딩이 될때까지
			// 시간이 걸리는 작업을 잠시 보여주기 위한 것
			progressDialog = new ProgressDialog(PopUpScore.this);         
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  

			progressDialog.setMessage("시간 초과!!");
			return progressDialog;     
		}                                               
		return null;                                            
	}
	
	public boolean onTouchEvent(MotionEvent event) {
			
			int medX = (int)event.getX() - center_x;
			int medY = (int)event.getY() - center_y;
			
			// Example: centre (240, 400) and touch (300, 480) give offsets 60 and 80 and distance
			// 100, which is not below 100, so the activity stays open.
			int distance =(int) Math.sqrt(medX*medX + medY*medY);
			
			if(distance < 100)
			{
				finish();
			}
		
		// Returns true for every event, whether or not the touch closed the screen.
		return true;
	}

	/**
	 * Index 0 and any index not matched below start CatchTheStarActivity, 1 starts MainScreen, and
	 * 2 shows a toast and then starts MainScreen; the no-argument constructor leaves index 0.
	 */
	public class popupListener implements OnClickListener
	{
		private int type_of_listener=0;
		popupListener(){}
		popupListener(int t)
		{
			type_of_listener = t;
		}

		public void onClick(View v)
		{
			Intent i = null;
			if(type_of_listener == 0)
			{
				i = new Intent(PopUpScore.this, CatchTheStarActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			else if(type_of_listener == 1)
			{
				i = new Intent(PopUpScore.this, MainScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			else if(type_of_listener == 2)
			{
				Toast toast = Toast.makeText(getApplicationContext(), "준비중 입니다.", Toast.LENGTH_SHORT);
				toast.show();
				
				i = new Intent(PopUpScore.this, MainScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			else
			{
				i = new Intent(PopUpScore.this, CatchTheStarActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(i);
		}
	}
}

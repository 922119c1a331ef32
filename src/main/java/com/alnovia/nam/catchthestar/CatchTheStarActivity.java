/*
 * Runs one round of a star-catching game on a full-screen custom view. A handler redraws the view
 * every 20 ms, and each draw moves the live stars, bouncing them off the screen edges. Each draw
 * also revives stars that have been dead for 100 frames and paints the danger clock, the range
 * ring, the player item and a five-digit score. Touches move the item and damage stars in range,
 * adding score and pushing count_dead up, while a one-second timer tick grows count_dead with time
 * and black-star count and pulls it down by kills, score and one-off score milestones. When
 * count_dead reaches 900 the score popup opens once, and onPause copies score and money into the
 * shared Item fields.
 */
package com.alnovia.nam.catchthestar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public class CatchTheStarActivity extends Item {
	/**
	 * Screen size in pixels; these are only defaults until the MyView constructor reads the
	 * display.
	 */
	int width=480;
	int height=800;
	/**
	 * Colored stars occupy totalUnit indices 0 to total_count-1, and the 20 black stars follow
	 * them.
	 */
	int total_count=100;
	/**
	 * How many black stars are active, raised by black-star kills and score milestones but never
	 * past 20, the number created.
	 */
	int count_black_star=5;
	ArrayList<Unit> totalUnit=new ArrayList<Unit>();
	int score=0;
	/**
	 * The five decimal digits of the score, most significant first, refilled on every draw.
	 */
	int digits[]=new int[5];
	/**
	 * Per-unit count of frames spent dead; at 100 the unit revives.
	 */
	int count_dead_time[]=new int[total_count+20];
	/**
	 * Full scale of count_dead: the clock reaches the right edge at this value, and the round ends
	 * at 90% of it.
	 */
	int max_count_dead=1000;
	/**
	 * Danger meter driving the clock; kills add 1 (101 for a black star), and timer ticks add with
	 * time and subtract kills and score.
	 */
	int count_dead=0;
	/**
	 * Cumulative kills; each tick subtracts the whole total from count_dead again.
	 */
	int real_count_dead=0;
	/**
	 * Guards onFinish so the score popup opens once, even though onTick calls it every second once
	 * the clock is full.
	 */
	boolean is_over=false;
	/**
	 * Whether the dotted range ring is drawn; it turns off after 1000 timer ticks.
	 */
	boolean range_view=true;
	MyHandler handler=new MyHandler();
	int countclock_x=0;
	int countclock_y=0;
	MyView view=null;
	/**
	 * Seconds elapsed, counted by timer ticks.
	 */
	int time=0;
	/**
	 * One-shot flags for the score milestones in onTick; indices 0 to 8 are used.
	 */
	boolean time_stretch[]={false,false,false,false,false,false,false,false,false, false};
	public boolean onTouchEvent(MotionEvent e)
	{
		// The touch offset for the current item type is subtracted, so x,y is the item's top-left
		// corner, which is where onDraw draws it.
		x= (int) (e.getX())-touch_x[type];
		y= (int) (e.getY())-touch_y[type];
		
		// Only the first count_black_star black stars are active. totalUnit holds total_count+20
		// entries, and count_black_star never passes 20.
		for(int i=0;i<total_count+count_black_star;++i)
		{
			Unit check_attack_unit=totalUnit.get(i);
			// Distance between the star's and the item's top-left corners, truncated: a=30, b=40
			// gives 50, which misses with a type 0 item (range 50) but hits with a type 1 item
			// (range 100).
			int a=check_attack_unit.x-x;
			int b=check_attack_unit.y-y;
			int c=(int) Math.sqrt(a*a+b*b);
			if(c<range[type] && check_attack_unit.health>0)
			{
				// A type 0 item needs two hits on a full-health star (1000-500-500); a type 1 item
				// needs one.
				check_attack_unit.health=check_attack_unit.health-strength[type];
				if(check_attack_unit.health<=0)
				{
					// Black stars raise the danger by 100 on top of the 1 below, and bring one
					// more black star into play.
					if(i>=total_count)
					{
						count_dead+=100;
						if(count_black_star<20)
							++count_black_star;					
					}
						
					// Yellow scores 5, red 10 and blue 15; black stars keep type 0 and so score 5.
					score+=(check_attack_unit.type+1)*5;
					++count_dead;
					++real_count_dead;
				}
			}
		}
		// Redraws at once so the item shows at its new place without waiting for the handler.
		view.invalidate();
		return super.onTouchEvent(e);
	}
	/**
	 * One star: position and per-frame velocity in pixels, a color type 0 to 2, and health, where
	 * 0 or below means dead.
	 */
	class Unit{
		private Bitmap image;
		private int type;
		private int x;
		private int y;
		private int ax;
		private int ay;
		/**
		 * The live images sit at indices 0, 2 and 4, picked as 2*type in the MyView constructor.
		 */
		private int image_address[]=
			{	R.drawable.star_yellow,	 
				R.drawable.star_yellow_dead,
				R.drawable.star_red,
				R.drawable.star_red_dead,
				R.drawable.star_blue,
				R.drawable.star_blue_dead			
			};
		private int health;
		Unit(){
			type=0;
			x=0;
			y=0;
			ax=0;
			ay=0;
			health=1000;
		}
		
	}
	/**
	 * Drives the frame loop: each message redraws the view and queues the next one 20 ms later,
	 * about 50 frames a second, until onPause removes it.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			
			view.invalidate();
			sendEmptyMessageDelayed(0, 20);			
		}	
	}
	protected void onCreate(Bundle savedInstanceState) {
		// The flags and requestWindowFeature come before any setContentView, which the window
		// needs in order to apply them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
        
		// The layout set here is replaced below by the game view.
		setContentView(R.layout.main_screen);
		
		// The timer starts before the view exists; the MyView constructor sends the first frame
		// message.
		timer.start();
		for(int i=0;i<total_count;++i)
			count_dead_time[i]=0;
		view=new MyView(this);
		
		setContentView(view);
		
	}	
	/**
	 * The empty body keeps the back key from finishing the round.
	 */
	public void onBackPressed()
	{
		
	}
	/**
	 * With a 200000000 ms duration, the round in practice ends through the check at the end of
	 * onTick, which runs each second.
	 */
	CountDownTimer timer=new CountDownTimer(200000000,1000){

		
		public void onFinish() {
			if(!is_over)
			{
			Intent i=new Intent(CatchTheStarActivity.this,PopUpScore.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			is_over=true;
			}
		}
		public void onTick(long millisUntilFinished) {
			// Growth per second: at time 4 with 5 black stars this adds 10*2 + 4*4 = 36; with 4
			// black stars only the square-root term is left, and fewer make the second term
			// negative.
			count_dead+=(int)(10*Math.sqrt(time))+time*((count_black_star-4)*4);
			++time;
			if(time>1000) range_view=false;
			// A meter at zero or below is bumped to 10; otherwise kills and score/100 are taken
			// off, clamped at 0.
			if(count_dead<=0)
				count_dead=10;
			else
			{
				count_dead=count_dead-real_count_dead-score/100;
				if(count_dead<=0) count_dead=0;
			}
			
			// Each milestone fires once per round through its time_stretch flag, lowering the
			// meter and, from 1000 up, adding a black star. The first two are exclusive, so if
			// score passes 1000 before a tick sees it below, flag 0 never fires.
			if(score > 0 && score<1000)
			{
				if(!time_stretch[0]){
					time_stretch[0]=true;
					count_dead-=20;
					if(count_dead<=0) count_dead=0;
				}
			}
			else if(1000<= score)
			{
				if(!time_stretch[1]){
					if(count_black_star<20) count_black_star++;
					time_stretch[1]=true;
					count_dead-=50;
					if(count_dead<=0) count_dead=0;
				}
			}
			// These checks are independent, so one tick after a large score jump can fire several
			// milestones at once.
			if(2000<=score)
			{
				if(!time_stretch[2]){
					if(count_black_star<20) count_black_star++;
					time_stretch[2]=true;					
					count_dead-=50;
					if(count_dead<=0) count_dead=0;
				}
			}
			if(4000<=score)
			{
				if(!time_stretch[3]){
					if(count_black_star<20) count_black_star++;
					time_stretch[3]=true;
					count_dead-=100;
					if(count_dead<=0) count_dead=0;
				}
			}
			if(6000<=score)
			{
				if(!time_stretch[4]){
					if(count_black_star<20) count_black_star++;
					time_stretch[4]=true;
					count_dead-=100;
					if(count_dead<=0) count_dead=0;
				}
			}
			if(10000<=score)
			{
				if(!time_stretch[5]){
					if(count_black_star<20) count_black_star++;
					time_stretch[5]=true;
					count_dead-=100;
					if(count_dead<=0) count_dead=0;
				}
			}
			if(12000<=score)
			{
				if(!time_stretch[6]){
					if(count_black_star<20) count_black_star++;
					time_stretch[6]=true;
					count_dead-=100;
					if(count_dead<=0) count_dead=0;
				}
			}
			if(16000<=score)
			{
				if(!time_stretch[7]){
					if(count_black_star<20) count_black_star++;
					time_stretch[7]=true;
					count_dead-=100;
					if(count_dead<=0) count_dead=0;
				}
			}
			if(20000<=score)
			{
				if(!time_stretch[8]){
					if(count_black_star<20) count_black_star++;
					time_stretch[8]=true;
					count_dead-=100;
					if(count_dead<=0) count_dead=0;
				}
			}
	
			// countclock_x is width*100*count_dead/1000, so this holds once count_dead reaches
			// 900.
			if(countclock_x>=width*90)	this.onFinish();
		}};
	/**
	 * Builds all stars and paints each frame; onDraw also moves the stars, so the frame rate sets
	 * their speed.
	 */
	class MyView extends View {


		public MyView(Context context) {
			super(context);
			// Starts the handler's 20 ms redraw loop.
			handler.sendEmptyMessage(0);
			setBackgroundResource(R.drawable.sky);
			Display display=getWindowManager().getDefaultDisplay();
			width=display.getWidth();
			height=display.getHeight();
			// Creates all 120 units up front: black stars start at the top-left corner with speed
			// 1 to 7, colored stars at random spots with speed 1 to 20, plus 5 for red or 10 for
			// blue.
			for(int i=0;i<total_count+20;++i)
			{
				Unit make_unit=new Unit();	
				if(i>=total_count){
				make_unit.ax=(int) (7*Math.random())+1;
				make_unit.ay=(int) (7*Math.random())+1;
				make_unit.x=0;
				make_unit.y=0;
				make_unit.image=BitmapFactory.decodeResource(getResources(), R.drawable.star_black);				
				totalUnit.add(make_unit);
				}
				else
				{
				make_unit.ax=(int) (20*Math.random())+1;
				make_unit.ay=(int) (20*Math.random())+1;
				make_unit.x=(int) (Math.random()*width);
				make_unit.y=(int) (Math.random()*height);
				make_unit.type=(int) (3*Math.random());
				if(make_unit.type==0) make_unit.image=BitmapFactory.decodeResource(getResources(),make_unit.image_address[0]);				
				else if(make_unit.type==1){
					make_unit.ax+=5;
					make_unit.ay+=5;
					make_unit.image=BitmapFactory.decodeResource(getResources(), make_unit.image_address[2]);				
				}
				else if(make_unit.type==2){
					make_unit.ax+=10;
					make_unit.ay+=10;
					make_unit.image=BitmapFactory.decodeResource(getResources(), make_unit.image_address[4]);				
				}
				else make_unit.image=BitmapFactory.decodeResource(getResources(),make_unit.image_address[0]);
				
				totalUnit.add(make_unit);
				}
			}
			// The item starts mid-screen, and its image follows the shared type.
			x=width/2;
			y=height/2;
			if(type==0) image_item=BitmapFactory.decodeResource(getResources(), R.drawable.item_1);
			else if(type==1) image_item=BitmapFactory.decodeResource(getResources(), R.drawable.item_2);
		}
		
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// countclock_x is the clock position scaled by 100: at width 480 and count_dead 500 it
			// is 24000, drawn at x=240, and picks clock_3 because 24000 is not below width*50 but
			// is below width*75.
			countclock_y=height-100;
			countclock_x=(int) (width*100*((double)count_dead/max_count_dead));
			Bitmap countclock_image;
			if(countclock_x<width*25)
				countclock_image=BitmapFactory.decodeResource(getResources(), R.drawable.clock_1);
			else if(countclock_x<width*50)
				countclock_image=BitmapFactory.decodeResource(getResources(), R.drawable.clock_2);
			else if(countclock_x<width*75)
				countclock_image=BitmapFactory.decodeResource(getResources(), R.drawable.clock_3);
			else
				countclock_image=BitmapFactory.decodeResource(getResources(), R.drawable.clock_4);
			
			Bitmap countbar=BitmapFactory.decodeResource(getResources(), R.drawable.bar_image);
			// The bar is the bar image stamped at every pixel from 0 to the clock's x plus 47.
			for(int i=0;i<countclock_x/100+48;++i)
			canvas.drawBitmap(countbar, i,countclock_y+12, null);
			canvas.drawBitmap(countclock_image,countclock_x/100,countclock_y, null);
		for(int i=0;i< total_count + count_black_star;++i)
		{
			
			Unit draw_unit=totalUnit.get(i);
			if(draw_unit.health>0)
			{
			draw_unit.x+=draw_unit.ax;
			draw_unit.y+=draw_unit.ay;
			// Reversing after the move lets a star overshoot by one step before it turns back.
			if(draw_unit.x>=width-10 || draw_unit.x<0)
				draw_unit.ax=-draw_unit.ax;
			if(draw_unit.y>= height|| draw_unit.y<0)
				draw_unit.ay=-draw_unit.ay;
			canvas.drawBitmap(draw_unit.image, draw_unit.x, draw_unit.y, null);
			}
			else
					count_dead_time[i]++;		
			// After 100 frames (about 2 s at 20 ms) a dead star revives in place with full health.
			if(count_dead_time[i]>=100){
					draw_unit.health=1000;
					count_dead_time[i]=0;
			}
		}
		if(range_view){
			Bitmap range_image=BitmapFactory.decodeResource(getResources(), R.drawable.green_dot_small);		

			double r_r=range[type];
			// Draws 35 dots at 0, 10, ... 340 degrees around the item's top-left corner, at the
			// same radius the touch hit test uses.
			for(int n=0;n<35;++n)
			{		
				double r_deg=10*n;
				float r_x=x+ (float)((r_r)*Math.sin(Math.toRadians(r_deg)));
				float r_y=y+ (float)((r_r)*Math.cos(Math.toRadians(r_deg)));
				canvas.drawBitmap(range_image, r_x, r_y, null);
			}
			}
		
		canvas.drawBitmap(image_item, x, y,null);
		
		Bitmap num = null;
		
		int num_address[]={
				R.drawable.num_0,
				R.drawable.num_1,
				R.drawable.num_2,
				R.drawable.num_3,
				R.drawable.num_4,
				R.drawable.num_5,
				R.drawable.num_6,
				R.drawable.num_7,
				R.drawable.num_8,
				R.drawable.num_9
		};

		// Capping at 99999 keeps the score within five digits, and it writes back to the score
		// field itself.
		if (score>=99999) score=99999;
		// Peels off one digit per step: 12345 gives 1, 12-10=2, 123-100-20=3, 1234-1000-200-30=4,
		// then 5.
		digits[0]=score/10000;
		digits[1]=score/1000-digits[0]*10;
		digits[2]=score/100-digits[0]*100-digits[1]*10;
		digits[3]=score/10-digits[0]*1000-digits[1]*100-digits[2]*10;
		digits[4]=score-digits[0]*10000-digits[1]*1000-digits[2]*100-digits[3]*10;
		// Digits are drawn 87 px apart, starting 220 px left of center.
		int start_x=width/2-220;
		for(int i=0;i<5;++i)
		{
			// Selects the bitmap whose index equals the digit.
			for(int n=0;n<10;++n)
			{		

				if(digits[i]==n) num=BitmapFactory.decodeResource(getResources(), num_address[n]);
			}
			canvas.drawBitmap(num, start_x, 0, null);
			start_x+=87;
			}
		}	
	
	}

	@Override
	protected void onPause() {

			super.onPause();
			// The instance score field hides the static Item.score, so it is copied out here;
			// money is score/77, so 1540 gives 20.
			Item.score=score;
			Item.money=score/77;
			// The clock and the redraw stand still while the round is away. onResume starts them
			// again, first clearing the ones that onCreate started.
			timer.cancel();
			handler.removeMessages(0);
	}

	@Override
	protected void onResume() {
			super.onResume();
			// Restarting runs the full countdown again, while time, count_dead and score keep
			// their values.
			timer.cancel();
			timer.start();
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
	}
	
  
}

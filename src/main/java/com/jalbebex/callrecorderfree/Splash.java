/*
 * Shows a splash layout for three seconds, then closes itself and opens the MainTab screen. A
 * Timer fires the switch after Delay milliseconds. While waiting, every touch is consumed, and
 * each press shows a wait message.
 */
package com.jalbebex.callrecorderfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends Activity {
	
	ProgressBar myProgressBar;
	
    int myProgress = 0;
	/**
	 * Delay in milliseconds before the switch to MainTab.
	 */
	long Delay = 3000;
	Timer RunSplash;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		ImageView mImage = new ImageView(this);
		mImage.setImageResource(R.drawable.icon_call32);
		
		myProgressBar=(ProgressBar)findViewById(R.id.progressbar_default);
		
        RunSplash = new Timer();
        TimerTask ShowSplash = new TimerTask() {
            @Override
            public void run() {  
            	 // Runs on the Timer's own background thread once Delay has passed; the activity
            	 // is finished first and MainTab is started right after.
            	 finish();  
	             // Start the next activity  
	             Intent mainIntent = new Intent().setClass(Splash.this, MainTab.class);
	             startActivity(mainIntent);
            }
        };
        
        RunSplash.schedule(ShowSplash, Delay);
    }

    // Leaving the splash early (back) cancels the pending start of MainTab and ends the timer's thread.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RunSplash.cancel();
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent evt) {
    	
    	if(evt.getAction() == MotionEvent.ACTION_DOWN) {
            // Each press shows the wait message, and returning true consumes every touch event,
            // not only presses.
            Toast.makeText(getBaseContext(), getResources().getString(R.string.msg_wait), Toast.LENGTH_SHORT).show();
    	}
    	
        return true;        
    }
}

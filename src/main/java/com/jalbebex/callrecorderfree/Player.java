/*
 * Plays one recording from a folder on external storage in a loop, with play, pause and back
 * buttons, a seek bar and two time labels. onCreate builds the path from Listing.FILE_NAME and
 * hands it to the shared MediaPlayer, which is then prepared asynchronously. Only once it is
 * prepared does playback start, the seek bar get its range and the total time appear. While
 * playing, a Handler posts a tick each second that moves the seek bar and the current time label.
 * Pausing by button, by back or by leaving the screen lets that chain stop, and onDestroy drops
 * any pending tick and releases the player.
 */
package com.jalbebex.callrecorderfree;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Player extends Activity {
	
	private Equalizer equalizer_; 
	private String root;
	String FILE_NAME, PATH_TO_FILE;
	MediaPlayer mp = null;
	Button btnPlay, btnPause, btnBack;
	TextView tvInfo, tvDuration, tvDurCurrent;
	Runnable progressUpdater;
	private SeekBar seekBar;
	private final Handler handler = new Handler();
	Utilities utils;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Keeps the display awake for as long as this screen is shown, so playback is not
        // interrupted by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    
		setContentView(R.layout.player);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		btnPlay = (Button) this.findViewById(R.id.btnPlay);
		btnPause = (Button) this.findViewById(R.id.btnPause);
		btnBack = (Button) this.findViewById(R.id.btnBack);
		tvInfo = (TextView) this.findViewById(R.id.tvInfo);
		tvDuration = (TextView) this.findViewById(R.id.songTotalDurationLabel);
		tvDurCurrent = (TextView) this.findViewById(R.id.songCurrentDurationLabel);
			
		btnPause.setOnClickListener(btnPauseOnClickListener);
		btnBack.setOnClickListener(btnBackOnClickListener);
		btnPlay.setOnClickListener(btnPlayOnClickListener);
		
		seekBar = (SeekBar) this.findViewById(R.id.SeekBar01);
		
		// The player exists before any call below, so the null checks in the later methods only
		// guard against use after this point.
		mp = new MediaPlayer();
		
		// Order matters: the path must be built before setDataSource, and the data source must be
		// set before prepareAsync in startPlaying.
		GetFile();
		initializeMediaPlayer();
		startPlaying();
		
		// The label and buttons show the playing state right away, even though sound only starts
		// once preparation ends.
		tvInfo.setText(getResources().getString(R.string.playing));
		btnPlay.setEnabled(false);
		BlinkText();
		
	}
	
    

	private void GetFile() {
		try {
			FILE_NAME = Listing.FILE_NAME;
			root = Environment.getExternalStorageDirectory().getPath()+ "/guanokito/";
			// root already ends with a slash, so the file name is appended directly, giving the
			// external storage path, then guanokito, then the name.
			PATH_TO_FILE = root + FILE_NAME;		
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any failure here is printed; a file that is missing or unreadable also closes the screen,
	 * and startPlaying then does nothing.
	 */
	private void initializeMediaPlayer() {
		
		try {
			
			mp.setDataSource(PATH_TO_FILE);
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		}
	}
	
	private void startPlaying() {
		
		if (isFinishing()) return;
		// prepareAsync returns at once, so everything that needs the duration waits for
		// onPrepared.
		mp.prepareAsync();
		
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { 

			public void onPrepared(MediaPlayer mp) {
				// getDuration is only meaningful after preparation, which is why the seek bar
				// range is set here and not in onCreate.
				SeekPlay();		
				mp.start();
		        mp.setVolume(100,100);
		        // With looping on, playback never completes by itself, so the progress chain keeps
		        // running until something pauses the player.
		        mp.setLooping(true);
		        
		        final String TIME_FORMAT = "%d min, %d sec";
		        
		    	long totalDuration = mp.getDuration();

		    	// Minutes are whole minutes and seconds are what remains; for 125999 ms, toMinutes
		    	// gives 2 and toSeconds gives 125, so 125 - 120 shows "2 min, 5 sec".
		    	tvDuration.setText(
		    			String.format(
		    					TIME_FORMAT, 
		    				    TimeUnit.MILLISECONDS.toMinutes(totalDuration),
                                TimeUnit.MILLISECONDS.toSeconds(totalDuration) -  
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration))
		    					)
		    			);
		    	
		        // Starts the once-a-second updates of the seek bar and the current time label.
		        startPlayProgressUpdater();
			} 
	   });
		
	}
	
	View.OnClickListener btnPlayOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// continuePlay also restarts the progress chain, which ended on the first tick after
			// the pause.
			continuePlay();
			BlinkText();
			
		}
	};
	
	
	View.OnClickListener btnPauseOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			pausePlay();
			// Stops the blinking so the paused label stays still.
			UnblinkText();
		}
	};
	
	View.OnClickListener btnBackOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			pausePlay();
			
			handler.sendEmptyMessage(0);
			
			// Finishing leads to onDestroy, which removes any pending tick and releases the
			// player.
			finish();
			
		}
	};

	/**
	 * Runs whether or not the player is playing, so the label and buttons always end up in the
	 * paused state; the play button is enabled and pause disabled.
	 */
	public void pausePlay() {
		if (mp != null){
			if (mp.isPlaying()) {
				mp.pause();
			}
			
			tvInfo.setText(getResources().getString(R.string.paused));
			
			btnPlay.setEnabled(true);
			btnPause.setEnabled(false);
		}
	}
	
	private void  simulatePause() {

		if (mp != null){
			if (mp.isPlaying()) {
				mp.pause();
			}
			
			tvInfo.setText(getResources().getString(R.string.paused));
			
			btnPlay.setEnabled(true);
			btnPause.setEnabled(false);
		}
	}

	 public void continuePlay() {
		// The isPlaying check means a second press while playing neither restarts the sound nor
		// starts a second chain.
		if (mp != null && mp.isPlaying() == false) {
			mp.start();
			tvInfo.setText(getResources().getString(R.string.playing));
			btnPlay.setEnabled(false);
			btnPause.setEnabled(true);
			startPlayProgressUpdater();
		}
	} 
	
	private void BlinkText() {
		// Fades the status label from invisible to fully visible over 190 ms and back again,
		// repeating without end until UnblinkText clears it.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(190); //You can manage the blinking time with this parameter
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		tvInfo.startAnimation(anim);
	}
	
	private void UnblinkText() {
		tvInfo.clearAnimation();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Nothing in this class restarts playback when the screen returns; the user must press
		// play again.
		pausePlay();
	}
	
	@Override
	protected void onDestroy()
	{
	  super.onDestroy();
	  // The pending tick is removed before release, so it cannot query a released player.
	  handler.removeCallbacks(progressUpdater);
	  if (mp != null)
	  mp.release();
	}
	
	
    private void SeekPlay() {
    	
    	// The seek bar range is in milliseconds, so its progress can be passed straight to seekTo.
    	seekBar.setMax(mp.getDuration());
        
        seekBar.setOnTouchListener(new View.OnTouchListener() {            
            public boolean onTouch(View v, MotionEvent event) {
                seekChange(v);
                // Returning false lets the SeekBar handle the touch itself; the listener runs
                // first, so seekChange reads the progress left by the previous touch event.
                return false;
            }
        }); 
         
    }
 
    
     
    /**
     * Schedules one tick 1000 ms ahead, dropping a pending one first so that only one chain runs.
     * Each tick schedules the next before updating the labels, so the chain runs while playing and
     * ends on the first tick that finds the player paused.
     */
    public void startPlayProgressUpdater() {	

    	if (mp != null){
    		if(mp.isPlaying()){
		        handler.removeCallbacks(progressUpdater);
		        progressUpdater = new Runnable() {
		            public void run() {
		            	startPlayProgressUpdater();
		                // Progress is the position in milliseconds, matching the range set in
		                // SeekPlay.
		                seekBar.setProgress(mp.getCurrentPosition());
		                
		                final String TIME_FORMAT = "%d min, %d sec";
		                
		                long curDuration = mp.getCurrentPosition();
		                
		                tvDurCurrent.setText(	
		        		
		        		        String.format(
		        		        		TIME_FORMAT, 
		        				        TimeUnit.MILLISECONDS.toMinutes(curDuration),
		        	                    TimeUnit.MILLISECONDS.toSeconds(curDuration) -  
		        	                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(curDuration))
		        			        )
		                );
		                
		            }
		        };
		        handler.postDelayed(progressUpdater,1000);
    		}else{
    			mp.pause();
    		}
    	}
    }
              
    private void seekChange(View v){
    	// Seeking only takes effect while playing; dragging while paused moves the bar but not the
    	// player.
    	if(mp.isPlaying()){
	    	SeekBar sb = (SeekBar)v;
	        mp.seekTo(sb.getProgress());
    	}
    }
    
    
        
}

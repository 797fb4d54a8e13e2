/*
 * Lets the user switch call recording on or off and shows the current state. The state is the
 * "ENABLE" flag in the my_prefs_file preferences. onCreate reads that flag, reads a premium flag,
 * records whether external storage is mounted in the shared GenItem.booSdCard, and makes sure the
 * recordings folder exists. Each on/off image swaps to the other when tapped. The new value is
 * saved only when storage is mounted, and the display is then redrawn from what was stored. The
 * option button opens the Option screen.
 */
package com.jalbebex.callrecorderfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

public class Setting extends Activity {
	
	private CheckBox chkNoti;
	private CheckBox chkSpeaker;
	
	private SharedPreferences mPref;
	Boolean booStatus, booActivate, booNoti, booSpeaker;
	public static String strStatus;
	public static boolean booRecording;
	
	public static final String PREFS_NAME = "MY_SHARED_PREF";
	String sOption;
	SharedPreferences spOption;
	SharedPreferences spPrem;
	
	RadioGroup rg;
	RadioButton radDefault, radOptCall, radOptComm;
	Button btnOption;
	
	Boolean booOptDefault, booOptCall, booOptComm;
	
	boolean booCardOk, bPrem;
	
	TextView tvStatus;
	ImageView imgNotiOn, imgNotiOff;
	ImageView btnOn, btnOff;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		tvStatus = (TextView) this.findViewById(R.id.tvStatus);
		
		btnOn = (ImageView) this.findViewById(R.id.btn_on);
		btnOff = (ImageView) this.findViewById(R.id.btn_off);
		
		btnOption = (Button) this.findViewById(R.id.btnOption);
		btnOption.setOnClickListener(btnOptionOnClickListener);
        
		// Three separate preference files are used: OPTION, my_prefs_file for the on/off flag, and
		// MYPREM for the premium flag.
		spOption = getApplicationContext().getSharedPreferences("OPTION", Context.MODE_PRIVATE);
		
		mPref = getSharedPreferences("my_prefs_file",Context.MODE_PRIVATE);       
       
       spPrem = getApplicationContext().getSharedPreferences("MYPREM", Context.MODE_PRIVATE);
       
		// The storage check runs before any tap can happen, so the on/off handlers always see a
		// current GenItem.booSdCard.
		LoadPreferences();
        loadPrem();
		GetSdStatus();
		// This is the same guanokito folder that Player reads recordings from.
		CheckFolder();
		
		btnOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v )
			{
				// The images swap at once even when nothing can be saved; in that case the stored
				// flag is unchanged and only the status text changes.
				btnOn.setVisibility(View.GONE);
				btnOff.setVisibility(View.VISIBLE);
				
				booActivate = false;
				if (GenItem.booSdCard == true){
					SaveDeactivate();
					// Redraws the label, colour and images from the saved value, so the screen
					// shows what is actually stored.
					LoadPreferences();
				}else{
					tvStatus.setText("SD Card Not Detected");
				}
			}
		} );
		
		btnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v )
			{
				btnOff.setVisibility(View.GONE);
				btnOn.setVisibility(View.VISIBLE);
				
				booActivate = true;
				if (GenItem.booSdCard == true){
					SaveActivate();
					LoadPreferences();
				}else{
					tvStatus.setText("SD Card Not Detected");
				}
			}
		} );
		
	}
	
	View.OnClickListener btnOptionOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			 Intent mainIntent = new Intent().setClass(Setting.this, Option.class);
			 startActivity(mainIntent);
			 
		}
	};

	public void SaveActivate(){

		mPref = getSharedPreferences("my_prefs_file",Context.MODE_PRIVATE);       
		SharedPreferences.Editor editor = mPref.edit();
		editor.putBoolean("ENABLE", true);
		editor.commit(); // Very important


	}

	public void SaveDeactivate(){

		mPref = getSharedPreferences("my_prefs_file",Context.MODE_PRIVATE);       
		SharedPreferences.Editor editor = mPref.edit();      
		editor.putBoolean("ENABLE", false);
		editor.commit(); // Very important

	}

	
	public void LoadPreferences(){
		
		mPref = getSharedPreferences("my_prefs_file",Context.MODE_PRIVATE);       
		// Defaults to false, so on first launch recording shows as deactivated.
		booStatus = mPref.getBoolean("ENABLE", false); // getting boolean
		
		
		if (booStatus == true){
			tvStatus.setText(getResources().getString(R.string.status_activate));
			tvStatus.setTextColor(Color.parseColor("#7cfc00"));
			btnOff.setVisibility(View.GONE);
			btnOn.setVisibility(View.VISIBLE);
		}else{
			tvStatus.setText(getResources().getString(R.string.status_deactivate));
			tvStatus.setTextColor(Color.parseColor("#ffff00"));
			btnOn.setVisibility(View.GONE);
			btnOff.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void GetSdStatus(){
		
		String state = Environment.getExternalStorageState();
		// The result goes into the static GenItem.booSdCard, which the on/off handlers check
		// before saving; only a fully mounted card counts as usable.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			GenItem.booSdCard = true;
		} else if (Environment.MEDIA_UNMOUNTED.equals(state)) {
			GenItem.booSdCard = false;
		} else if (Environment.MEDIA_REMOVED.equals(state)) {
			GenItem.booSdCard = false;
		} else {
			// Any other state: treat the card as unusable
			GenItem.booSdCard = false;
		}
	}
	
	private void CheckFolder(){

		File f = new File(Environment.getExternalStorageDirectory() + "/guanokito");

		if (!f.exists() || !f.isDirectory()) {
			// Creates the folder, along with any missing parent folders, when nothing of that name
			// exists yet.
			f.mkdirs();
		}
	}
	
	private void loadPrem() {
		// Defaults to false when no premium value has ever been stored.
		bPrem = spPrem.getBoolean("PREM", false); // getting boolean
	}
	


}

/*
 * Records a phone call's audio into a 3GP file on external storage for as long as this service
 * runs. onStart reads the call direction and phone number from shared preferences that are filled
 * elsewhere, looks the number up in the contacts, reads the premium flag and the chosen audio
 * source, builds the output path and starts a MediaRecorder. onDestroy posts a notification and
 * stops the recorder. The static fields isRecording, strContactNo and mFileName and the GenItem
 * flags are the state shared with other classes, and onStart must fill them in the order shown
 * before recording starts.
 */
package com.jalbebex.callrecorderfree;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StartRecord extends Service{
	private MediaRecorder mRecorder = null;
	/**
	 * Output path, set by CreateFile, CreateFileFree or GetContactName and read by startRecording
	 * when the recorder is configured.
	 */
	private static String mFileName = null;
	boolean bPrem;
	public static String strContactName;
	private SharedPreferences myPrefs;
	String sCallRecord,sCallRecorder,sHaveCall,sOption;
	AudioManager audio_manager;
	Boolean booNoti;
	public Boolean booIsContact;
	String strCurDate,nama,namadia;
	public static String strContactNo;
	String xxx;
	/**
	 * Becomes true only after MediaRecorder.start succeeds and is reset in stopRecording, so
	 * onDestroy notifies only for a recording that really began.
	 */
	public static Boolean isRecording = false;
	private AudioRecord recorder = null;
	private Thread recordingThread = null;
	/**
	 * Set only by loadOption; for an option other than opt1 or opt2 it keeps its default 0, which
	 * is MediaRecorder.AudioSource.DEFAULT.
	 */
	int iAudioSource;
	
	SharedPreferences spOption;
	SharedPreferences spPrem;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	}

	
	@Override
	public void onDestroy() {		
		// The notification is posted before stopping, and only when a recording ran, so the user
		// gets an entry that opens MainTab once the recording ends.
		if (isRecording) createNotification(null);
		
		stopRecording();
		
		}

	@Override
	public void onStart(Intent intent, int startId) {
		spOption = getApplicationContext().getSharedPreferences("OPTION", MODE_PRIVATE);
		spPrem = getApplicationContext().getSharedPreferences("MYPREM", MODE_PRIVATE);
		
		myPrefs = getSharedPreferences("my_prefs_file",MODE_PRIVATE);
		
		// Raises the voice-call stream to its maximum level before recording, so the call audio is
		// captured as loudly as the device allows.
		MaxVolume();
		// Must run before the storage check below, because it sets GenItem.booSdCard and creates
		// the target folder.
		GetSdStatus();
		// Fills strCurDate, which CreateFile places in the file name.
		GetDateTime();
		// Sets GenItem.booInCall, which chooses between the incoming keys (phone_number,
		// contact_name) and the outgoing keys (out_phone_number, out_contact_name).
		DisplayInCall();
		
		if (GenItem.booInCall){
			DisplayContact();
			DisplayContactName();
		}else{
			DisplayOutContact();
			DisplayOutContactName();
		}
		
		// The return value is ignored; the call matters for its side effects on namadia and
		// booIsContact, which CreateFile reads, so it has to come first.
		getContactDisplayNameByNumber(strContactNo);
		
		// Both loaders must run before the branch below, since bPrem picks the naming scheme and
		// iAudioSource is read in startRecording.
		loadPrem();
		loadOption();
		
		// Start File Recording
		if (GenItem.booSdCard==true) 
		{
			// Premium files get the date, direction and caller in their name; the free path uses
			// one fixed name, so each free recording reuses the same file.
			if (bPrem) {CreateFile();startRecording();}
			else 
			{
				CreateFileFree();
				startRecording();
			}
		} 
	else {Toast.makeText(this,
			this.getResources().getString(R.string.msg_sd_notready) , Toast.LENGTH_LONG).show();	}			
				
			
	}
	
	private void startRecording() 
	{
			// Releases any recorder left from an earlier onStart, since a started service can
			// receive onStart more than once.
			stopRecording();
					
			try {
	    	
				mRecorder = new MediaRecorder();            
								
				// A rejected source is reported in a toast but does not stop the setup; the steps
				// after it then fail, and prepare and start below catch that.
				try {
					//MediaRecorder källa baserat på val sparade i shared preference
					
					mRecorder.setAudioSource(iAudioSource);
					
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
				}                
				// MediaRecorder needs the source, format, encoder and output file set in this
				// order before prepare.
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mRecorder.setOutputFile(mFileName);
	        
			} catch (Exception e) {
				e.printStackTrace();
			}
	    
			if (mRecorder != null){
				try {
					mRecorder.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// If prepare failed, start throws an IllegalStateException that is caught here, and
			// isRecording stays false.
			try {
				mRecorder.start();
				isRecording=true;
			}
			catch(RuntimeException e){
				e.printStackTrace();
		}
		}

   	
	/**
	 * Acts only when a recording is running and a recorder exists; a SecurityException anywhere in
	 * this block is swallowed.
	 */
	public void stopRecording() {
				
				try {
				if(isRecording ){
					if(mRecorder !=null)
					{
						try {
							mRecorder.stop();                                                          
						} catch (RuntimeException e) {
							// Thrown when no audio was written yet; the recorder is still released.
							e.printStackTrace();
						}
						mRecorder.release();
						mRecorder = null;
						isRecording = false;
					}
					
				}
					}catch(SecurityException e){}
			}


 // Turn on speaker
    private void OnSpeaker(){
        AudioManager audioManager = (AudioManager)getApplicationContext().getSystemService(AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
    }
   
    private void MaxVolume(){
        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        // The maximum differs between devices, so it is queried instead of hard-coded.
        int maxVolLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
           audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,maxVolLevel,AudioManager.FLAG_ALLOW_RINGER_MODES);
    }
    
        
	 private void GetDateTime(){
	        Calendar cl = Calendar.getInstance();
	            // K is the hour from 0 to 11, so 15:07 on a Monday the 5th formats as Mon-05 (3-07
	            // PM) in an English locale.
	            SimpleDateFormat sdf =  new SimpleDateFormat("E-dd (K-mm a)");
	            strCurDate = sdf.format(cl.getTime());
	   }
	
	private void CreateFile(){
		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();	 
		
		// booIsContact and the cleaned namadia both come from getContactDisplayNameByNumber; a
		// known caller on an outgoing call gives a name like [Mon-05 (3-07 PM) Out] followed by
		// the contact name and .3gp.
		if (booIsContact){
			DisplayContactName(); // Get Contact Name
			if (GenItem.booInCall==false){
				mFileName += "/guanokito/["+ strCurDate + " " + "Out] " + namadia + ".3gp";
			}else if (GenItem.booInCall==true){
				mFileName += "/guanokito/["+ strCurDate + " " + "In] " + namadia + ".3gp";
			}
		
		}
			
		else
			
		{
				
				DisplayOutContactName();
		       if (GenItem.booInCall){
			
					// Unknown callers are named by the raw number from preferences, which becomes
					// an empty string when no number was saved.
					mFileName += "/guanokito/["+ strCurDate + " " + "In] " + strContactNo + ".3gp";
				}else{
					mFileName += "/guanokito/["+ strCurDate + " " + "Out] " + strContactNo + ".3gp";
				}
			} 
	
		}

	 private void CreateFileFree(){
			sCallRecord = this.getResources().getString(R.string.call_record);
			sCallRecorder = this.getResources().getString(R.string.app_name);
			sHaveCall = this.getResources().getString(R.string.have_call);
			//Create File Name

			mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();	 
		     // The resource text is the whole base name, so every free recording writes to the
		     // same path.
		     mFileName += "/guanokito/["+ sCallRecord + "]" + ".3gp";
		    
			 }
	 		 
	 public void createNotification(View view) {
			sCallRecorder = this.getResources().getString(R.string.app_name);
			sHaveCall = this.getResources().getString(R.string.have_call);
	 	 	 
		 try
		 {
	 NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    // Sets an ID for the notification, so it can be updated
	    	    int notifyID = 0;
	    	    
	    	    Notification notification = new Notification(R.drawable.icon_call32, 
	    	        this.getResources().getString(R.string.app_name), System.currentTimeMillis());
	    	        // Hide the notification after its selected
	    	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    	 
	    	    // Opens the main screen when the notification is selected
	    	    Intent intent = new Intent(Intent.ACTION_MAIN); 
	    	    intent.setClass(getApplicationContext(), MainTab.class); 

	    	    // Request code 0 with no flags; the intent opens MainTab, and FLAG_AUTO_CANCEL
	    	    // removes the entry once it is tapped.
	    	    PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
	    	    notification.setLatestEventInfo(this, sCallRecorder, sHaveCall, activity);
	    	 
	    	   
	    	    // Posting under the fixed ID 0 replaces any earlier notification from this service
	    	    // instead of adding another.
	    	    nm.notify(notifyID, notification); 
		 }
		 catch (SecurityException e) { }
		
	  }
	 
	 /**
	  * booSdCard is true only when storage is mounted; the folder is created then, and a failing
	  * mkdirs still leaves the flag true.
	  */
	 public void GetSdStatus(){       
	        String state = Environment.getExternalStorageState();
	    
	        if (Environment.MEDIA_MOUNTED.equals(state)) {
	                File newdir = new File(Environment.getExternalStorageDirectory() + "/guanokito");
	                if (!newdir.exists() || !newdir.isDirectory())
	                    newdir.mkdirs();
	                GenItem.booSdCard=true;
	        }
	        else 
	        {
	        	GenItem.booSdCard=false;
	        }
	   }   
	   
	 /**
	  * Scans every contact and queries each one's phone rows until a number equals strContactNo
	  * exactly; the match's name is saved as contact_name. booIsContact ends as false if the last
	  * number compared did not match, and is left unchanged when no contact has a phone number.
	  */
	 public void GetContactName()
		{
	    		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
	        	//Get Contact name & Number
	        	ContentResolver cr = getContentResolver();
	        	Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null ,null);
	        	 if (cur.getCount() > 0) {
	        		  contacts: while (cur.moveToNext()) {
	        		   String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
	        		   strContactName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	        		   // HAS_PHONE_NUMBER is stored as a numeric string, so contacts without any
	        		   // number are skipped without a second query.
	        		   if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {         
	        		    Cursor pCur = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",  new String[]{id}, null);
	        		    while (pCur.moveToNext()) {
	        		     String phoneno = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	        		     // The comparison is plain string equality, so the same number stored in
	        		     // another format does not count as a match.
	        		     if (phoneno.equals(strContactNo)){
	        		    	booIsContact = true;
	        		    	SharedPreferences settings = getSharedPreferences("CallReceiver", MODE_PRIVATE);
	        		 	   SharedPreferences.Editor editor = settings.edit();
	        		 	   
	        		 	   editor.putString("contact_name", strContactName);
	        		 	   editor.commit();
	        		 	   pCur.close();
	        		 	   // The labeled break leaves both loops and skips the close at the end of
	        		 	   // the outer loop body, which is why pCur is closed just before it.
	        		 	   break contacts;
	        		     }
	        		     else
	        		     {
	        		    	 
	        		    	 booIsContact = false;
	        		    
	        		     }
	        		    }
	        		    pCur.close();
	        		   }
	        		  }
	        		 } 
	        	 cur.close();
		}
	        
	 
	 public void DisplayContact(){    
		   myPrefs = getSharedPreferences("CallReceiver",MODE_PRIVATE);
		   // An absent key yields an empty string, which later goes into the contact lookup and
		   // the file name.
		   strContactNo = myPrefs.getString("phone_number", "");
		   
	    
	}
	 public void DisplayOutContact(){   
		 myPrefs = getSharedPreferences("CallReceiver",MODE_PRIVATE);
		 strContactNo = myPrefs.getString("out_phone_number", "");
	}
	 
	 public void DisplayContactName(){
		  
		 
		   myPrefs = getSharedPreferences("CallReceiver",MODE_PRIVATE);
		   nama = myPrefs.getString("contact_name", "");
	
	}
	public void DisplayOutContactName(){
		  
		 
		   myPrefs = getSharedPreferences("CallReceiver",MODE_PRIVATE);
		   nama = myPrefs.getString("out_contact_name", "");
	
	}
	public void DisplayInCall(){
		myPrefs = getSharedPreferences("my_prefs_file",MODE_PRIVATE);
		// When the key was never written the call is treated as incoming.
		GenItem.booInCall = myPrefs.getBoolean("INCALL", true);
	}
	   
	 /**
	  * PhoneLookup matches the number regardless of its formatting; namadia stays ? when nothing
	  * matches, and only the first matching row is read.
	  */
	 public String getContactDisplayNameByNumber(String phoneNumber) {
	        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
	                  Uri.encode(phoneNumber));
	           namadia = "?";
	           ContentResolver contentResolver = getContentResolver();
	           Cursor contactLookup = contentResolver.query(uri, new String[] {BaseColumns._ID,
	                   ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

	           try {
	               if (contactLookup != null && contactLookup.getCount() > 0) {
	            	   booIsContact=true;
	                   // Moves the cursor from before the first row onto the first row.
	                   contactLookup.moveToNext();
	                   namadia = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
	                   // Strip characters not allowed in file names
	                   namadia = namadia.replace("\\", " ");
	                   // Characters forbidden in file names become spaces, so A/B: C turns into A
	                   // B  C.
	                   namadia = namadia.replace("|", " ");
	                   namadia = namadia.replace("/", " ");
	                   namadia = namadia.replace("?", " ");
	                   namadia = namadia.replace("*", " ");
	                   namadia = namadia.replace("<", " ");
	                   namadia = namadia.replace(">", " ");
	                   namadia = namadia.replace(":", " ");
	                   namadia = namadia.replace("/", " ");
	             
	                  } 
	               else
	               {
	            	   
	            	   booIsContact=false;
				
	               }
	           } finally {
	               if (contactLookup != null) {
	                  contactLookup.close();
	               }
	           }
	           // onStart ignores this value; the fields namadia and booIsContact carry the result.
	           return namadia;
	       }	
	 
	 private void loadPrem() {
		 //load "premium" and see if it's 'true'
				// if it's true then "prem" equals 'true' otherwise it equals 'false'.   
				bPrem = spPrem.getBoolean("PREM", false);
				}
	 
	 private void loadOption() {
		 sOption = spOption.getString("AUDIOSOURCE", "opt1");
			 
		 // VOICE_DOWNLINK captures the audio received from the other party and VOICE_UPLINK the
		 // audio sent from this phone.
		 if (sOption.equals("opt1")) iAudioSource = MediaRecorder.AudioSource.VOICE_DOWNLINK;
		 else if (sOption.equals("opt2")) iAudioSource = MediaRecorder.AudioSource.VOICE_UPLINK;	
	 }

	   }

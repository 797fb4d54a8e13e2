/*
 * Turns telephony broadcasts into recorder control, but only while ENABLE in my_prefs_file is
 * true. The ringing and outgoing events save the number under CallReceiver, along with the INCALL
 * direction. They arrive before the off-hook event starts StartRecord, so the service finds them
 * ready. The idle event stops the service.
 */
package com.jalbebex.callrecorderfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * While "ENABLE" is set, stores each call's number and direction for StartRecord, starts the
 * recorder when the call is answered and stops it when the call ends.
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences mPref = context.getSharedPreferences("my_prefs_file", Context.MODE_PRIVATE);
		if (!mPref.getBoolean("ENABLE", false)) return;

		SharedPreferences settings = context.getSharedPreferences("CallReceiver", Context.MODE_PRIVATE);
		Intent recordIntent = new Intent().setClass(context, StartRecord.class);
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

		// Each constant calls equals on the extra, so a broadcast with no state matches no branch
		// and is ignored.
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			settings.edit().putString("out_phone_number", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)).commit();
			mPref.edit().putBoolean("INCALL", false).commit();
		} else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			settings.edit().putString("phone_number", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)).commit();
			mPref.edit().putBoolean("INCALL", true).commit();
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			// Off-hook follows both ringing and dialling, so this one branch starts recording for
			// either direction.
			context.startService(recordIntent);
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			context.stopService(recordIntent);
		}
	}
}

/*
 * Drives CallReceiver through broadcasts under Robolectric and checks what follows. An answered
 * incoming call starts StartRecord with the stored number and direction and records into the
 * guanokito folder. On hang-up the service stops, releases the recorder and posts a notification.
 * An outgoing call stores its number and direction. With ENABLE off, nothing is stored or started.
 * Robolectric only records service start and stop requests, so each test builds the service
 * itself.
 */
package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends a phone-state broadcast, then idles the main looper, because receivers run there only
     * once the looper processes the delivery.
     */
    private void phone(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the ENABLE flag that CallReceiver checks before doing anything else on each
     * broadcast.
     */
    private void enable(boolean on) {
        app.getSharedPreferences("my_prefs_file", Context.MODE_PRIVATE).edit().putBoolean("ENABLE", on).commit();
    }

    @Test
    public void answeredCallIsRecordedUntilHangUp() {
        enable(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Ringing must come before off-hook so that the number and INCALL true are already stored
        // when the service reads them.
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StartRecord.class.getName(), started.getComponent().getClassName());
        // Replays the intent the receiver sent into a real service instance, because the shadow
        // only noted that a start was requested.
        ServiceController<StartRecord> service = Robolectric.buildService(StartRecord.class, started).create().startCommand(0, 1);
        assertEquals("5551234", StartRecord.strContactNo);
        assertEquals(true, GenItem.booInCall);
        MediaRecorder recorder = ReflectionHelpers.getField(service.get(), "mRecorder");
        // With PREM unset, the file gets the fixed name "[Call Record].3gp". StartRecordTest shows
        // the dated, named form that appears once PREM is true.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/guanokito/[Call Record].3gp",
                shadowOf(recorder).getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(StartRecord.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service is what stops and releases the recorder and posts notification 0.
        // The stop request only asked for this.
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("A call was recorded", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainTab.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void outgoingCallStoresItsNumberAndDirection() {
        enable(true);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5559876"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5559876", app.getSharedPreferences("CallReceiver", Context.MODE_PRIVATE).getString("out_phone_number", null));
        assertFalse(app.getSharedPreferences("my_prefs_file", Context.MODE_PRIVATE).getBoolean("INCALL", true));
    }

    @Test
    public void switchedOffRecordsNothing() {
        enable(false);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

        assertNull(shadowOf(app).getNextStartedService());
        assertNull(app.getSharedPreferences("CallReceiver", Context.MODE_PRIVATE).getString("phone_number", null));
    }
}

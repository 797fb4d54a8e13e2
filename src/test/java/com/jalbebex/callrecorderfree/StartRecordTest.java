/*
 * Tests StartRecord's file naming and failure paths. recordedFile stores a call as CallReceiver
 * would and sets PREM. It then runs the service from start to destroy and returns the file name
 * the recorder got. With the contacts provider installed, that name holds the contact's name, or
 * the number if there is no match. Other tests cover unmounted storage, where no recorder or
 * notification appears, and a recorder whose stop throws but must still be released.
 */
package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartRecordTest {

    /** The phone's contacts: one person, whose name holds a character that file names can't. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with the requested columns, but only a lookup whose last path
         * segment is 5551234 gets a row. That row holds two values, so the projection must have
         * exactly two columns. Any other number finds no contact.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("5551234")) cursor.addRow(new Object[] {1, "Ann/Lee"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A recorder that, like the phone's, fails to stop before any audio was written. */
    @Implements(MediaRecorder.class)
    public static class NoAudioYet extends ShadowMediaRecorder {
        /**
         * Overrides only stop, so the rest of the shadow tracks state as usual and the test can
         * still read STATE_RELEASED.
         */
        @Implementation @Override protected void stop() { throw new RuntimeException("stop failed"); }
    }

    /**
     * incoming selects both the key (phone_number or out_phone_number) and the INCALL value, as
     * CallReceiver writes them for each direction.
     */
    private static String recordedFile(boolean incoming, String number) {
        SharedPreferences.Editor call = RuntimeEnvironment.getApplication().getSharedPreferences("CallReceiver", Context.MODE_PRIVATE).edit();
        call.putString(incoming ? "phone_number" : "out_phone_number", number).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs_file", Context.MODE_PRIVATE).edit().putBoolean("INCALL", incoming).commit();
        // PREM true selects the long, dated name. Without it, CallReceiverTest sees the fixed
        // name.
        RuntimeEnvironment.getApplication().getSharedPreferences("MYPREM", Context.MODE_PRIVATE).edit().putBoolean("PREM", true).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceController<StartRecord> service = Robolectric.buildService(StartRecord.class).create().startCommand(0, 1);
        MediaRecorder recorder = ReflectionHelpers.getField(service.get(), "mRecorder");
        String path = shadowOf(recorder).getOutputPath();
        service.destroy();
        return path.substring(path.indexOf("/guanokito/") + "/guanokito/".length());
    }

    @Test
    public void premiumNameHoldsDateDirectionAndContactNameOrNumber() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String incoming = recordedFile(true, "5551234");
        // Expects a name such as "[Jan-05 (3-07 PM) In] Ann Lee.3gp". The slash in Ann/Lee becomes
        // a space, so a contact name cannot add a folder level.
        assertTrue(incoming, incoming.matches("\\[\\w+-\\d\\d \\(\\d+-\\d\\d [AP]M\\) In\\] Ann Lee\\.3gp"));
        String outgoing = recordedFile(false, "5559876");
        // 5559876 has no row in Contacts, so the number itself names the file.
        assertTrue(outgoing, outgoing.matches("\\[.+ Out\\] 5559876\\.3gp"));
    }

    @Test
    public void withoutStorageNothingRecords() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ServiceController<StartRecord> service = Robolectric.buildService(StartRecord.class).create().startCommand(0, 1);
        assertEquals("SD card not ready: this call is not recorded", ShadowToast.getTextOfLatestToast());
        // A null mRecorder shows that no recorder is created when storage is not mounted.
        assertNull(ReflectionHelpers.getField(service.get(), "mRecorder"));
        service.destroy();
        assertEquals(0, shadowOf((NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    @Config(shadows = NoAudioYet.class)
    public void callEndingAtOnceStillReleasesTheRecorder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceController<StartRecord> service = Robolectric.buildService(StartRecord.class).create().startCommand(0, 1);
        MediaRecorder recorder = ReflectionHelpers.getField(service.get(), "mRecorder");
        service.destroy();
        // RELEASED after a stop that throws shows that release still runs despite the exception.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
    }
}

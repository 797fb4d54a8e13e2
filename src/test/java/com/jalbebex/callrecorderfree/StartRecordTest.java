package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartRecordTest {

    /** The phone's contacts: one person, whose name holds a character that file names can't. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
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

    private static String recordedFile(boolean incoming, String number) {
        SharedPreferences.Editor call = RuntimeEnvironment.getApplication().getSharedPreferences("CallReceiver", 0).edit();
        call.putString(incoming ? "phone_number" : "out_phone_number", number).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs_file", 0).edit().putBoolean("INCALL", incoming).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("MYPREM", 0).edit().putBoolean("PREM", true).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartRecord service = Robolectric.buildService(StartRecord.class).create().startCommand(0, 1).get();
        MediaRecorder recorder = ReflectionHelpers.getField(service, "mRecorder");
        String path = shadowOf(recorder).getOutputPath();
        return path.substring(path.indexOf("/guanokito/") + "/guanokito/".length());
    }

    @Test
    public void premiumNameHoldsDateDirectionAndContactNameOrNumber() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        String incoming = recordedFile(true, "5551234");
        assertTrue(incoming, incoming.matches("\\[\\w+-\\d\\d \\(\\d+-\\d\\d [AP]M\\) In\\] Ann Lee\\.3gp"));
        String outgoing = recordedFile(false, "5559876");
        assertTrue(outgoing, outgoing.matches("\\[.+ Out\\] 5559876\\.3gp"));
    }

    @Test
    public void withoutStorageNothingRecords() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        StartRecord service = Robolectric.buildService(StartRecord.class).create().startCommand(0, 1).get();
        assertEquals("SD card not ready: this call is not recorded", ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(service, "mRecorder"));
    }
}

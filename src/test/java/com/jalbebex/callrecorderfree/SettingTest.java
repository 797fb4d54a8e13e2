/*
 * Checks Setting's switch. The status text starts from the stored ENABLE value. btn_off stores
 * true and btn_on stores false, each updating the text. The option button opens Option. With no
 * card mounted, btn_on shows a no-card message and leaves ENABLE set.
 */
package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * This is the same file and key that CallReceiver reads, so these assertions check exactly
     * what the receiver will see.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs_file", Context.MODE_PRIVATE);

    @Test
    public void onAndOffSwitchTheStoredFlagAndOptionOpens() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        TextView status = setting.findViewById(R.id.tvStatus);
        assertEquals("Call recording is OFF", status.getText().toString());

        // btn_off is the button that turns recording on, as the stored flag and the text after the
        // click show.
        setting.findViewById(R.id.btn_off).performClick();
        assertTrue(prefs.getBoolean("ENABLE", false));
        assertEquals("Call recording is ON", status.getText().toString());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.btn_on).getVisibility());

        setting.findViewById(R.id.btn_on).performClick();
        assertFalse(prefs.getBoolean("ENABLE", true));
        assertEquals("Call recording is OFF", status.getText().toString());

        setting.findViewById(R.id.btnOption).performClick();
        assertEquals(Option.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedStateShowsAndStaysWithoutACard() {
        prefs.edit().putBoolean("ENABLE", true).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        TextView status = setting.findViewById(R.id.tvStatus);
        assertEquals("Call recording is ON", status.getText().toString());

        // With storage unmounted, the click only reports the missing card and ENABLE stays true.
        setting.findViewById(R.id.btn_on).performClick();
        assertEquals("SD Card Not Detected", status.getText().toString());
        assertTrue(prefs.getBoolean("ENABLE", false));
    }
}

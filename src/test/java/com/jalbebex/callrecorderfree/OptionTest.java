/*
 * Checks both sides of the audio-source choice: the button that Option shows checked for the
 * stored value, and the source a freshly started StartRecord hands to its recorder. With nothing
 * stored, the default button is checked and the voice downlink is used.
 */
package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {

    /**
     * Starts a fresh StartRecord with storage mounted and returns the source it gave its recorder,
     * so each call reflects the preference saved at that moment.
     */
    private static int recordedSource() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartRecord service = Robolectric.buildService(StartRecord.class).create().startCommand(0, 1).get();
        MediaRecorder recorder = ReflectionHelpers.getField(service, "mRecorder");
        return shadowOf(recorder).getAudioSource();
    }

    @Test
    public void pickedSourceIsKeptAndRecorded() {
        RadioGroup rg = Robolectric.buildActivity(Option.class).setup().get().findViewById(R.id.rg);
        assertEquals(R.id.radDefault, rg.getCheckedRadioButtonId());
        assertEquals(MediaRecorder.AudioSource.VOICE_DOWNLINK, recordedSource());

        // Checking a button fires the listener, which commits opt2 at once. That is why the second
        // Option built below already shows it.
        rg.check(R.id.radOptCall);
        rg = Robolectric.buildActivity(Option.class).setup().get().findViewById(R.id.rg);
        assertEquals(R.id.radOptCall, rg.getCheckedRadioButtonId());
        assertEquals(MediaRecorder.AudioSource.VOICE_UPLINK, recordedSource());
    }

    @Test
    public void thirdChoiceRecordsTheDefaultSource() {
        RadioGroup rg = Robolectric.buildActivity(Option.class).setup().get().findViewById(R.id.rg);
        rg.check(R.id.radOptComm);
        assertEquals(MediaRecorder.AudioSource.DEFAULT, recordedSource());
    }
}

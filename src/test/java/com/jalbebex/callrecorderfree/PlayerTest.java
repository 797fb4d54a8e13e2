package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void playsTheListedFileAndPausesAndGoesBack() {
        Listing.FILE_NAME = "[Call Record].3gp";
        String path = Environment.getExternalStorageDirectory().getPath() + "/guanokito/" + Listing.FILE_NAME;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(125000, 0));

        Player player = Robolectric.buildActivity(Player.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView info = player.findViewById(R.id.tvInfo);
        assertEquals("Playing", info.getText().toString());
        assertEquals("2 min, 5 sec", ((TextView) player.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        assertTrue(player.mp.isPlaying());
        assertTrue(player.mp.isLooping());

        player.btnPause.performClick();
        assertEquals("Paused", info.getText().toString());
        assertFalse(player.mp.isPlaying());
        assertTrue(player.btnPlay.isEnabled());

        player.btnPlay.performClick();
        assertEquals("Playing", info.getText().toString());
        assertTrue(player.mp.isPlaying());
        assertFalse(player.btnPlay.isEnabled());

        player.btnBack.performClick();
        assertTrue(player.isFinishing());
    }
}

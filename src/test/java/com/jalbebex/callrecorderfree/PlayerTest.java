/*
 * Exercises Player with Robolectric's media player. A file registered at the guanokito path plays
 * looped and shows its length, can be paused and resumed, and back finishes the screen. A file
 * that throws on loading closes the screen.
 */
package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void playsTheListedFileAndPausesAndGoesBack() {
        // Player builds its path from Listing.FILE_NAME, so this static must be set before the
        // activity is built.
        Listing.FILE_NAME = "[Call Record].3gp";
        String path = Environment.getExternalStorageDirectory().getPath() + "/guanokito/" + Listing.FILE_NAME;
        // 125000 ms is 125 s, which the duration label should show as "2 min, 5 sec".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(125000, 0));

        ActivityController<Player> controller = Robolectric.buildActivity(Player.class).setup();
        Player player = controller.get();
        // Runs the work posted to the main thread during setup before any text is read.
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
        // No tick, not even the one from before the pause, may read the released player.
        controller.pause().stop().destroy();
        // Advancing two seconds runs any tick still queued. An empty current-time label shows that
        // none ran after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", ((TextView) player.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
    }

    @Test
    public void missingFileClosesThePlayer() {
        Listing.FILE_NAME = "gone.3gp";
        String path = Environment.getExternalStorageDirectory().getPath() + "/guanokito/" + Listing.FILE_NAME;
        // addException makes setting this data source throw FileNotFoundException, as a deleted
        // recording would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new FileNotFoundException(path));

        Player player = Robolectric.buildActivity(Player.class).setup().get();
        // The load failure is handled during setup by finishing the activity, not by a crash.
        assertTrue(player.isFinishing());
    }
}

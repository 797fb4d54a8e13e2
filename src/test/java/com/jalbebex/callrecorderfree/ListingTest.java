/*
 * Checks Listing against the guanokito folder on Robolectric's external storage. With one file
 * there, the list has one row, and tapping it stores the name in FILE_NAME and opens Player. With
 * no folder, the list is empty instead of crashing.
 */
package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    @Test
    public void tapOpensPlayerWithTheFile() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "guanokito");
        folder.mkdirs();
        new File(folder, "[Call Record].3gp").createNewFile();

        // setup runs onResume, where the folder is read, so the file must exist before this line.
        Listing listing = Robolectric.buildActivity(Listing.class).setup().get();
        assertEquals(1, listing.getListAdapter().getCount());
        shadowOf(listing.getListView()).performItemClick(0);

        assertEquals("[Call Record].3gp", Listing.FILE_NAME);
        assertEquals(Player.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingFolderListsNothing() {
        Listing listing = Robolectric.buildActivity(Listing.class).setup().get();
        assertEquals(0, listing.getListAdapter().getCount());
    }
}

/*
 * Builds MainTab and checks that its tab host holds the listing and setting tabs with their labels
 * and target activities, and that the layout contains the banner view.
 */
package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    @Test
    public void tabsHoldTheRecordingsAndTheSettingsAboveTheBanner() {
        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        ShadowTabHost tabs = shadowOf(main.getTabHost());

        TabHost.TabSpec listing = tabs.getSpecByTag("listing");
        // The expected labels come from the string resources tab_listing and tab_setting, so
        // changing those texts means changing these assertions.
        assertEquals("Recordings", shadowOf(listing).getIndicatorLabel());
        assertEquals(Listing.class.getName(), shadowOf(listing).getContentAsIntent().getComponent().getClassName());
        TabHost.TabSpec setting = tabs.getSpecByTag("setting");
        assertEquals("Settings", shadowOf(setting).getIndicatorLabel());
        assertEquals(Setting.class.getName(), shadowOf(setting).getContentAsIntent().getComponent().getClassName());

        // Only the view's type is checked here, not whether an ad loaded.
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
    }
}

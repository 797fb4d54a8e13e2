/*
 * Checks Splash's timing using real sleeps. A touch shows a wait toast, and after about three
 * seconds MainTab is started and Splash is finishing. If back is pressed and the activity
 * destroyed first, no activity is started.
 */
package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void touchAsksToWaitThenMainTabOpensAfterThreeSeconds() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        long now = SystemClock.uptimeMillis();
        splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 300, 0));
        assertEquals("Please wait…", ShadowToast.getTextOfLatestToast());

        // 3500 ms leaves half a second of margin past the three-second delay. Idling afterwards
        // runs whatever Splash posted to the main thread.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTab.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        splash.onBackPressed();
        // Destroying the activity right after back shows that the pending launch is dropped rather
        // than merely delayed.
        controller.pause().stop().destroy();

        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        // null means that no activity start was recorded at all.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

/*
 * Checks the timer text format in Utilities and its conversions between progress percent and time.
 */
package com.jalbebex.callrecorderfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    private final Utilities utils = new Utilities();

    @Test
    public void timerShowsHoursOnlyWhenThereAreAny() {
        assertEquals("1:05", utils.milliSecondsToTimer(65000));
        assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
    }

    @Test
    public void progressAndTimeConvertInWholeSeconds() {
        // 1999 ms of 10000 ms gives 10, and 50 percent of 61500 ms gives 30000, so both directions
        // truncate to whole seconds first.
        assertEquals(10, utils.getProgressPercentage(1999, 10000));
        assertEquals(30000, utils.progressToTimer(50, 61500));
    }
}

/*
 * Checks ObjPost.getLongDate: the hour of a 24-hour timestamp is kept, so 12 stays 12, and minutes
 * and seconds lose their leading zeros, so 05 and 07 print as 5 and 7.
 */
package com.mivanix.FeaturesZone.Wordpress.Objects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjPostTest {

    /** WordPress dates are on a 24-hour clock: noon is not midnight. */
    @Test
    public void theLongDateReadsNoonAndTheAfternoon() {
        assertEquals("12:30:0 - دوشنبه 23 بهمن 1402", ObjPost.getLongDate("2024-02-12 12:30:00"));
        assertEquals("16:5:7 - دوشنبه 23 بهمن 1402", ObjPost.getLongDate("2024-02-12 16:05:07"));
    }
}

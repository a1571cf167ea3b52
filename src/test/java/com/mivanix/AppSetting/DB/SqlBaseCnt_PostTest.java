/*
 * Checks getLongDate on two nested SqlBaseCnt_Post types, each of which turns a yyyy-MM-dd
 * HH:mm:ss string into a time followed by the weekday and the Persian-calendar date.
 */
package com.mivanix.AppSetting.DB;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqlBaseCnt_PostTest {

    /** The long dates of app pages and comments keep noon and the afternoon hours (24-hour clock). */
    @Test
    public void longDatesKeepNoonAndTheAfternoon() {
        SqlBaseCnt_Post.ObjAppPost page = new SqlBaseCnt_Post.ObjAppPost(30, "مدیر", "2024-01-01 16:05:07",
                "", "درباره ما", 0, "closed", "", 1, 1, 0, "", "");
        // 16:05:07 must come out as 16:5:7: afternoon hours are not folded onto a 12-hour clock,
        // and hours, minutes and seconds lose their leading zeros. 2024-01-01 must map to the
        // Monday line shown.
        assertEquals("16:5:7 - دوشنبه 11 دی 1402", page.getLongDate(page.getPost_date()));
        // 12:30:00 checks that noon stays 12 rather than becoming 0, and 09:00:00 checks that a
        // morning hour keeps a single digit.
        assertEquals("12:30:0 - دوشنبه 11 دی 1402", page.getLongDate("2024-01-01 12:30:00"));
        assertEquals("9:0:0 - دوشنبه 11 دی 1402", page.getLongDate("2024-01-01 09:00:00"));
        SqlBaseCnt_Post.ObjComment_ comment = new SqlBaseCnt_Post.ObjComment_(5, 21, "علی", "2024-01-01 12:30:00", "", 0);
        assertEquals("12:30:0 - دوشنبه 11 دی 1402", comment.getLongDate(comment.getComment_date()));
    }
}

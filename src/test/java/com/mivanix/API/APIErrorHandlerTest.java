/*
 * Checks the toast text from APIErrorHandler.httpErrorHappen: two header lines, then the code,
 * then a message for that code. A code without its own message, such as 418, ends in an empty
 * line.
 */
package com.mivanix.API;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.wo.apppash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APIErrorHandlerTest {

    private String toastFor(Activity activity, int code) {
        new APIErrorHandler(activity).httpErrorHappen(code);
        // Runs the main looper so the toast is shown before its text is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void httpErrorToastHasThreeLinesWithTheCodesText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String header = activity.getString(R.string.http_error) + "\n" + activity.getString(R.string.error_code);

        assertEquals(header + "404\n" + activity.getString(R.string.http_error404), toastFor(activity, 404));
        assertEquals(header + "418\n", toastFor(activity, 418));
    }
}

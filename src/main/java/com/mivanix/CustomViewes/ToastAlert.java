package com.mivanix.CustomViewes;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts. makeText does not show the toast: callers show the returned one or,
 * more often, makeText2.
 */
public class ToastAlert {
    /**
     * The toast built by the last makeText call.
     */
    public static Toast makeText2;

    private ToastAlert() {
    }

    /**
     * Must run on a thread with a Looper (the UI thread).
     *
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static Toast makeText(Context context, String text, int duration) {
        makeText2 = Toast.makeText(context, text, duration);
        return makeText2;
    }
}

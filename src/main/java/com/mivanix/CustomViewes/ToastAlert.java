package com.mivanix.CustomViewes;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts. makeText does not show the toast: callers show the returned one or,
 * more often, makeText2.
 */
public class ToastAlert {
    public static Toast makeText2;

    private ToastAlert() {
    }

    public static Toast makeText(Context context, String text, int duration) {
        makeText2 = Toast.makeText(context, text, duration);
        return makeText2;
    }
}

// Stand-in for the com.pushpole.sdk push service (not served by any registry): only the members this app calls.
package com.pushpole.sdk;

import android.content.Context;
import android.util.Log;

/**
 * No push service is reached: {@link #initialize(Context, boolean)} only notes that the app
 * started it, so nothing is sent or received.
 */
public final class PushPole {

    private static final String TAG = "PushPole";

    private static volatile boolean initialized;

    private PushPole() {
    }

    public static void initialize(Context context, boolean showDialog) {
        if (!initialized) {
            initialized = true;
            Log.i(TAG, "initialized for " + context.getPackageName() + " (no push service in this build)");
        }
    }
}

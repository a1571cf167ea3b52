// Stand-in for the com.pushpole.sdk push service (not served by any registry): only the members this app calls.
package com.pushpole.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

/**
 * No push service is reached: {@link #initialize(Context, boolean)} only notes that the app
 * started it. The service's own part is {@link #deliver}: a run calls it to hand a push to the
 * listener the app registered, on the main thread, as a received push would come.
 */
public final class PushPole {

    private static final String TAG = "PushPole";

    private static volatile boolean initialized;
    private static volatile PushListener listener;

    /** Hears each push: its title, its content and its custom content, a JSON object. */
    public interface PushListener {
        void onPushReceived(String title, String content, JSONObject customContent);
    }

    private PushPole() {
    }

    public static void initialize(Context context, boolean showDialog) {
        if (!initialized) {
            initialized = true;
            Log.i(TAG, "initialized for " + context.getPackageName() + " (no push service in this build)");
        }
    }

    public static void setPushListener(PushListener pushListener) {
        listener = pushListener;
    }

    public static void deliver(String title, String content, JSONObject customContent) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PushListener heard = listener;
            if (heard != null)
                heard.onPushReceived(title, content, customContent);
        });
    }
}

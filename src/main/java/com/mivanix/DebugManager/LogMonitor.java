/*
 * Writes a message to logcat at INFO under the given tag and splits long text into consecutive
 * pieces of at most 3500 characters; a null message is logged as "null".
 */
package com.mivanix.DebugManager;

import android.content.Context;
import android.util.Log;

/**
 * Debug log of the network layer, written to logcat at INFO level.
 */
public class LogMonitor {
    private static final int MAX_PART = 3500;

    private LogMonitor() {
    }

    public static void L(Context context, String tag, String msg) {
        String text = msg == null ? "null" : msg;
        if (text.length() <= MAX_PART) {
            Log.i(tag, text);
            return;
        }
        // e.g. an 8000-character message is logged as characters 0–3499, 3500–6999 and 7000–7999.
        for (int start = 0; start < text.length(); start += MAX_PART) {
            Log.i(tag, text.substring(start, Math.min(text.length(), start + MAX_PART)));
        }
    }
}

// Stand-in for the com.dhims.timerview countdown view (not served by any registry): only the members this app calls.
package com.dhims.timerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that counts down to an end time, showing the time left as hh:mm:ss and updating
 * every second until it reaches 00:00:00.
 */
public class TimerTextView extends TextView {

    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        running = true;
        removeCallbacks(tick);
        update();
    }

    private void update() {
        long left = endTime - System.currentTimeMillis();
        if (left <= 0) {
            left = 0;
            running = false;
        }
        // Rounded up, so 00:00:00 shows only once the end time is reached.
        long seconds = (left + 999) / 1000;
        setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600, (seconds / 60) % 60, seconds % 60));
        if (running && isAttachedToWindow()) {
            // Wakes up when the shown second changes.
            postDelayed(tick, (left - 1) % 1000 + 1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            update();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

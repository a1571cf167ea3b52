/*
 * Draws its own rounded background and, depending on the state field, the text, a spinning arc or
 * a result mark. performClick moves idle to progress, doResult moves any state to result, and
 * reset returns to idle. A main-thread handler ends the result display, and a ValueAnimator drives
 * the spinner only while progress is shown and the view is attached.
 */
package com.mivanix.CustomViewes;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.wo.apppash.R;

/**
 * A submit button with three states. Idle, it shows its text. A click turns it into a spinner
 * (progress) before the click listener runs, and further clicks are ignored until reset().
 * doResult(boolean) shows a tick on the succeed colour or a cross on the failed colour for a
 * moment and then calls the OnResultEndListener; the button stays in that result until reset().
 * All calls belong on the UI thread.
 */
public class SubmitButton extends AppCompatButton {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_RESULT = 2;
    /**
     * Milliseconds the result mark stays up before the listener is called.
     */
    private static final long RESULT_SHOW_TIME = 1000;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path markPath = new Path();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnResultEndListener onResultEndListener;
    /**
     * Kept in a field so removeCallbacks can cancel exactly this pending call.
     */
    private final Runnable resultEnd = () -> {
        if (onResultEndListener != null)
            onResultEndListener.onResultEnd();
    };

    private int state = STATE_IDLE;
    private boolean succeed = false;
    private int textColor;
    private int backColor;
    private int succeedColor;
    private int failedColor;
    private Paint.Style backStyle = Paint.Style.FILL;
    private ValueAnimator progressAnimator;
    private float progressAngle = 0;

    public SubmitButton(Context context) {
        super(context);
        init();
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textColor = ContextCompat.getColor(getContext(), R.color.submit_button_text);
        backColor = ContextCompat.getColor(getContext(), R.color.submit_button_bg);
        succeedColor = ContextCompat.getColor(getContext(), R.color.submit_button_succeed);
        failedColor = ContextCompat.getColor(getContext(), R.color.submit_button_failed);
        setTextColor(textColor);
        // The button draws its own background in onDraw.
        setBackground(null);
        setAllCaps(false);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
        markPaint.setStrokeWidth(dp(2.5f));
    }

    public interface OnResultEndListener {
        void onResultEnd();
    }

    public void setOnResultEndListener(OnResultEndListener listener) {
        this.onResultEndListener = listener;
    }

    public void setFontColors(Typeface typeface, int textColor, int backColor, int succeedColor, int failedColor, Paint.Style style) {
        setTypeface(typeface);
        this.textColor = textColor;
        this.backColor = backColor;
        this.succeedColor = succeedColor;
        this.failedColor = failedColor;
        // A null style falls back to FILL; any other style draws the idle and progress background
        // as an outline.
        this.backStyle = style == null ? Paint.Style.FILL : style;
        setTextColor(textColor);
        invalidate();
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void doResult(boolean succeed) {
        this.succeed = succeed;
        stopProgress();
        state = STATE_RESULT;
        invalidate();
        // Removing the earlier post restarts the delay: two doResult calls 600 ms apart call the
        // listener once, 1000 ms after the second.
        handler.removeCallbacks(resultEnd);
        handler.postDelayed(resultEnd, RESULT_SHOW_TIME);
    }

    public void reset() {
        handler.removeCallbacks(resultEnd);
        stopProgress();
        state = STATE_IDLE;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Outside the idle state the click is swallowed: the listener is not called and false is
        // returned.
        if (state != STATE_IDLE)
            return false;
        // The spinner starts before the listener runs, so a listener that calls doResult at once
        // ends in the result state, not in progress.
        startProgress();
        return super.performClick();
    }

    private void startProgress() {
        state = STATE_PROGRESS;
        // Cancels any animator still running, so only one ever drives progressAngle.
        stopProgress();
        // One turn per second, at constant speed and without end; each frame redraws.
        progressAnimator = ValueAnimator.ofFloat(0f, 360f);
        progressAnimator.setDuration(1000);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            progressAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        progressAnimator.start();
        invalidate();
    }

    private void stopProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching stops the animator but keeps the progress state, so reattaching starts the
        // spinner again.
        if (state == STATE_PROGRESS && progressAnimator == null)
            startProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopProgress();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With an outline style, a 1 dp inset keeps the 2 dp stroke, which is centred on the
        // rect's edge, inside the view.
        float inset = backStyle == Paint.Style.FILL ? 0 : dp(1);
        rect.set(inset, inset, width - inset, height - inset);
        // Corners are 6 dp but never more than half the height: a 48 px tall button at density 3
        // gets min(24, 18) = 18 px.
        float radius = Math.min(height / 2f, dp(6));

        int fill = state == STATE_RESULT ? (succeed ? succeedColor : failedColor) : backColor;
        backPaint.setColor(fill);
        // The result colour is always filled, whatever the idle style.
        backPaint.setStyle(state == STATE_RESULT ? Paint.Style.FILL : backStyle);
        backPaint.setStrokeWidth(dp(2));
        canvas.drawRoundRect(rect, radius, radius, backPaint);

        float cx = width / 2f;
        float cy = height / 2f;
        // Marks reach 0.28 of the shorter side out from the centre, e.g. 13.44 px on a 48 px tall
        // button.
        float size = Math.min(width, height) * 0.28f;
        switch (state) {
            case STATE_PROGRESS:
                // On a filled background the arc takes the text colour; on an outline it takes the
                // background colour, which is then the outline's colour.
                markPaint.setColor(backStyle == Paint.Style.FILL ? textColor : backColor);
                rect.set(cx - size, cy - size, cx + size, cy + size);
                // A 270° arc that starts at the animated angle, so the gap appears to rotate.
                canvas.drawArc(rect, progressAngle, 270, false, markPaint);
                break;
            case STATE_RESULT:
                markPaint.setColor(isDark(fill) ? Color.WHITE : Color.BLACK);
                markPath.reset();
                if (succeed) {
                    // The tick runs from the middle left down to a third of the size left of
                    // centre, then up to the right.
                    markPath.moveTo(cx - size, cy);
                    markPath.lineTo(cx - size / 3f, cy + size * 2f / 3f);
                    markPath.lineTo(cx + size, cy - size * 2f / 3f);
                } else {
                    float half = size * 0.75f;
                    markPath.moveTo(cx - half, cy - half);
                    markPath.lineTo(cx + half, cy + half);
                    markPath.moveTo(cx + half, cy - half);
                    markPath.lineTo(cx - half, cy + half);
                }
                canvas.drawPath(markPath, markPaint);
                break;
            default:
                // Only the idle state draws the text; progress and result replace it.
                super.onDraw(canvas);
                break;
        }
    }

    private static boolean isDark(int color) {
        // Weighted brightness from 0 to 1, where below 0.6 counts as dark: pure green gives 0.587
        // and so gets a white mark, while white gives 1.0 and a black mark.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.6;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

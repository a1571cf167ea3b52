/*
 * Fills a circle behind the TextView's own text and can ring it with an outline. Both paints start
 * from colour resources and can be changed with colour strings; each setter invalidates, so the
 * next draw uses the new value.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.wo.apppash.R;

/**
 * A TextView drawn on a filled circle with an optional outline, used for count badges. The view
 * is kept square so the circle fits, and the text is centred in it.
 */
public class CircularTextView extends AppCompatTextView {
    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline width in pixels; 0, the default, means no outline is drawn.
     */
    private float strokeWidth = 0;

    public CircularTextView(Context context) {
        super(context);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        solidPaint.setStyle(Paint.Style.FILL);
        solidPaint.setColor(ContextCompat.getColor(getContext(), R.color.circular_text_solid));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.circular_text_stroke));
        setGravity(Gravity.CENTER);
    }

    public void setStrokeWidth(int width) {
        // A negative width is clamped to 0, which turns the outline off.
        strokeWidth = Math.max(0, width);
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        strokePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setSolidColor(String color) {
        solidPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the larger measured size, e.g. 40×24 becomes 40×40; resolveSize still
        // lets an exact size from the parent win, so the view can end up non-square.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius follows the shorter side, so the circle fits even when the view is not
        // square.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(cx, cy, radius, solidPaint);
        if (strokeWidth > 0)
            canvas.drawCircle(cx, cy, Math.max(0, radius - strokeWidth / 2f), strokePaint);
        // The text is drawn last, on top of the circle.
        super.onDraw(canvas);
    }
}

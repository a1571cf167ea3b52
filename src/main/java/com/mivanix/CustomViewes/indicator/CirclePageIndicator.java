/*
 * Draws one circle per adapter page in a centred row, filled for the selected page and outlined
 * for the others. setViewPager moves two listeners from any earlier pager to the new one. A page
 * selection updates current and redraws. An adapter swap re-reads the current item and also
 * re-measures, because the page count sets the width. The count is read from the pager's adapter
 * at every measure and draw, and a missing pager or adapter counts as zero pages.
 */
package com.mivanix.CustomViewes.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of small circles under a ViewPager, one per page, the current page's filled. It follows
 * the pager given to setViewPager.
 */
public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of 4 dp and gap of 6 dp, stored in pixels from the display density.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int current;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            current = pager.getCurrentItem();
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 6 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outlined circles use a stroke one dp wide.
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        // Removing the listeners stops the old pager from still moving this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        // pager must not be null, because listeners are added to it right away.
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.addOnAdapterChangeListener(adapterListener);
        current = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int count() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        // The width is n diameters plus n - 1 gaps, 2 px of slack and the padding; e.g. 3 pages at
        // density 1 give 3 * 8 + 2 * 6 + 2 = 38 px. Math.max stops zero pages from subtracting a
        // gap.
        int width = (int) (getPaddingLeft() + getPaddingRight() + n * 2 * radius + Math.max(0, n - 1) * gap + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        // resolveSize keeps an exact or at-most size set by the parent and uses the computed size
        // otherwise.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        if (n == 0) {
            return;
        }
        float total = n * 2 * radius + (n - 1) * gap;
        // x starts at the first circle's centre: half the width left over after the row, plus one
        // radius. It then moves on by a diameter plus a gap for each circle.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(x, y, radius, i == current ? fillPaint : strokePaint);
            x += 2 * radius + gap;
        }
    }
}

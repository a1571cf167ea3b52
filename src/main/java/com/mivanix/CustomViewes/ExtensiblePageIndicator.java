/*
 * Takes the page count from the ViewPager's adapter and the current page from the pager's
 * selection callback. It redraws whenever a colour or the page changes. Sizes come from fixed dp
 * values: 8 dp dots with 6 dp gaps.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page dots of a ViewPager: one dot per page in the inactive colour, and the current page's dot
 * stretched into a bar in the active colour. The dots run in the layout direction, so the first
 * page is on the right in a right-to-left layout.
 */
public class ExtensiblePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float diameter;
    private final float gap;
    private int activeColor = Color.WHITE;
    private int inActiveColor = Color.GRAY;
    private ViewPager viewPager;
    private int current = 0;

    public ExtensiblePageIndicator(Context context) {
        this(context, null);
    }

    public ExtensiblePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtensiblePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        diameter = 8 * density;
        gap = 6 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setIndicatorActiveColor(int color) {
        activeColor = color;
        invalidate();
    }

    public void setIndicatorInActiveColor(int color) {
        inActiveColor = color;
        invalidate();
    }

    /**
     * The old pager's listener is removed so that pager can no longer move the dots; requestLayout
     * is needed because the width depends on the new pager's page count.
     */
    public void initViewPager(ViewPager pager) {
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        current = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * No pager or no adapter counts as zero pages, which measures to nothing but padding and draws
     * nothing.
     */
    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null)
            return 0;
        return viewPager.getAdapter().getCount();
    }

    private float dotsWidth(int count) {
        if (count == 0)
            return 0;
        // Makes room for every dot and the gaps between them, plus one extra diameter for the
        // stretched bar; at density 2 (16 px dots, 12 px gaps) three pages need 48 + 24 + 16 = 88
        // px. Because the bar's room is always reserved, a page change needs only a redraw.
        return count * diameter + (count - 1) * gap + diameter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(dotsWidth(getCount())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(diameter) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0)
            return;
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Centres the row inside the padding; x is the left edge of the first slot drawn.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth(count)) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2;
        // A corner radius of half the height makes each dot a circle and the bar a pill.
        float radius = diameter / 2;
        for (int i = 0; i < count; i++) {
            // In RTL the slots are walked from the last page, so page 0 lands at the right.
            int page = rtl ? count - 1 - i : i;
            // Tracing the 88 px example with page 1 current in LTR, the slots span 0–16, 28–60 and
            // 72–88.
            float width = page == current ? 2 * diameter : diameter;
            paint.setColor(page == current ? activeColor : inActiveColor);
            rect.set(x, top, x + width, top + diameter);
            canvas.drawRoundRect(rect, radius, radius, paint);
            x += width + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the settled page is drawn, so a scroll in progress changes nothing.
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The dots do not depend on the scroll state.
    }
}

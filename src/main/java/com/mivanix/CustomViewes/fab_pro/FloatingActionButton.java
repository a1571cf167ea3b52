/*
 * Paints a circle behind a centred image and scales the whole view between full size and zero to
 * show or hide it. Every constructor ends in init, which reads both colours from resources, sets
 * the elevation and builds the background. The colour setters rebuild the background, so it always
 * uses the latest pair. show and hide cancel any running scale animation first, so quick
 * successive calls end in the last call's state.
 */
package com.mivanix.CustomViewes.fab_pro;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.wo.apppash.R;

/**
 * A round floating button: its icon (android:src or setImageDrawable) centred on a filled circle
 * of colorNormal, colorPressed while touched. show and hide grow it in and shrink it away.
 */
public class FloatingActionButton extends AppCompatImageButton {
    private static final int ANIMATION_MS = 200;
    private int colorNormal;
    private int colorPressed;

    public FloatingActionButton(Context context) {
        super(context);
        init(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        colorNormal = ContextCompat.getColor(context, R.color.fab_color_normal);
        colorPressed = ContextCompat.getColor(context, R.color.fab_color_pressed);
        setScaleType(ImageView.ScaleType.CENTER);
        // Converts 6 dp into pixels; e.g. at density 2 the elevation is 12 px.
        setElevation(6 * getResources().getDisplayMetrics().density);
        updateBackground();
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        // A StateListDrawable uses the first entry whose states match, and the empty state set
        // matches anything, so the pressed circle has to be added before the default one.
        states.addState(new int[]{}, circle(colorNormal));
        setBackground(states);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }

    public void show(boolean animate) {
        // Cancelling hide's animation here also drops its end action, which only runs when an
        // animation ends normally, so the button cannot turn INVISIBLE after this call has made it
        // visible.
        animate().cancel();
        setVisibility(View.VISIBLE);
        if (animate) {
            animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).start();
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public void hide(boolean animate) {
        animate().cancel();
        if (animate) {
            animate().scaleX(0f).scaleY(0f).setDuration(ANIMATION_MS)
                    .withEndAction(() -> setVisibility(View.INVISIBLE)).start();
        } else {
            setScaleX(0f);
            setScaleY(0f);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so neighbouring
            // views do not shift.
            setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Keeps one context, one colour and one loaded drawable between calls; get returns the tinted
 * wrapper once tint has run, and otherwise the plain mutated drawable.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Fluent tinting of a drawable resource:
 * DrawableHelper.withContext(ctx).withColor("#ff0000").withDrawable(R.drawable.x).tint().get()
 */
public class DrawableHelper {
    private final Context context;
    /**
     * Stays black until withColor is called; a colour set after tint takes effect only when tint
     * is called again.
     */
    private int color = Color.BLACK;
    private Drawable drawable;
    private Drawable wrapped;

    private DrawableHelper(Context context) {
        this.context = context;
    }

    public static DrawableHelper withContext(Context context) {
        return new DrawableHelper(context);
    }

    public DrawableHelper withColor(String color) {
        this.color = Color.parseColor(color);
        return this;
    }

    public DrawableHelper withDrawable(int drawableRes) {
        Drawable loaded = ContextCompat.getDrawable(context, drawableRes);
        if (loaded == null)
            throw new IllegalArgumentException("No drawable " + drawableRes);
        // mutate gives this drawable its own state, so tinting it leaves other drawables from the
        // same resource unchanged; loading a new drawable drops any earlier tint.
        drawable = loaded.mutate();
        wrapped = null;
        return this;
    }

    public DrawableHelper tint() {
        if (drawable == null)
            throw new IllegalStateException("withDrawable must be called before tint");
        wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        return this;
    }

    public Drawable get() {
        if (drawable == null)
            throw new IllegalStateException("withDrawable must be called before get");
        return wrapped != null ? wrapped : drawable;
    }
}

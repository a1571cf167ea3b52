/*
 * Builds a rectangle GradientDrawable with one corner radius on all corners, a fill colour and an
 * outline; all sizes are in pixels.
 */
package com.mivanix.CustomViewes;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain shape backgrounds built in code.
 */
public class StyleShape {

    private StyleShape() {
    }

    public static Drawable StrockShape(int strokeWidth, int cornerRadius, int strokeColor, int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        shape.setColor(fillColor);
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }
}

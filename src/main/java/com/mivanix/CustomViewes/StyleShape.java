package com.mivanix.CustomViewes;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain shape backgrounds built in code.
 */
public class StyleShape {

    private StyleShape() {
    }

    /**
     * A rectangle filled with fillColor and outlined with strokeColor.
     *
     * @param strokeWidth  outline width in pixels
     * @param cornerRadius corner radius in pixels
     */
    public static Drawable StrockShape(int strokeWidth, int cornerRadius, int strokeColor, int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        shape.setColor(fillColor);
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }
}

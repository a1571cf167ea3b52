/*
 * Draws one text with a single Paint, centred both ways in the bounds. Each setter changes the
 * paint or the text and then calls invalidateSelf, so a view hosting the drawable redraws. The
 * intrinsic size is measured from the current text and paint, so it follows the latest setters.
 * Alpha and colour filter are applied to the same paint.
 */
package com.mivanix.CustomViewes.fab_pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A drawable showing a short text, such as an icon-font glyph, centred in its bounds; used as a
 * menu icon. Changing the text, colour, size or font redraws it where it is shown.
 */
public class TextDrawer extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextDrawer(Context context) {
        this.context = context;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        // Sizes are given in sp; setTextSize converts them with the display metrics, so 20 sp at a
        // scaled density of 2 becomes a 40 px paint size.
        setTextSize(20);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent puts the glyph's vertical
        // middle on the centre of the bounds.
        float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The width is never less than the text size, so a narrow glyph or an empty text still
        // gets a box at least as wide as the text size; e.g. a 30 px-wide glyph at size 40 reports
        // 40.
        return (int) Math.ceil(Math.max(paint.measureText(text), paint.getTextSize()));
    }

    @Override
    public int getIntrinsicHeight() {
        // Font spacing, the paint's recommended line height, gives the height.
        return (int) Math.ceil(paint.getFontSpacing());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the glyph pixels are drawn and the rest of the bounds stays clear, so the drawable
        // reports TRANSLUCENT.
        return PixelFormat.TRANSLUCENT;
    }
}

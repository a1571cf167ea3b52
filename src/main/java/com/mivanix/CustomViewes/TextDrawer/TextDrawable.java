/*
 * Draws a filled oval in one colour with a white, centred text over it, the text size following
 * the bounds at each draw. A Builder collects font, intrinsic size, text and colour; buildRound
 * sets text and colour last and hands the builder to the private constructor, which copies the
 * values into fields and paints, so later builder calls leave a built drawable unchanged. Width
 * and height stay -1 unless set, and the getters report them as is; -1 is the Drawable convention
 * for having no intrinsic size.
 */
package com.mivanix.CustomViewes.TextDrawer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A filled circle with a short text (e.g. a name's first letter) in white at its centre, built
 * with builder().beginConfig()...endConfig().buildRound(text, color).
 */
public class TextDrawable extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder) {
        super(new OvalShape());
        getPaint().setColor(builder.color);
        text = builder.text;
        width = builder.width;
        height = builder.height;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (builder.font != null)
            textPaint.setTypeface(builder.font);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is drawn in the shape paint's colour first, so the text lands on top of it.
        super.draw(canvas);
        Rect r = getBounds();
        // Half the smaller side, so the letter fits the circle.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline below
        // the centre; e.g. ascent -30 and descent 8 give (8 - 30) / 2 = -11, and the baseline sits
        // 11 px below the centre.
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        private Typeface font;
        private int width = -1;
        private int height = -1;
        private String text = "";
        private int color = Color.GRAY;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            // A null text becomes empty, so draw always has a string to pass to drawText.
            this.text = text == null ? "" : text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}

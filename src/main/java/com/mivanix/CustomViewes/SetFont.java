/*
 * Walks the view tree depth first, replacing the typeface of each TextView while keeping its
 * current style.
 */
package com.mivanix.CustomViewes;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Puts one Typeface on every TextView of a view tree (buttons and edit texts included).
 */
public class SetFont {

    private SetFont() {
    }

    public static void applyTypeface(View root, Typeface typeface) {
        if (root == null || typeface == null)
            return;
        if (root instanceof TextView) {
            TextView textView = (TextView) root;
            Typeface current = textView.getTypeface();
            // Passing the old style keeps bold or italic, and a TextView with no typeface gets
            // NORMAL; views that are neither TextView nor ViewGroup are left alone.
            textView.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}

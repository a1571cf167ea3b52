// Stand-in for the dialog chrome that the date and time pickers of the com.wdullaer.materialdatetimepicker Jalali fork share (not served by any registry): only what those two dialogs use.
package com.wdullaer.materialdatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.function.IntConsumer;

/**
 * What the date and time picker dialogs share: the settings the app makes (title, theme,
 * vibration, dismiss on pause, font, accent colour), kept across recreation, and the dialog around
 * the row of wheels: the title on the accent colour, OK (which calls {@link #onOk()}) and Cancel.
 * Public only because the two dialogs sit in other packages.
 */
public abstract class PickerDialog extends DialogFragment {

    private String title;
    private boolean themeDark;
    private boolean vibrate = true;
    private boolean dismissOnPause;
    private Typeface font;
    private int accentColor = Color.parseColor("#009688");

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public void vibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void dismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    /** The row of wheels the dialog shows. */
    protected abstract LinearLayout makeWheels(Context context);

    /** OK: hands the picked value to the listener. */
    protected abstract void onOk();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            themeDark = savedInstanceState.getBoolean("theme_dark");
            vibrate = savedInstanceState.getBoolean("vibrate");
            dismissOnPause = savedInstanceState.getBoolean("dismiss_on_pause");
            accentColor = savedInstanceState.getInt("accent");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putBoolean("theme_dark", themeDark);
        outState.putBoolean("vibrate", vibrate);
        outState.putBoolean("dismiss_on_pause", dismissOnPause);
        outState.putInt("accent", accentColor);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout wheels = makeWheels(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeDark
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setView(wheels);
        if (title != null) {
            builder.setCustomTitle(makeTitle(context));
        }
        builder.setPositiveButton(android.R.string.ok, (d, which) -> onOk());
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            styleButton(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            styleButton(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        });
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) {
            dismiss();
        }
    }

    /** A wheel from min to max (shown as names when given) at value; a turn goes to onChange. */
    protected NumberPicker wheel(Context context, int min, int max, String[] names, int value, IntConsumer onChange) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            onChange.accept(newVal);
            if (vibrate) {
                p.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
            }
        });
        // Wheels only: no typing, which NumberPicker would not commit until focus moves.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /** The wheels side by side, each as wide as the others. */
    protected static LinearLayout row(Context context, NumberPicker... pickers) {
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        wheels.setPadding(padding, padding, padding, padding);
        for (NumberPicker picker : pickers) {
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        return wheels;
    }

    private TextView makeTitle(Context context) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(accentColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        titleView.setPadding(padding, padding, padding, padding);
        if (font != null) {
            titleView.setTypeface(font);
        }
        return titleView;
    }

    private void styleButton(Button button) {
        if (button == null) {
            return;
        }
        button.setTextColor(accentColor);
        if (font != null) {
            button.setTypeface(font);
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}

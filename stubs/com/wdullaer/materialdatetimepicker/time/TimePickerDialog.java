// Stand-in for the time picker of the com.wdullaer.materialdatetimepicker Jalali fork (not served by any registry): only the members this app calls.
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * A dialog to pick a time of day with wheels: hour, minute, second (when enabled) and, in
 * 12-hour mode, AM/PM. OK passes the time to the {@link OnTimeSetListener} with the hour as
 * 0-23; the second is 0 when the seconds wheel is off.
 */
public class TimePickerDialog extends DialogFragment {

    public enum Type {
        JALALI
    }

    public enum Version {
        VERSION_1
    }

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_SECOND = "second";
    private static final String KEY_IS_24 = "is24";
    private static final String KEY_SECONDS = "seconds";
    private static final String KEY_TITLE = "title";
    private static final String KEY_THEME_DARK = "theme_dark";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_DISMISS_ON_PAUSE = "dismiss_on_pause";
    private static final String KEY_ACCENT = "accent";

    private OnTimeSetListener callback;
    private Type type = Type.JALALI;
    private Version version = Version.VERSION_1;
    private int hourOfDay;
    private int minute;
    private int second;
    private boolean is24HourMode;
    private boolean secondsEnabled;
    private String title;
    private boolean themeDark;
    private boolean vibrate = true;
    private boolean dismissOnPause;
    private Typeface font;
    private int accentColor = Color.parseColor("#009688");

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(Type type, OnTimeSetListener callback,
                                               int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.type = type;
        dialog.callback = callback;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setFont(Typeface font) {
        this.font = font;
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

    public void enableSeconds(boolean enableSeconds) {
        this.secondsEnabled = enableSeconds;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hourOfDay = savedInstanceState.getInt(KEY_HOUR);
            minute = savedInstanceState.getInt(KEY_MINUTE);
            second = savedInstanceState.getInt(KEY_SECOND);
            is24HourMode = savedInstanceState.getBoolean(KEY_IS_24);
            secondsEnabled = savedInstanceState.getBoolean(KEY_SECONDS);
            title = savedInstanceState.getString(KEY_TITLE);
            themeDark = savedInstanceState.getBoolean(KEY_THEME_DARK);
            vibrate = savedInstanceState.getBoolean(KEY_VIBRATE);
            dismissOnPause = savedInstanceState.getBoolean(KEY_DISMISS_ON_PAUSE);
            accentColor = savedInstanceState.getInt(KEY_ACCENT);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_HOUR, hourOfDay);
        outState.putInt(KEY_MINUTE, minute);
        outState.putInt(KEY_SECOND, second);
        outState.putBoolean(KEY_IS_24, is24HourMode);
        outState.putBoolean(KEY_SECONDS, secondsEnabled);
        outState.putString(KEY_TITLE, title);
        outState.putBoolean(KEY_THEME_DARK, themeDark);
        outState.putBoolean(KEY_VIBRATE, vibrate);
        outState.putBoolean(KEY_DISMISS_ON_PAUSE, dismissOnPause);
        outState.putInt(KEY_ACCENT, accentColor);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // Hours, minutes and seconds read left to right in every language.
        wheels.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        int padding = dp(context, 16);
        wheels.setPadding(padding, padding, padding, padding);

        final NumberPicker hourPicker = new NumberPicker(context);
        final NumberPicker amPmPicker = new NumberPicker(context);
        if (is24HourMode) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setDisplayedValues(twoDigits(0, 23));
            hourPicker.setValue(hourOfDay);
        } else {
            // 12, 1, 2, ... 11 for the hours 0-11 of each half-day.
            String[] hours = new String[12];
            for (int i = 0; i < 12; i++) {
                hours[i] = String.valueOf(i == 0 ? 12 : i);
            }
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(11);
            hourPicker.setDisplayedValues(hours);
            hourPicker.setValue(hourOfDay % 12);
            amPmPicker.setMinValue(0);
            amPmPicker.setMaxValue(1);
            amPmPicker.setDisplayedValues(DateFormatSymbols.getInstance(Locale.getDefault()).getAmPmStrings());
            amPmPicker.setValue(hourOfDay < 12 ? 0 : 1);
            amPmPicker.setWrapSelectorWheel(false);
        }
        NumberPicker.OnValueChangeListener hourListener = (picker, oldVal, newVal) -> {
            hourOfDay = is24HourMode ? hourPicker.getValue() : amPmPicker.getValue() * 12 + hourPicker.getValue();
            tick(picker);
        };
        hourPicker.setOnValueChangedListener(hourListener);
        amPmPicker.setOnValueChangedListener(hourListener);
        addWheel(wheels, hourPicker);

        NumberPicker minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setDisplayedValues(twoDigits(0, 59));
        minutePicker.setValue(minute);
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            minute = newVal;
            tick(picker);
        });
        addWheel(wheels, minutePicker);

        if (secondsEnabled) {
            NumberPicker secondPicker = new NumberPicker(context);
            secondPicker.setMinValue(0);
            secondPicker.setMaxValue(59);
            secondPicker.setDisplayedValues(twoDigits(0, 59));
            secondPicker.setValue(second);
            secondPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                second = newVal;
                tick(picker);
            });
            addWheel(wheels, secondPicker);
        }
        if (!is24HourMode) {
            addWheel(wheels, amPmPicker);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeDark
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setView(wheels);
        if (title != null) {
            builder.setCustomTitle(makeTitle(context));
        }
        builder.setPositiveButton(android.R.string.ok, (d, which) -> {
            if (callback != null) {
                callback.onTimeSet(TimePickerDialog.this, hourOfDay, minute, secondsEnabled ? second : 0);
            }
        });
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

    private static void addWheel(LinearLayout wheels, NumberPicker picker) {
        // Wheels only: no typing, which NumberPicker would not commit until focus moves.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(picker, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    private static String[] twoDigits(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            values[i - from] = String.format(Locale.getDefault(), "%02d", i);
        }
        return values;
    }

    private void tick(View view) {
        if (vibrate) {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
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

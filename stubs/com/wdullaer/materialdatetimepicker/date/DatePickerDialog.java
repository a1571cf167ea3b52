// Stand-in for the date picker of the com.wdullaer.materialdatetimepicker Jalali fork (not served by any registry): only the members this app calls.
package com.wdullaer.materialdatetimepicker.date;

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

import com.wdullaer.materialdatetimepicker.JalaliCalendar;

import java.util.Calendar;

/**
 * A dialog to pick a Jalali date with three wheels (day, month, year). OK passes the picked
 * date to the {@link OnDateSetListener}, with the month counted from 0 (0 = Farvardin).
 */
public class DatePickerDialog extends DialogFragment {

    public enum Type {
        JALALI
    }

    public enum Version {
        VERSION_1
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };
    private static final int YEAR_SPAN = 100;

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_TITLE = "title";
    private static final String KEY_THEME_DARK = "theme_dark";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_DISMISS_ON_PAUSE = "dismiss_on_pause";
    private static final String KEY_YEAR_FIRST = "year_first";
    private static final String KEY_ACCENT = "accent";

    private OnDateSetListener callback;
    private Type type = Type.JALALI;
    private Version version = Version.VERSION_1;
    private int year;
    private int month;
    private int day;
    private String title;
    private boolean themeDark;
    private boolean vibrate = true;
    private boolean dismissOnPause;
    private boolean yearPickerFirst;
    private Typeface font;
    private int accentColor = Color.parseColor("#009688");

    private NumberPicker dayPicker;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(Type type, OnDateSetListener callback,
                                               int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.type = type;
        dialog.callback = callback;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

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

    public void showYearPickerFirst(boolean yearPickerFirst) {
        this.yearPickerFirst = yearPickerFirst;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt(KEY_YEAR);
            month = savedInstanceState.getInt(KEY_MONTH);
            day = savedInstanceState.getInt(KEY_DAY);
            title = savedInstanceState.getString(KEY_TITLE);
            themeDark = savedInstanceState.getBoolean(KEY_THEME_DARK);
            vibrate = savedInstanceState.getBoolean(KEY_VIBRATE);
            dismissOnPause = savedInstanceState.getBoolean(KEY_DISMISS_ON_PAUSE);
            yearPickerFirst = savedInstanceState.getBoolean(KEY_YEAR_FIRST);
            accentColor = savedInstanceState.getInt(KEY_ACCENT);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_YEAR, year);
        outState.putInt(KEY_MONTH, month);
        outState.putInt(KEY_DAY, day);
        outState.putString(KEY_TITLE, title);
        outState.putBoolean(KEY_THEME_DARK, themeDark);
        outState.putBoolean(KEY_VIBRATE, vibrate);
        outState.putBoolean(KEY_DISMISS_ON_PAUSE, dismissOnPause);
        outState.putBoolean(KEY_YEAR_FIRST, yearPickerFirst);
        outState.putInt(KEY_ACCENT, accentColor);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();

        NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(Math.max(1, year - YEAR_SPAN));
        yearPicker.setMaxValue(year + YEAR_SPAN);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);

        NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(MONTH_NAMES);
        monthPicker.setValue(month);

        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        updateDayRange();
        dayPicker.setValue(day);

        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            year = newVal;
            updateDayRange();
            tick(picker);
        });
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            month = newVal;
            updateDayRange();
            tick(picker);
        });
        dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            day = newVal;
            tick(picker);
        });

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        wheels.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        NumberPicker[] order = yearPickerFirst
                ? new NumberPicker[]{yearPicker, monthPicker, dayPicker}
                : new NumberPicker[]{dayPicker, monthPicker, yearPicker};
        for (NumberPicker picker : order) {
            // Wheels only: no typing, which NumberPicker would not commit until focus moves.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(picker, wheelParams);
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
                callback.onDateSet(DatePickerDialog.this, year, month, day);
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

    private void updateDayRange() {
        Calendar calendar = JalaliCalendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > length) {
            day = length;
        }
        dayPicker.setMaxValue(length);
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

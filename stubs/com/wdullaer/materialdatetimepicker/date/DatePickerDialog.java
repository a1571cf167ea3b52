// Stand-in for the date picker of the com.wdullaer.materialdatetimepicker Jalali fork (not served by any registry): only the members this app calls.
package com.wdullaer.materialdatetimepicker.date;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wdullaer.materialdatetimepicker.JalaliCalendar;
import com.wdullaer.materialdatetimepicker.PickerDialog;

import java.util.Calendar;

/**
 * A dialog to pick a Jalali date with three wheels (day, month, year). OK passes the picked
 * date to the {@link OnDateSetListener}, with the month counted from 0 (0 = Farvardin).
 */
public class DatePickerDialog extends PickerDialog {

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

    private OnDateSetListener callback;
    private int year;
    private int month;
    private int day;
    private boolean yearPickerFirst;

    private NumberPicker dayPicker;

    public static DatePickerDialog newInstance(Type type, OnDateSetListener callback,
                                               int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    /**
     * In the library this opens the dialog on its year list; here it only puts the year wheel
     * first in the row, ahead of month and day, where otherwise the order is day, month, year.
     */
    public void showYearPickerFirst(boolean yearPickerFirst) {
        this.yearPickerFirst = yearPickerFirst;
    }

    /** The stand-in has one look, whatever the version. */
    public void setVersion(Version version) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("year");
            month = savedInstanceState.getInt("month");
            day = savedInstanceState.getInt("day");
            yearPickerFirst = savedInstanceState.getBoolean("year_first");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);
        outState.putBoolean("year_first", yearPickerFirst);
    }

    @Override
    protected LinearLayout makeWheels(Context context) {
        NumberPicker yearPicker = wheel(context, Math.max(1, year - YEAR_SPAN), year + YEAR_SPAN, null, year, v -> {
            year = v;
            dayPicker.setMaxValue(dayCount());
        });
        yearPicker.setWrapSelectorWheel(false);
        NumberPicker monthPicker = wheel(context, 0, 11, MONTH_NAMES, month, v -> {
            month = v;
            dayPicker.setMaxValue(dayCount());
        });
        int days = dayCount();
        dayPicker = wheel(context, 1, days, null, day, v -> day = v);
        return yearPickerFirst ? row(context, yearPicker, monthPicker, dayPicker)
                : row(context, dayPicker, monthPicker, yearPicker);
    }

    @Override
    protected void onOk() {
        if (callback != null) {
            callback.onDateSet(this, year, month, day);
        }
    }

    /** The number of days in the picked month; the picked day is cut to it. */
    private int dayCount() {
        Calendar calendar = JalaliCalendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.min(day, length);
        return length;
    }
}

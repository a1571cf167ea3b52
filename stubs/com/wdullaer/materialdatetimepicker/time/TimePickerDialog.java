// Stand-in for the time picker of the com.wdullaer.materialdatetimepicker Jalali fork (not served by any registry): only the members this app calls.
package com.wdullaer.materialdatetimepicker.time;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wdullaer.materialdatetimepicker.PickerDialog;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A dialog to pick a time of day with wheels: hour, minute, second (when enabled) and, in
 * 12-hour mode, AM/PM. OK passes the time to the {@link OnTimeSetListener} with the hour as
 * 0-23; the second is 0 when the seconds wheel is off.
 */
public class TimePickerDialog extends PickerDialog {

    public enum Type {
        JALALI
    }

    public enum Version {
        VERSION_1
    }

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener callback;
    private int hourOfDay;
    private int minute;
    private int second;
    private boolean is24HourMode;
    private boolean secondsEnabled;

    public static TimePickerDialog newInstance(Type type, OnTimeSetListener callback,
                                               int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void enableSeconds(boolean enableSeconds) {
        this.secondsEnabled = enableSeconds;
    }

    /** The stand-in has one look, whatever the version. */
    public void setVersion(Version version) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hourOfDay = savedInstanceState.getInt("hour");
            minute = savedInstanceState.getInt("minute");
            second = savedInstanceState.getInt("second");
            is24HourMode = savedInstanceState.getBoolean("is24");
            secondsEnabled = savedInstanceState.getBoolean("seconds");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("hour", hourOfDay);
        outState.putInt("minute", minute);
        outState.putInt("second", second);
        outState.putBoolean("is24", is24HourMode);
        outState.putBoolean("seconds", secondsEnabled);
    }

    @Override
    protected LinearLayout makeWheels(Context context) {
        List<NumberPicker> wheels = new ArrayList<>();
        if (is24HourMode) {
            wheels.add(wheel(context, 0, 23, twoDigits(23), hourOfDay, v -> hourOfDay = v));
        } else {
            // 12, 1, 2, ... 11 for the hours 0-11 of each half-day.
            String[] hours = new String[12];
            for (int i = 0; i < 12; i++) {
                hours[i] = String.valueOf(i == 0 ? 12 : i);
            }
            wheels.add(wheel(context, 0, 11, hours, hourOfDay % 12, v -> hourOfDay = hourOfDay / 12 * 12 + v));
        }
        wheels.add(wheel(context, 0, 59, twoDigits(59), minute, v -> minute = v));
        if (secondsEnabled) {
            wheels.add(wheel(context, 0, 59, twoDigits(59), second, v -> second = v));
        }
        if (!is24HourMode) {
            NumberPicker amPm = wheel(context, 0, 1, DateFormatSymbols.getInstance(Locale.getDefault()).getAmPmStrings(),
                    hourOfDay < 12 ? 0 : 1, v -> hourOfDay = v * 12 + hourOfDay % 12);
            amPm.setWrapSelectorWheel(false);
            wheels.add(amPm);
        }
        LinearLayout row = row(context, wheels.toArray(new NumberPicker[0]));
        // Hours, minutes and seconds read left to right in every language.
        row.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        return row;
    }

    @Override
    protected void onOk() {
        if (callback != null) {
            callback.onTimeSet(this, hourOfDay, minute, secondsEnabled ? second : 0);
        }
    }

    /** 00, 01, ... up to max. */
    private static String[] twoDigits(int max) {
        String[] values = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            values[i] = String.format(Locale.getDefault(), "%02d", i);
        }
        return values;
    }
}

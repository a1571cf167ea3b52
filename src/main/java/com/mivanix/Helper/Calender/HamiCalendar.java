/*
 * Converts dates between the Gregorian and Shamsi calendars and formats them as numeric dates, as
 * weekday-day-month-year text, or as "time ago" strings. The Date-based methods read year, month
 * and day through Calendar and pass them to gregorianToJalali, which returns {year, month, day}.
 * jalaliToGregorian goes the other way using the same day-count arithmetic.
 */
package com.mivanix.Helper.Calender;

import android.content.Context;

import com.wo.apppash.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Shamsi (Jalali, solar hijri) dates. The conversion is arithmetic over day counts with the
 * 33-year leap cycle, exact for the years the app meets (about 1178 to 1633 Shamsi). All fields
 * are taken in the device's time zone; numbers are written with Latin digits.
 */
public class HamiCalendar {
    /**
     * Indexed by the Shamsi month minus one.
     */
    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /**
     * Indexed by DAY_OF_WEEK - 1, so Calendar.SUNDAY (1) uses index 0 and Calendar.SATURDAY (7)
     * uses index 6.
     */
    private static final String[] WEEKDAY_NAMES = {
            "یک‌شنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنج‌شنبه", "جمعه", "شنبه"};
    /**
     * Days before each month in a common year; the leap day is added through gy2 in
     * gregorianToJalali.
     */
    private static final int[] GREGORIAN_DAYS_BEFORE = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    private HamiCalendar() {
    }

    /**
     * 20 March 2024 gives "1403/01/01".
     */
    public static String getCurrentShamsidateHalf(Date date) {
        int[] j = toJalali(date);
        return j[0] + "/" + twoDigits(j[1]) + "/" + twoDigits(j[2]);
    }

    public static String getCurrentShamsidateFull(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int[] j = toJalali(date);
        // The day is not padded, so the text reads weekday, 1, the first month's name, then 1403.
        return WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " " + j[2] + " " + MONTH_NAMES[j[1] - 1] + " " + j[0];
    }

    public static String getGregorainDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Month and day are padded to two digits, as in "2024/03/20".
        return calendar.get(Calendar.YEAR) + "/" + twoDigits(calendar.get(Calendar.MONTH) + 1) + "/" + twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String getBeforeDate(Date date, Context context) {
        // A future date gives a negative count, which falls into the "now" branch. Months are
        // counted as 30 days and years as 365, so 45 days gives 1 month and 400 days gives 1 year.
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60)
            return context.getString(R.string.before_date_now);
        long minutes = seconds / 60;
        if (minutes < 60)
            return context.getString(R.string.before_date_minutes, String.valueOf(minutes));
        long hours = minutes / 60;
        if (hours < 24)
            return context.getString(R.string.before_date_hours, String.valueOf(hours));
        long days = hours / 24;
        if (days < 30)
            return context.getString(R.string.before_date_days, String.valueOf(days));
        if (days < 365)
            return context.getString(R.string.before_date_months, String.valueOf(days / 30));
        return context.getString(R.string.before_date_years, String.valueOf(days / 365));
    }

    public static int[] toJalali(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return gregorianToJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static int[] gregorianToJalali(int gy, int gm, int gd) {
        // Days since a fixed epoch, counting Gregorian leap days up to the current year (the
        // year after, from March on, so this year's 29 February counts).
        int gy2 = gm > 2 ? gy + 1 : gy;
        // For 2024-03-20: gy2 is 2025, and 355666 + 738760 + 507 - 21 + 6 + 20 + 59 = 1094997.
        long days = 355666L + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + GREGORIAN_DAYS_BEFORE[gm - 1];
        // 12053 days = 33 Shamsi years (8 leap years); 1461 days = 4 years (1 leap).
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // The first year of a 4-year block holds days 0 to 365. Day 366 therefore becomes year +1,
        // day 0.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            // The first six months have 31 days.
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            // Day 365 of a leap year falls here as month 12, day 30.
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    public static int[] jalaliToGregorian(int jy, int jm, int jd) {
        // For 1403/1/1, y is 2998 and days is 739330. That is 5 periods of 400 years plus 8845
        // days, then 6 blocks of 1461 days plus 79 days, which gives gd 80 in 2024. The month walk
        // below turns that into March 20.
        long y = jy + 1595L;
        long days = -355668L + 365L * y + (y / 33) * 8 + ((y % 33) + 3) / 4 + jd
                + (jm < 7 ? (jm - 1) * 31L : (jm - 7) * 30L + 186);
        // 146097 days = 400 Gregorian years; 36524 = a century without its 400-year leap day.
        long gy = 400 * (days / 146097);
        days %= 146097;
        // After the first century of a 400-year period, the missing century leap day shifts the
        // count, which the decrement and increment undo.
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365)
                days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = (int) days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        // Takes whole months off gd until it fits; 80 in a leap year loses 31 and 29, leaving
        // March 20.
        while (gm < 12 && gd > monthDays[gm]) {
            gd -= monthDays[gm];
            gm++;
        }
        return new int[]{(int) gy, gm + 1, gd};
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}

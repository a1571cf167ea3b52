// Stand-in for the Jalali calendar of the com.wdullaer.materialdatetimepicker Jalali fork (not served by any registry): only the members this app calls.
package com.wdullaer.materialdatetimepicker;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A {@link Calendar} in the Jalali (Persian solar) calendar: YEAR, MONTH (0 = Farvardin) and
 * DAY_OF_MONTH are Jalali. Months 1-6 have 31 days, 7-11 have 30, and Esfand has 29, or 30 in a
 * leap year.
 *
 * <p>Leap years follow the 33-year cycle (years whose remainder mod 33 is 1, 5, 9, 13, 17, 22, 26
 * or 30), which matches the astronomical calendar for the years 1210-1634 (1831-2255 CE). Days
 * are counted from 1 Farvardin 1400 = 21 March 2021.
 *
 * <p>The time is computed from YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and
 * MILLISECOND; out-of-range values carry over (lenient).
 */
public class JalaliCalendar extends Calendar {

    private static final long serialVersionUID = 1L;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final long EPOCH_DAY_OF_1400 = 18707;
    private static final int[] LEAP_REMAINDERS = {1, 5, 9, 13, 17, 22, 26, 30};

    // Per field: minimum, greatest minimum, least maximum, maximum.
    private static final int[][] LIMITS = {
            {1, 1, 1, 1},                                   // ERA (only AP)
            {1, 1, 292269054, 292269054},                   // YEAR
            {0, 0, 11, 11},                                 // MONTH
            {1, 1, 52, 53},                                 // WEEK_OF_YEAR
            {0, 0, 4, 6},                                   // WEEK_OF_MONTH
            {1, 1, 29, 31},                                 // DAY_OF_MONTH
            {1, 1, 365, 366},                               // DAY_OF_YEAR
            {SUNDAY, SUNDAY, SATURDAY, SATURDAY},           // DAY_OF_WEEK
            {1, 1, 4, 5},                                   // DAY_OF_WEEK_IN_MONTH
            {AM, AM, PM, PM},                               // AM_PM
            {0, 0, 11, 11},                                 // HOUR
            {0, 0, 23, 23},                                 // HOUR_OF_DAY
            {0, 0, 59, 59},                                 // MINUTE
            {0, 0, 59, 59},                                 // SECOND
            {0, 0, 999, 999},                               // MILLISECOND
            {-13 * 3600000, -13 * 3600000, 14 * 3600000, 14 * 3600000}, // ZONE_OFFSET
            {0, 0, 0, 2 * 3600000},                         // DST_OFFSET
    };

    public static Calendar getInstance() {
        return new JalaliCalendar();
    }

    public JalaliCalendar() {
        super(TimeZone.getDefault(), Locale.getDefault());
        setTimeInMillis(System.currentTimeMillis());
    }

    // ---- Jalali arithmetic ----

    private static boolean isLeapYear(long year) {
        int r = (int) Math.floorMod(year, 33L);
        for (int leap : LEAP_REMAINDERS) {
            if (leap == r) {
                return true;
            }
        }
        return false;
    }

    private static long leapYearsBefore(long year) {
        long count = Math.floorDiv(year, 33L) * LEAP_REMAINDERS.length;
        int r = (int) Math.floorMod(year, 33L);
        for (int leap : LEAP_REMAINDERS) {
            if (leap < r) {
                count++;
            }
        }
        return count;
    }

    private static long yearStart(long year) {
        return 365 * year + leapYearsBefore(year);
    }

    private static int monthStart(int month) {
        return month <= 6 ? 31 * month : 186 + 30 * (month - 6);
    }

    private static int monthLength(long year, int month) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        return isLeapYear(year) ? 30 : 29;
    }

    private static long toEpochDay(long year, int month, long day) {
        return EPOCH_DAY_OF_1400 + yearStart(year) - yearStart(1400) + monthStart(month) + day - 1;
    }

    private static long[] fromEpochDay(long epochDay) {
        long n = epochDay - EPOCH_DAY_OF_1400 + yearStart(1400);
        // A Jalali year is 365 + 8/33 days on average: estimate, then correct.
        long year = Math.floorDiv(n * 33, 365 * 33 + LEAP_REMAINDERS.length);
        while (yearStart(year + 1) <= n) {
            year++;
        }
        while (yearStart(year) > n) {
            year--;
        }
        int dayOfYear = (int) (n - yearStart(year));
        int month;
        int day;
        if (dayOfYear < 186) {
            month = dayOfYear / 31;
            day = dayOfYear % 31 + 1;
        } else {
            month = 6 + (dayOfYear - 186) / 30;
            day = (dayOfYear - 186) % 30 + 1;
        }
        return new long[]{year, month, day, dayOfYear};
    }

    private static int dayOfWeek(long epochDay) {
        return (int) Math.floorMod(epochDay + 4, 7L) + SUNDAY;
    }

    private int weekNumber(int index, int firstDow) {
        int daysBefore = Math.floorMod(firstDow - getFirstDayOfWeek(), 7);
        int week = (index + daysBefore) / 7;
        if (7 - daysBefore >= getMinimalDaysInFirstWeek()) {
            week++;
        }
        return week;
    }

    // ---- Calendar ----

    @Override
    protected void computeFields() {
        TimeZone zone = getTimeZone();
        int offset = zone.getOffset(time);
        int rawOffset = zone.getRawOffset();
        long local = time + offset;
        long epochDay = Math.floorDiv(local, DAY_MS);
        int millisOfDay = (int) Math.floorMod(local, DAY_MS);
        long[] date = fromEpochDay(epochDay);
        long year = date[0];
        int month = (int) date[1];
        int day = (int) date[2];
        int dayOfYear = (int) date[3];
        int dow = dayOfWeek(epochDay);

        int weekOfYear = weekNumber(dayOfYear, dayOfWeek(epochDay - dayOfYear));
        if (weekOfYear == 0) {
            // Part of the last week of the previous year.
            long previousStart = epochDay - dayOfYear - (isLeapYear(year - 1) ? 366 : 365);
            weekOfYear = weekNumber((int) (epochDay - previousStart), dayOfWeek(previousStart));
        } else {
            // Part of week 1 of the next year when that week starts before the year ends.
            long nextStart = epochDay - dayOfYear + (isLeapYear(year) ? 366 : 365);
            int daysBeforeNext = Math.floorMod(dayOfWeek(nextStart) - getFirstDayOfWeek(), 7);
            if (epochDay >= nextStart - daysBeforeNext && 7 - daysBeforeNext >= getMinimalDaysInFirstWeek()) {
                weekOfYear = 1;
            }
        }

        setField(ERA, 1);
        setField(YEAR, (int) year);
        setField(MONTH, month);
        setField(DAY_OF_MONTH, day);
        setField(DAY_OF_YEAR, dayOfYear + 1);
        setField(DAY_OF_WEEK, dow);
        setField(DAY_OF_WEEK_IN_MONTH, (day - 1) / 7 + 1);
        setField(WEEK_OF_MONTH, weekNumber(day - 1, dayOfWeek(epochDay - day + 1)));
        setField(WEEK_OF_YEAR, weekOfYear);
        int hourOfDay = millisOfDay / 3600000;
        setField(HOUR_OF_DAY, hourOfDay);
        setField(AM_PM, hourOfDay < 12 ? AM : PM);
        setField(HOUR, hourOfDay % 12);
        setField(MINUTE, millisOfDay / 60000 % 60);
        setField(SECOND, millisOfDay / 1000 % 60);
        setField(MILLISECOND, millisOfDay % 1000);
        setField(ZONE_OFFSET, rawOffset);
        setField(DST_OFFSET, offset - rawOffset);
    }

    private void setField(int field, int value) {
        fields[field] = value;
        isSet[field] = true;
    }

    @Override
    protected void computeTime() {
        long year = internalGet(YEAR);
        long month = internalGet(MONTH);
        year += Math.floorDiv(month, 12L);
        long epochDay = toEpochDay(year, (int) Math.floorMod(month, 12L), internalGet(DAY_OF_MONTH));
        long millisOfDay = ((internalGet(HOUR_OF_DAY) * 60L + internalGet(MINUTE)) * 60L
                + internalGet(SECOND)) * 1000L + internalGet(MILLISECOND);
        long local = epochDay * DAY_MS + millisOfDay;
        TimeZone zone = getTimeZone();
        time = local - zone.getOffset(local - zone.getRawOffset());
    }

    @Override
    public void add(int field, int amount) {
        if (amount == 0) {
            return;
        }
        complete();
        switch (field) {
            case YEAR:
            case MONTH: {
                long months = internalGet(YEAR) * 12L + internalGet(MONTH)
                        + (field == YEAR ? amount * 12L : amount);
                long year = Math.floorDiv(months, 12L);
                int month = (int) Math.floorMod(months, 12L);
                // The day is kept, cut to the new month's length.
                int day = Math.min(internalGet(DAY_OF_MONTH), monthLength(year, month));
                set((int) year, month, day);
                break;
            }
            case DAY_OF_MONTH:
            case DAY_OF_YEAR:
            case DAY_OF_WEEK:
                set(DAY_OF_MONTH, internalGet(DAY_OF_MONTH) + amount);
                break;
            case WEEK_OF_YEAR:
            case WEEK_OF_MONTH:
            case DAY_OF_WEEK_IN_MONTH:
                set(DAY_OF_MONTH, internalGet(DAY_OF_MONTH) + 7 * amount);
                break;
            case AM_PM:
                setTimeInMillis(getTimeInMillis() + amount * 12L * 3600000L);
                break;
            case HOUR:
            case HOUR_OF_DAY:
                setTimeInMillis(getTimeInMillis() + amount * 3600000L);
                break;
            case MINUTE:
                setTimeInMillis(getTimeInMillis() + amount * 60000L);
                break;
            case SECOND:
                setTimeInMillis(getTimeInMillis() + amount * 1000L);
                break;
            case MILLISECOND:
                setTimeInMillis(getTimeInMillis() + amount);
                break;
            default:
                throw new IllegalArgumentException("Cannot add to field " + field);
        }
    }

    @Override
    public void roll(int field, boolean up) {
        complete();
        int step = up ? 1 : -1;
        switch (field) {
            case YEAR: {
                int year = internalGet(YEAR) + step;
                int month = internalGet(MONTH);
                set(YEAR, year);
                set(DAY_OF_MONTH, Math.min(internalGet(DAY_OF_MONTH), monthLength(year, month)));
                break;
            }
            case MONTH: {
                int month = Math.floorMod(internalGet(MONTH) + step, 12);
                int day = Math.min(internalGet(DAY_OF_MONTH), monthLength(internalGet(YEAR), month));
                set(MONTH, month);
                set(DAY_OF_MONTH, day);
                break;
            }
            case DAY_OF_MONTH: {
                int length = monthLength(internalGet(YEAR), internalGet(MONTH));
                set(DAY_OF_MONTH, Math.floorMod(internalGet(DAY_OF_MONTH) - 1 + step, length) + 1);
                break;
            }
            case HOUR_OF_DAY:
                set(HOUR_OF_DAY, Math.floorMod(internalGet(HOUR_OF_DAY) + step, 24));
                break;
            case HOUR:
                set(HOUR_OF_DAY, internalGet(AM_PM) * 12 + Math.floorMod(internalGet(HOUR) + step, 12));
                break;
            case AM_PM:
                set(HOUR_OF_DAY, (internalGet(HOUR_OF_DAY) + 12) % 24);
                break;
            case MINUTE:
                set(MINUTE, Math.floorMod(internalGet(MINUTE) + step, 60));
                break;
            case SECOND:
                set(SECOND, Math.floorMod(internalGet(SECOND) + step, 60));
                break;
            case MILLISECOND:
                set(MILLISECOND, Math.floorMod(internalGet(MILLISECOND) + step, 1000));
                break;
            default:
                throw new IllegalArgumentException("Cannot roll field " + field);
        }
    }

    @Override
    public int getActualMaximum(int field) {
        if (field == DAY_OF_MONTH) {
            complete();
            return monthLength(internalGet(YEAR), internalGet(MONTH));
        }
        if (field == DAY_OF_YEAR) {
            complete();
            return isLeapYear(internalGet(YEAR)) ? 366 : 365;
        }
        return super.getActualMaximum(field);
    }

    @Override
    public int getMinimum(int field) {
        return LIMITS[field][0];
    }

    @Override
    public int getGreatestMinimum(int field) {
        return LIMITS[field][1];
    }

    @Override
    public int getLeastMaximum(int field) {
        return LIMITS[field][2];
    }

    @Override
    public int getMaximum(int field) {
        return LIMITS[field][3];
    }
}

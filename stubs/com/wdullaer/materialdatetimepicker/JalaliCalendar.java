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
 * <p>Only what the app and the pickers use: the date fields and the time of day (HOUR_OF_DAY,
 * MINUTE, SECOND, MILLISECOND), computed both ways (out-of-range values carry over), and the
 * length of a month. Adding, rolling and the field limits throw.
 */
public class JalaliCalendar extends Calendar {

    private static final long serialVersionUID = 1L;

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final long EPOCH_DAY_OF_1400 = 18707;
    private static final int[] LEAP_REMAINDERS = {1, 5, 9, 13, 17, 22, 26, 30};

    public static Calendar getInstance() {
        return new JalaliCalendar();
    }

    private JalaliCalendar() {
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

    // ---- Calendar ----

    @Override
    protected void computeFields() {
        long local = time + getTimeZone().getOffset(time);
        long n = Math.floorDiv(local, DAY_MS) - EPOCH_DAY_OF_1400 + yearStart(1400);
        // A Jalali year is 365 + 8/33 days on average: estimate, then correct.
        long year = Math.floorDiv(n * 33, 365 * 33 + LEAP_REMAINDERS.length);
        while (yearStart(year + 1) <= n) {
            year++;
        }
        while (yearStart(year) > n) {
            year--;
        }
        int dayOfYear = (int) (n - yearStart(year));
        int millisOfDay = (int) Math.floorMod(local, DAY_MS);
        setField(YEAR, (int) year);
        setField(MONTH, dayOfYear < 186 ? dayOfYear / 31 : 6 + (dayOfYear - 186) / 30);
        setField(DAY_OF_MONTH, dayOfYear < 186 ? dayOfYear % 31 + 1 : (dayOfYear - 186) % 30 + 1);
        setField(HOUR_OF_DAY, millisOfDay / 3600000);
        setField(MINUTE, millisOfDay / 60000 % 60);
        setField(SECOND, millisOfDay / 1000 % 60);
        setField(MILLISECOND, millisOfDay % 1000);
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
    public int getActualMaximum(int field) {
        if (field != DAY_OF_MONTH) {
            throw new UnsupportedOperationException();
        }
        complete();
        return monthLength(internalGet(YEAR), internalGet(MONTH));
    }

    @Override
    public void add(int field, int amount) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void roll(int field, boolean up) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMinimum(int field) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getGreatestMinimum(int field) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getLeastMaximum(int field) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getMaximum(int field) {
        throw new UnsupportedOperationException();
    }
}

/*
 * Holds one history order's id, key, status, total and creation time, and offers static helpers
 * that format dates and translate status codes for display. Most date helpers hand off to ObjPost
 * or HamiCalendar. The millisecond ones expect milliseconds, while Act_Orderdetail stores
 * date_created in seconds and multiplies it by 1000 before calling them.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import android.content.Context;

import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.Helper.Calender.HamiCalendar;
import com.wo.apppash.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One order of the customer's history list, plus the date and status texts the lists show.
 */
public class ObjOrder_2Remove {
    private final int id;
    /**
     * order_key is the only public, mutable field; the other fields are fixed at construction.
     */
    public String order_key;
    private final String status;
    private final String total;
    /**
     * Act_Orderdetail treats this as seconds and multiplies it by 1000 before passing it to the
     * date helpers.
     */
    private final long date_created;

    public ObjOrder_2Remove(int id, String order_key, String status, String total, long date_created) {
        this.id = id;
        this.order_key = order_key;
        this.status = status;
        this.total = total;
        this.date_created = date_created;
    }

    public int GetId() {
        return id;
    }

    public long Get_DateCreated() {
        return date_created;
    }

    public String Get_Status() {
        return status;
    }

    public String Get_Total() {
        return total;
    }

    public static String getGregorainDate(long millis) {
        return ObjPost.getGregorainDate(millis);
    }

    /**
     * The long overload converts the milliseconds to a Date for HamiCalendar's half Shamsi date.
     * The String overload below goes to ObjPost instead.
     */
    public static String getShortDate(long millis) {
        return HamiCalendar.getCurrentShamsidateHalf(new Date(millis));
    }

    public static String getShortDate(String date) {
        return ObjPost.getShortDate(date);
    }

    public static String getDate_Gregorain(String date) {
        return ObjPost.getDate_Gregorain(date);
    }

    /**
     * Uses the device's default time zone and a fixed US locale, so digits stay Western in any app
     * language. For example, 0 ms formats as "1970-01-01 00:00" on a UTC device.
     */
    public static String getGregorainDate_AD(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /**
     * Maps seven WooCommerce status codes to localized strings. Any other code, such as
     * "checkout-draft", is returned unchanged. status must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    public static String GetState(Context context, String status) {
        switch (status) {
            case "completed":
                return context.getResources().getString(R.string.order_status_completed);
            case "pending":
                return context.getResources().getString(R.string.order_status_pending);
            case "processing":
                return context.getResources().getString(R.string.order_status_processing);
            case "on-hold":
                return context.getResources().getString(R.string.order_status_on_hold);
            case "cancelled":
                return context.getResources().getString(R.string.order_status_cancelled);
            case "refunded":
                return context.getResources().getString(R.string.order_status_refunded);
            case "failed":
                return context.getResources().getString(R.string.order_status_failed);
            default:
                return status;
        }
    }
}

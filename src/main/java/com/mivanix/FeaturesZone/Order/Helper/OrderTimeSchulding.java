package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Sale hours for the F-order-scheduling feature. A product's own "sale_hours" {"from", "to"}
 * ("HH:mm") win; without them the settings object "order_scheduling" applies; without both a
 * product may be sold at any time. A range whose end is before its start runs past midnight.
 */
public class OrderTimeSchulding {
    private final Context context;

    public OrderTimeSchulding(Context context) {
        this.context = context;
    }

    public boolean checkTimebyProduct(ObjProduct product) {
        String from;
        String to;
        JSONObject hours = product.getSaleHours();
        if (hours != null) {
            from = hours.optString("from", "");
            to = hours.optString("to", "");
        } else {
            App_Setting setting = new App_Setting(context);
            from = setting.getPrimaryString("order_scheduling", "from", "");
            to = setting.getPrimaryString("order_scheduling", "to", "");
        }
        int start = minutesOf(from);
        int end = minutesOf(to);
        if (start < 0 || end < 0) return true;

        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start <= end) return current >= start && current < end;
        return current >= start || current < end;
    }

    private static int minutesOf(String time) {
        String[] parts = time.trim().split(":");
        if (parts.length != 2) return -1;
        try {
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            if (h < 0 || h > 24 || m < 0 || m > 59) return -1;
            return h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

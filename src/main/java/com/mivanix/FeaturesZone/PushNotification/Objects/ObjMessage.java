package com.mivanix.FeaturesZone.PushNotification.Objects;

import com.mivanix.Helper.Calender.HamiCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A received push message as the inbox keeps it. type is one of HTML, LINK, POST, POST_CAT, PRD,
 * PRD_CAT and meta_data is what that type needs (a link, a post or category id, a product id or a
 * category slug). receive_time is in milliseconds.
 */
public class ObjMessage {
    private final int id;
    private final String title;
    private final String content;
    private final String type;
    private final String meta_data;
    private final long receive_time;
    private int seen;
    private boolean is_click = false;

    public ObjMessage(int id, String title, String content, String type, String meta_data, long receive_time, int seen) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.type = type;
        this.meta_data = meta_data;
        this.receive_time = receive_time;
        this.seen = seen;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getMeta_data() {
        return meta_data;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public boolean isIs_click() {
        return is_click;
    }

    public void setIs_click(boolean is_click) {
        this.is_click = is_click;
    }

    public String getLongDate() {
        Date date = new Date(receive_time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                + " - " + HamiCalendar.getCurrentShamsidateFull(date);
    }
}

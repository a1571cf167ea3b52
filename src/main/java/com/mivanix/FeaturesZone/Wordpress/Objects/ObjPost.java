/*
 * Holds one post and offers static helpers that turn a "yyyy-MM-dd HH:mm:ss" timestamp string into
 * display text. Every date helper parses with that pattern in the default time zone. If parsing
 * fails, the helper uses the current moment, because parsed starts as new Date() and the exception
 * is only printed. Custom fields stay as raw text in post_cf and are parsed on each call to
 * getCFList. GetConvert wraps a single post JSON object as the only element of a "posts" array and
 * passes that text to Parse.getPost.
 */
package com.mivanix.FeaturesZone.Wordpress.Objects;

import android.content.Context;
import android.net.Uri;

import com.mivanix.API.Parse;
import com.mivanix.Helper.Calender.HamiCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjPost {
    private String post_author;
    public int post_id;
    private String post_date;
    private String post_content;
    private String post_title;
    private String post_pic;
    private int comment_count;
    private String comment_status;
    public String post_cf;
    public String post_link;
    public List<String> cats;
    public final List<Integer> intCats = new ArrayList<>();

    /**
     * Raw JSON of the post; ActBlog calls toString on it when a post is tapped, so it must be set
     * for any post shown there.
     */
    public JSONObject json;

    public String getPost_cf() {
        return post_cf;
    }

    public String getPost_link() {
        return post_link;
    }


    public int getPost_id() {
        return post_id;
    }

    public String getPost_author() {
        return post_author;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getPost_content() {
        return post_content;
    }

    public String getPost_title() {
        return post_title;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getComment_status() {
        return comment_status;
    }

    public String getPost_pic() {
        // Percent-encodes the picture URL but leaves the listed characters, such as '/', ':', '?',
        // '&', '=' and '%', as they are, so the URL keeps its structure and existing escapes while
        // spaces and non-ASCII characters get encoded.
        return Uri.encode(post_pic, "@#&=*+-_.,:!?()/~'%");
    }

    public ObjPost() {

    }

    public ObjPost(int post_id, String post_author, String post_date, String post_content, String post_title, int comment_count, String comment_status, String post_pic) {
        this.post_id = post_id;
        this.post_author = post_author;
        this.post_date = post_date;
        this.post_content = post_content;
        this.post_title = post_title;
        this.comment_count = comment_count;
        this.comment_status = comment_status;
        this.post_pic = post_pic;
    }

    /**
     * Returns HamiCalendar's half-length Shamsi date for the parsed timestamp.
     */
    public static String getShortDate(String date) {
        String myDate = "";
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed = new Date();
        try {
            parsed = sourceFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parsed.getTime());
        myDate = HamiCalendar.getCurrentShamsidateHalf(parsed);
        return myDate;
    }

    /**
     * @param timestamp time in milliseconds
     */
    public static String getGregorainDate(long timestamp) {
        // Formats epoch milliseconds as "yyyy-MM-dd" in the device time zone; for example, 0 gives
        // "1970-01-01" on a UTC device.
        return new SimpleDateFormat("yyyy-MM-dd").format(timestamp);
    }

    /**
     * Builds "H:m:s - " followed by the full Shamsi date, with unpadded fields; for example,
     * "2020-03-05 09:07:03" starts with "9:7:3 - ".
     */
    public static String getLongDate(String date) {
        String myDate = "";
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed = new Date();
        try {
            parsed = sourceFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parsed.getTime());

        int mm = calendar.getTime().getMinutes();
        int hh = calendar.getTime().getHours();
        int ss = calendar.getTime().getSeconds();
        myDate = hh + ":" + mm + ":" + ss + " - " + HamiCalendar.getCurrentShamsidateFull(parsed);
        return myDate;
    }

    /**
     * Same parsing as getShortDate, but the date is formatted by HamiCalendar's Gregorian
     * formatter.
     */
    public static String getDate_Gregorain(String date) {
        String myDate = "";
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed = new Date();
        try {
            parsed = sourceFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parsed.getTime());
        myDate = HamiCalendar.getGregorainDate(parsed);
        return myDate;
    }

    /**
     * Returns HamiCalendar's relative "time before" text for the timestamp; the context is passed
     * through for it.
     */
    public static String getDate_BeforeTime(String date, Context context) {
        String myDate = "";
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed = new Date();
        try {
            parsed = sourceFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myDate = HamiCalendar.getBeforeDate(parsed, context);
        return myDate;
    }


    /**
     * Label/value pair for one custom field of a post.
     */
    public static class CF {
        public String label;
        public String value;

        public CF(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public CF() {
        }
    }

    /**
     * A JSON error is printed and gives an empty list rather than an exception.
     */
    public List<CF> getCFList() {
        List<CF> listCF = new ArrayList<>();
        try {
            listCF = Parse.getCFs(this.post_cf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listCF;
    }

    /**
     * Returns the first post Parse.getPost builds from the wrapped object, or null when it yields
     * none or the wrapping throws.
     */
    public static ObjPost GetConvert(Context context,JSONObject post) {
        List<ObjPost> listResualt = new ArrayList<>();
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            array.put(post);
            object.put("posts", array);

            listResualt = Parse.getPost(context,object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listResualt.size() > 0) {
            return listResualt.get(0);
        }
        return null;
    }

}

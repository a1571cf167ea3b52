/*
 * Defines the table and column names of the blog SQLite database and installs that database on
 * first use by copying the bundled asset file into the app's database folder. createDataBase first
 * probes the target path by opening it, and copies the asset only when that open fails. The probe
 * also sets the static DB_PATH, which callers combine with DB_NAME to open the file afterwards.
 * Two nested value classes hold rows of the app post and comment tables and turn their stored date
 * strings into display text through HamiCalendar.
 */
package com.mivanix.AppSetting.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.mivanix.Helper.Calender.HamiCalendar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SqlBaseCnt_Post {
    /**
     * Used both as the asset name that is copied and as the file name inside the database folder.
     */
    public static final String DB_NAME = "blog.db";
    //Table Names
    public static final String TBL_NAME_H_POST = "h_post";
    public static final String TBL_NAME_H_POST_CAT = "h_post_cat";
    public static final String TBL_NAME_H_CATS = "h_cats";
    public static final String TBL_NAME_H_APPOST = "h_appost";
    public static final String TBL_NAME_H_COMMENT = "h_comment";

    //DataBase Columns
    public static final String TBL_H_POST_POST_ID = "post_id";
    public static final String TBL_H_POST_POST_AUTHOR = "post_author";
    public static final String TBL_H_POST_POST_DATE = "post_date";
    public static final String TBL_H_POST_POST_CONTENT = "post_content";
    public static final String TBL_H_POST_POST_TITLE = "post_title";
    public static final String TBL_H_POST_COMMENT_COUNT = "comment_count";
    public static final String TBL_H_POST_COMMENT_STATUS = "comment_status";
    public static final String TBL_H_POST_POST_PIC = "post_pic";
    public static final String TBL_H_POST_POST_LINK = "post_link";
    public static final String TBL_H_POST_CF = "post_cf";

    /**
     * Columns of the post-to-category link table; each row pairs one post id with one category id.
     */
    public static final String TBL_H_POST_CAT_TERM_TAXONOMY_ID = "term_taxonomy_id";
    public static final String TBL_H_POST_CAT_POST_ID = "post_id";

    //Table Cats
    public static final String TBL_H_CATS_TERM_TAXONOMY_ID = "term_id";
    public static final String TBL_H_CATS_NAME = "name";
    public static final String TBL_H_CATS_PARENT = "parent";
    public static final String TBL_H_CATS_COUNT = "count";
    public static final String TBL_H_CATS_DESCRIPTION = "description";
    //Table h_app_post
    public static final String TBL_H_APPOST_POST_ID = "post_id";
    public static final String TBL_H_APPOST_POST_AUTHOR = "post_author";
    public static final String TBL_H_APPOST_POST_DATE = "post_date";
    public static final String TBL_H_APPOST_POST_CONTENT = "post_content";
    public static final String TBL_H_APPOST_POST_TITLE = "post_title";
    public static final String TBL_H_APPOST_COMMENT_COUNT = "comment_count";
    public static final String TBL_H_APPOST_COMMENT_STATUS = "comment_status";
    public static final String TBL_H_APPOST_POST_PIC = "post_pic";
    public static final String TBL_H_APPOST_POST_ORDER = "post_order";
    public static final String TBL_H_APPOST_POST_MENU = "menu";
    public static final String TBL_H_APPOST_POST_TYPE = "Type";
    public static final String TBL_H_APPOST_POST_METADATA = "Metadata";
    public static final String TBL_H_APPOST_POST_ICON = "icon";
    //Table Comment
    public static final String TBL_H_COMMENT_POST_ID = "comment_id";
    public static final String TBL_H_COMMENT_COMMENT_POST_ID = "comment_post_id";
    public static final String TBL_H_COMMENT_COMMENT_AUTHOR = "comment_author";
    public static final String TBL_H_COMMENT_COMMENT_DATE = "comment_date";
    public static final String TBL_H_COMMENT_COMMENT_CONTENT = "comment_content";
    public static final String TBL_H_COMMENT_COMMENT_PARENT = "comment_parent";


    // Path to the device folder with databases
    public static String DB_PATH;

    /**
     * Needed only to resolve the database path and to open the asset.
     */
    private final Context context;


    public SqlBaseCnt_Post(Context context) {
        this.context = context;

    }

    /**
     * Copies the bundled database from the assets into the app folder if it doesn't exist there yet.
     */
    public void createDataBase() {
        // checkDataBase must run first because it sets DB_PATH, which copyDataBase and every later
        // open depend on.
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            try {
                copyDataBase();
            } catch (IOException e) {
                // A failed copy is rethrown as an Error, which handlers that catch only Exception
                // do not intercept.
                throw new Error(e);
            }

        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            // DB_PATH is assigned before the open attempt, so it is set even when the file is
            // missing and the open throws.
            DB_PATH = context.getApplicationContext().getDatabasePath(DB_NAME).getParent() + "/";
            String myPath = DB_PATH + DB_NAME;
            // Opening read-write tests both that the file exists and that SQLite can open it; any
            // failure throws SQLiteException and leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            Log.i("hami", "SQLiteException: " + e);
        }
        if (checkDB != null) {
            // The probe handle is closed right away, so callers open their own connection later.
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the system folder, from where it can be accessed and handled.
     * This is done by transferring ByteStream.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DB_NAME);
        // Path of the target db
        String outFileName = DB_PATH + DB_NAME;
        // Creates the database folder if it does not exist yet, because FileOutputStream cannot
        // create missing parent folders.
        new File(DB_PATH).mkdirs();
        //Open the target file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName, false);
        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read reports end of stream; a 2500-byte asset is
        // written as 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }


    /*-----------------------------------Object AppPost-----------------------------------*/
    public static class ObjAppPost {
        /**
         * All fields are final and set once in the constructor, so an instance reflects one
         * h_appost row as it was read.
         */
        private final int post_id;
        private final String post_author;
        private final String post_date;
        private final String post_content;
        private final String post_title;
        private final int comment_count;
        private final String comment_status;
        private final String post_pic;
        private final int post_order;
        private final int menu;
        private final int Type;
        private final String Metadata;
        private final String icon;

        public int getPost_menu() {
            return menu;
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
            return post_pic;
        }

        public int getPost_order() {
            return post_order;
        }

        public int getPostType() {
            return Type;
        }

        public String getPostMetadata() {
            return Metadata;
        }

        public String getPostIcon() {
            return icon;
        }

        /**
         * The argument order matches the thirteen columns read by SqlSourceCnt_Post.GetAppPost,
         * and post_menu is stored in the menu field.
         */
        public ObjAppPost(int post_id,
                          String post_author,
                          String post_date,
                          String post_content,
                          String post_title,
                          int comment_count,
                          String comment_status,
                          String post_pic,
                          int post_order,
                          int post_menu,
                          int postType,
                          String postMetadata,
                          String postIcon) {
            this.post_id = post_id;
            this.post_author = post_author;
            this.post_date = post_date;
            this.post_content = post_content;
            this.post_title = post_title;
            this.comment_count = comment_count;
            this.comment_status = comment_status;
            this.post_pic = post_pic;
            this.post_order = post_order;
            this.menu = post_menu;
            this.Type = postType;
            this.Metadata = postMetadata;
            this.icon = postIcon;
        }

        /**
         * dt_str is parsed with "yyyy-MM-dd HH:mm:ss". If parsing fails, tmp_dt keeps the current
         * time, so the current date is returned instead of the post's.
         */
        public String getShortDate(String dt_str) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date tmp_dt = new Date();
            try {
                tmp_dt = parser.parse(dt_str);
            } catch (Exception err) {
                err.printStackTrace();
            }
            Calendar bl_date = Calendar.getInstance();
            bl_date.setTimeInMillis(tmp_dt.getTime());
            return HamiCalendar.getCurrentShamsidateHalf(tmp_dt);
        }

        /**
         * Produces unpadded H:M:S followed by " - " and HamiCalendar's full date. For example,
         * 2020-01-05 09:07:03 gives 9:7:3 before the date. As in getShortDate, an unparsable
         * string yields the current time instead.
         */
        public String getLongDate(String dt_str) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date tmp_dt = new Date();
            try {
                tmp_dt = parser.parse(dt_str);
            } catch (Exception err) {
                err.printStackTrace();
            }
            Calendar bl_date = Calendar.getInstance();
            bl_date.setTimeInMillis(tmp_dt.getTime());

            int hourValue = 0;
            // Both branches read Date.getHours(), which is already on a 0 to 23 scale, so 15:30
            // yields 15 rather than 3.
            if (bl_date.get(Calendar.AM_PM) == Calendar.AM) {
                hourValue = bl_date.getTime().getHours();
            } else if (bl_date.get(Calendar.AM_PM) == Calendar.PM) {
                hourValue = bl_date.getTime().getHours();
            }
            return hourValue +
                    ":" + bl_date.getTime().getMinutes() +
                    ":" + bl_date.getTime().getSeconds() +
                    " - " + HamiCalendar.getCurrentShamsidateFull(tmp_dt);
        }
    }
    /*-----------------------------------Object Comment-----------------------------------*/

    public static class ObjComment_ {
        /**
         * Holds one h_comment row; the field order matches the six columns read by
         * SqlSourceCnt_Post.GetComment.
         */
        private final int comment_id;
        private final int comment_post_id;
        private final String comment_author;
        private final String comment_date;
        private final String comment_content;
        private final int comment_parent;

        public int getComment_id() {
            return comment_id;
        }

        public int getComment_post_id() {
            return comment_post_id;
        }

        public String getComment_author() {
            return comment_author;
        }

        public String getComment_date() {
            return comment_date;
        }

        public String getComment_content() {
            return comment_content;
        }

        public int getComment_parent() {
            return comment_parent;
        }

        public ObjComment_(int comment_id, int comment_post_id, String comment_author, String comment_date, String comment_content, int comment_parent) {
            this.comment_id = comment_id;
            this.comment_post_id = comment_post_id;
            this.comment_author = comment_author;
            this.comment_date = comment_date;
            this.comment_content = comment_content;
            this.comment_parent = comment_parent;
        }

        /**
         * Not set by the constructor or by the read and write methods in SqlSourceCnt_Post, so it
         * stays null unless a caller assigns it.
         */
        public String replay;

        /**
         * Uses the same parsing and current-time fallback as ObjAppPost.getShortDate.
         */
        public String getShortDate(String dt_str) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date tmp_dt = new Date();
            try {
                tmp_dt = parser.parse(dt_str);
            } catch (Exception err) {
                err.printStackTrace();
            }
            Calendar bl_date = Calendar.getInstance();
            bl_date.setTimeInMillis(tmp_dt.getTime());
            return HamiCalendar.getCurrentShamsidateHalf(tmp_dt);
        }

        /**
         * Works like ObjAppPost.getLongDate without the AM/PM check; the output is unpadded H:M:S
         * followed by the full date.
         */
        public String getLongDate(String dt_str) {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date tmp_dt = new Date();
            try {
                tmp_dt = parser.parse(dt_str);
            } catch (Exception err) {
                err.printStackTrace();
            }
            Calendar bl_date = Calendar.getInstance();
            bl_date.setTimeInMillis(tmp_dt.getTime());
            return bl_date.getTime().getHours() + ":" +
                    bl_date.getTime().getMinutes() + ":" +
                    bl_date.getTime().getSeconds() + " - " +
                    HamiCalendar.getCurrentShamsidateFull(tmp_dt);
        }
    }

}

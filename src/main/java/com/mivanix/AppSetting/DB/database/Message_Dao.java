/*
 * DataBase runs CREATE_TABLE and hands this class its open database. GetMessages reads every row
 * newest first, and Insert and Update write the same column set through values(). The id column is
 * left to SQLite on insert and is used only to find rows for Update and Delete.
 */
package com.mivanix.AppSetting.DB.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages of the inbox: table "messages", one row per message (the ObjMessage fields).
 * Got from DataBase.getMessage_Dao(); valid while that DataBase is open.
 */
public class Message_Dao {
    public static final String TBL_MESSAGES = "messages";
    public static final String COL_ID = "id";
    public static final String COL_TITLE = "title";
    public static final String COL_CONTENT = "content";
    public static final String COL_TYPE = "type";
    public static final String COL_META_DATA = "meta_data";
    public static final String COL_RECEIVE_TIME = "receive_time";
    public static final String COL_SEEN = "seen";

    /**
     * id is INTEGER PRIMARY KEY, so SQLite fills it with the row id when none is given. IF NOT
     * EXISTS lets the statement run again without error.
     */
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TBL_MESSAGES + " ("
            + COL_ID + " INTEGER PRIMARY KEY, "
            + COL_TITLE + " TEXT NOT NULL DEFAULT '', "
            + COL_CONTENT + " TEXT NOT NULL DEFAULT '', "
            + COL_TYPE + " TEXT NOT NULL DEFAULT 'HTML', "
            + COL_META_DATA + " TEXT NOT NULL DEFAULT '', "
            + COL_RECEIVE_TIME + " INTEGER NOT NULL DEFAULT 0, "
            + COL_SEEN + " INTEGER NOT NULL DEFAULT 0)";

    private final SQLiteDatabase db;

    Message_Dao(SQLiteDatabase db) {
        this.db = db;
    }

    public List<ObjMessage> GetMessages() {
        List<ObjMessage> list = new ArrayList<>();
        // Newest receive_time comes first, and equal times fall back to the higher id, the later
        // insert. The column indexes below follow this projection order.
        Cursor cursor = db.query(TBL_MESSAGES,
                new String[]{COL_ID, COL_TITLE, COL_CONTENT, COL_TYPE, COL_META_DATA, COL_RECEIVE_TIME, COL_SEEN},
                null, null, null, null, COL_RECEIVE_TIME + " DESC, " + COL_ID + " DESC");
        // On an empty table, moveToFirst fails and isAfterLast is already true, giving an empty
        // list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(new ObjMessage(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getLong(5),
                    cursor.getInt(6)));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * The message's own id is not written, so each call makes a new row. SQLiteDatabase.insert
     * reports failure only through its return value, which is not kept.
     */
    public void Insert(ObjMessage message) {
        db.insert(TBL_MESSAGES, null, values(message));
    }

    public void Update(ObjMessage message) {
        // Rewrites every column except id on the row matching message.getId(); when no row
        // matches, nothing changes.
        db.update(TBL_MESSAGES, values(message), COL_ID + "=?", new String[]{String.valueOf(message.getId())});
    }

    private static ContentValues values(ObjMessage message) {
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, message.getTitle());
        values.put(COL_CONTENT, message.getContent());
        values.put(COL_TYPE, message.getType());
        values.put(COL_META_DATA, message.getMeta_data());
        values.put(COL_RECEIVE_TIME, message.getReceive_time());
        values.put(COL_SEEN, message.getSeen());
        return values;
    }

    public void Delete(int id) {
        db.delete(TBL_MESSAGES, COL_ID + "=?", new String[]{String.valueOf(id)});
    }
}

package com.mivanix.AppSetting.DB.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own SQLite database "messages.db" (in the app's database folder), made on first use.
 * It holds the push messages of the inbox, reached through getMessage_Dao(). open() before use,
 * close() after.
 */
public class DataBase extends SQLiteOpenHelper {
    public static final String DB_NAME = "messages.db";
    private static final int DB_VERSION = 1;

    private SQLiteDatabase db;
    private Message_Dao message_Dao;

    public DataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Message_Dao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(Message_Dao.CREATE_TABLE);
    }

    public void open() {
        db = getWritableDatabase();
        message_Dao = new Message_Dao(db);
    }

    public Message_Dao getMessage_Dao() {
        if (message_Dao == null || db == null || !db.isOpen())
            open();
        return message_Dao;
    }

    @Override
    public synchronized void close() {
        super.close();
        db = null;
        message_Dao = null;
    }
}

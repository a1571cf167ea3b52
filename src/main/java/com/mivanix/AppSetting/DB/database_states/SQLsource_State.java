/*
 * open must run before GetState2 or GetState, since both query db directly, and close releases it.
 * The list methods return provinces in the asset's row order.
 */
package com.mivanix.AppSetting.DB.database_states;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivanix.AppSetting.DB.State;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the provinces from the bundled asset database states.db (made from assets/states.sql).
 * open() copies the asset into the app's database folder the first time.
 */
public class SQLsource_State {
    public static final String DB_NAME = "states.db";
    public static final String TBL_STATES = "states";
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";

    private final Context context;
    private SQLiteDatabase db;

    public SQLsource_State(Context context) {
        this.context = context;
    }

    public void open() {
        File file = context.getDatabasePath(DB_NAME);
        // Once the file exists, it is opened as it is; a changed asset is copied again only if
        // this file is gone.
        if (!file.exists()) {
            try {
                copyDataBase(file);
            } catch (IOException e) {
                // A half-written copy would be taken as the database next time.
                file.delete();
                throw new RuntimeException(e);
            }
        }
        // Opened read-only, since nothing in this class writes.
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        if (db != null)
            db.close();
    }

    private void copyDataBase(File file) throws IOException {
        File folder = file.getParentFile();
        // The database folder may not exist yet on a fresh install, so it is made first.
        if (folder != null && !folder.exists())
            folder.mkdirs();
        InputStream input = context.getAssets().open(DB_NAME);
        OutputStream output = new FileOutputStream(file, false);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1 KB chunks until read returns -1 at the end of the asset.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }

    public List<State> GetState2(String where) {
        List<State> list = new ArrayList<>();
        Cursor cursor = db.query(TBL_STATES, new String[]{COL_ID, COL_NAME},
                where == null || where.trim().equals("") ? null : where, null, null, null, "rowid");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(new State(cursor.getString(0), cursor.getString(1)));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Returns only the names, in the same order as GetState2.
     */
    public List<String> GetState(String where) {
        List<String> names = new ArrayList<>();
        for (State state : GetState2(where)) {
            names.add(state.Get_Name());
        }
        return names;
    }
}

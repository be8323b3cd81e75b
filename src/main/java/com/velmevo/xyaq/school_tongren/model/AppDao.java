package com.velmevo.xyaq.school_tongren.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's download records (SQLite "download.db"): one row per URL with its local path and
 * state (1 = finished).
 */
public class AppDao extends SQLiteOpenHelper {
    private static AppDao instance;

    private AppDao(Context context) {
        super(context, "download.db", null, 1);
    }

    public static synchronized AppDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, path TEXT, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records url as saved at path with the given state. */
    public void updataComplete(int state, String url, String path) {
        ContentValues v = new ContentValues();
        v.put("url", url);
        v.put("path", path);
        v.put("state", state);
        getWritableDatabase().insertWithOnConflict("download", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The downloads in the given state. */
    public List<DownloadInfo> getAllInfos(int state) {
        List<DownloadInfo> out = new ArrayList<DownloadInfo>();
        Cursor c = getReadableDatabase().query("download", new String[]{"url", "path"}, "state = ?",
                new String[]{String.valueOf(state)}, null, null, null);
        while (c.moveToNext()) {
            out.add(new DownloadInfo(c.getString(0), c.getString(1)));
        }
        c.close();
        return out;
    }
}

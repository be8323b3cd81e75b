package com.velmevo.xyaq.school_tongren.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmevo.xyaq.school_tongren.db.DBHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's download records: the download_info table that HandlerDataBase creates in
 * "download.db" (the database DBHandler opens), one row per URL with its local path and state
 * (1 = finished).
 */
public class AppDao {
    private final SQLiteDatabase db;

    /**
     * Each getInstance call builds a new AppDao. The database handle comes from DBHandler and is
     * not opened here.
     */
    private AppDao(Context context) {
        db = DBHandler.getInstance(context).getDb();
    }

    public static AppDao getInstance(Context context) {
        return new AppDao(context);
    }

    /** Records url as saved at path with the given state. */
    public void updataComplete(int state, String url, String path) {
        ContentValues v = new ContentValues();
        v.put("url", url);
        v.put("path", path);
        v.put("state", state);
        // Update first, and insert only when no row matched. A second call for the same URL then
        // overwrites its path and state instead of adding another row.
        if (db.update("download_info", v, "url = ?", new String[]{url}) == 0) {
            db.insert("download_info", null, v);
        }
    }

    /** The downloads in the given state. */
    public List<DownloadInfo> getAllInfos(int state) {
        // When no row has the state, the result is an empty list, not null.
        List<DownloadInfo> out = new ArrayList<DownloadInfo>();
        // Only url and path are selected, so column 0 below is the URL and column 1 the path.
        Cursor c = db.query("download_info", new String[]{"url", "path"}, "state = ?",
                new String[]{String.valueOf(state)}, null, null, null);
        while (c.moveToNext()) {
            out.add(new DownloadInfo(c.getString(0), c.getString(1)));
        }
        c.close();
        return out;
    }
}

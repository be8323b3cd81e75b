/*
 * Stores and reads the app's local data in one SQLite database opened through HandlerDataBase: the
 * user's app list, the full app list, safe-patrol records and index pairs. Each method maps a
 * model object to or from a table row, and DB_Table supplies each table name. getInstance hands
 * out one shared object, and every method goes through the db field opened in the constructor.
 * Inserts and deletes report their outcome as a Chinese status string or a log line instead of
 * throwing. Load methods return null, not an empty list, when no row matches.
 */
package com.velmevo.xyaq.school_tongren.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmevo.xyaq.school_tongren.model.AllApplicationModel;
import com.velmevo.xyaq.school_tongren.model.SafePatrolModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放APP的数据库操作类
 */
public class DBHandler {

    /**
     * Created lazily by getInstance; once it is set, the Context given to later calls is ignored.
     */
    private static DBHandler hdb;
    private SQLiteDatabase db;
    private HandlerDataBase sqliteHelper;

    public DBHandler(Context context) {
        sqliteHelper = new HandlerDataBase(context, HandlerDataBase.DB_VERSION);
        db = sqliteHelper.getWritableDatabase();
        db = sqliteHelper.getReadableDatabase();
    }

    /**
     * Synchronized so that two threads making the first call cannot both build a helper; the first
     * caller's Context is the one kept.
     */
    public static synchronized DBHandler getInstance(Context context) {
        if (hdb == null) {
            hdb = new DBHandler(context);
        }
        return hdb;
    }

    /** The database HandlerDataBase opened; AppDao keeps the download records in its download_info. */
    public SQLiteDatabase getDb() {
        return db;
    }

    public String AddMyApp(AllApplicationModel list) {
        ContentValues values = new ContentValues();

        values.put("app_id", list.getApp_id());
        values.put("name", list.getName());
        values.put("img", list.getImg());
        values.put("auth", list.getAuth());
        // pid comes from the current user in AppShareData, not from the model, so rows are tagged
        // with whoever is logged in; loadMyAPP and deleteMyApp filter on this column.
        values.put("pid", AppShareData.getUserId());

        // insert returns the new row id, or -1 on failure; because _id is AUTOINCREMENT and starts
        // at 1, any written row gives a result above 0.
        long result = db.insert(DB_Table.get_table_my_app.toString(), null, values);
        if (result > 0) {
            return "保存成功";
        } else {
            return "保存失败";
        }

    }

    public String AddAllApp(AllApplicationModel list) {

        ContentValues values = new ContentValues();


        values.put("app_id", list.getApp_id());
        values.put("name", list.getName());
        values.put("img", list.getImg());
        values.put("auth", list.getAuth());
        // The model's group goes into the app_group column, which loadAllAPP reads back with
        // setGroup.
        values.put("app_group", list.getGroup());

        long result = db.insert(DB_Table.get_table_all_app.toString(), null, values);
        if (result > 0) {
            return "保存成功";
        } else {
            return "保存失败";
        }
    }


    /**
     * 存入安全巡查记录
     */
    public void AddSafePatrol(SafePatrolModel jsonArray) {

        ContentValues values = new ContentValues();


        values.put("insp_id", jsonArray.getInsp_id());
        values.put("ids_arr", jsonArray.getArr_id());
        values.put("remark", jsonArray.getRemark());
        values.put("longitude", jsonArray.getLongitude());
        values.put("latitude", jsonArray.getLatitude());
        values.put("position", jsonArray.getPosition());
        // Each image blob is put only when present, so a missing image leaves its column null and
        // getBlob yields null when the record is loaded.
        if (jsonArray.getImg1() != null) {
            values.put("img1", jsonArray.getImg1());
        }
        if (jsonArray.getImg2() != null) {
            values.put("img2", jsonArray.getImg2());
        }
        if (jsonArray.getImg3() != null) {
            values.put("img3", jsonArray.getImg3());
        }

        // The outcome is only logged, so the caller gets no signal that the insert failed.
        long result = db.insert(DB_Table.get_table_safe_patrol.toString(), null, values);
        if (result > 0) {
            LogUtils.i("DB巡查记录", "保存成功");
        } else {
            LogUtils.i("DB巡查记录", "保存失败");
        }
    }

    /**
     * 读取安全巡查记录，无记录时返回null
     */
    public List<SafePatrolModel> loadSafePatrol() {

        List<SafePatrolModel> result = new ArrayList<>();

        // Reads every patrol record, with no user filter and no ordering clause.
        Cursor cursor = db.rawQuery("select * from " + DB_Table.get_table_safe_patrol.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                SafePatrolModel bean = new SafePatrolModel();
                // _id is the autoincrement key, and deletePatrol takes this same value to remove
                // the record.
                bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
                bean.setInsp_id(cursor.getString(cursor.getColumnIndex("insp_id")));
                LogUtils.i("本地巡查记录", bean.getId() + "=" + bean.getInsp_id());
                bean.setArr_id(cursor.getString(cursor.getColumnIndex("ids_arr")));
                bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                bean.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                bean.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                bean.setPosition(cursor.getString(cursor.getColumnIndex("position")));
                bean.setImg1(cursor.getBlob(cursor.getColumnIndex("img1")));
                bean.setImg2(cursor.getBlob(cursor.getColumnIndex("img2")));
                bean.setImg3(cursor.getBlob(cursor.getColumnIndex("img3")));
                result.add(bean);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            // An empty table yields null, so callers must check for null before iterating.
            result = null;
        }
        return result;
    }

    public String deletePatrol(String id) {
        // Deletes by the _id from loadSafePatrol, and the status string carries that id, e.g.
        // "删除成功=5" when row 5 is removed.
        int result = db.delete(DB_Table.get_table_safe_patrol.toString(), "_id=?", new String[]{id});
        if (result > 0) {
            return "删除成功=" + id;
        } else {
            return "删除失败=" + id;
        }
    }

    /**
     * Each call adds a new pair; earlier pairs are never replaced, because tb_app_index has no key
     * to conflict on.
     */
    public String AddAppIndex(int index1, int index2) {

        ContentValues values = new ContentValues();
        values.put("index1", index1);
        values.put("index2", index2);
        long result = db.insert(DB_Table.get_table_app_index.toString(), null, values);
        if (result > 0) {
            return "保存成功";
        } else {
            return "保存失败";
        }
    }

    public List<AllApplicationModel> loadMyAPP(String pid) {

        List<AllApplicationModel> result = new ArrayList<>();

        // Only rows whose pid equals the argument are returned, and ordering by _id ascending
        // gives the apps back in the order they were saved.
        Cursor cursor = db.rawQuery("select * from " + DB_Table.get_table_my_app.toString() + " where pid=? " + " order by _id asc", new String[]{pid});
        if (cursor.moveToFirst()) {
            do {
                AllApplicationModel bean = new AllApplicationModel();
                bean.setApp_id(cursor.getString(cursor.getColumnIndex("app_id")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
                // auth is stored as an integer column, so it is read with getInt, unlike the
                // string fields.
                bean.setAuth(cursor.getInt(cursor.getColumnIndex("auth")));
                result.add(bean);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            result = null;
        }
        return result;
    }

    public List<AllApplicationModel> loadAllAPP() {

        List<AllApplicationModel> result = new ArrayList<>();

        // Returns every row in the full list regardless of user, in insertion order, including the
        // group read from app_group.
        Cursor cursor = db.rawQuery("select * from " + DB_Table.get_table_all_app.toString() + " order by _id asc", null);
        if (cursor.moveToFirst()) {
            do {
                AllApplicationModel bean = new AllApplicationModel();
                bean.setApp_id(cursor.getString(cursor.getColumnIndex("app_id")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
                bean.setAuth(cursor.getInt(cursor.getColumnIndex("auth")));
                bean.setGroup(cursor.getString(cursor.getColumnIndex("app_group")));
                result.add(bean);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            result = null;
        }
        return result;
    }

    public String deleteMyApp(String id) {
        // The argument is matched against pid, not _id, so this clears every saved app of that
        // user. A user with no rows gets "清空失败".
        int result = db.delete(DB_Table.get_table_my_app.toString(), "pid=?", new String[]{id});
        if (result > 0) {
            return "清空成功";
        } else {
            return "清空失败";
        }
    }

    public String deleteAllApp() {
        // A null where clause deletes every row; on an already empty table the count is 0, and the
        // method still reports "清空失败".
        int result = db.delete(DB_Table.get_table_all_app.toString(), null, null);
        LogUtils.i("db", "清空结果=" + result);
        if (result > 0) {
            return "清空成功";
        } else {
            return "清空失败";
        }
    }

}

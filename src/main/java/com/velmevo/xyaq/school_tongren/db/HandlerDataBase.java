/*
 * Opens download.db through SQLiteOpenHelper and builds five tables on first open: download_info
 * plus the four named in DB_Table. When the version passed in is higher than the stored one,
 * onUpgrade drops all five and recreates them. Every schema bump therefore wipes all local data.
 */
package com.velmevo.xyaq.school_tongren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmevo.xyaq.school_tongren.util.LogUtils;

/**
 * 手动创建数据库的操作类
 */
public class HandlerDataBase extends SQLiteOpenHelper {

    //数据库名字
    private static final String DB_NAME = "download.db";

    //数据库版本
    public static final int DB_VERSION = 3;
    //APP数据库语句
    private String CREATE_MY_APP = "create table tb_my_app (" +
            "_id integer PRIMARY KEY AUTOINCREMENT, " +
            "app_id integer , " +
            "name varchar , " +
            "img varchar , " +
            "auth integer , " +
            "pid varchar" +
            ")";

    private String CREATE_ALL_APP = "create table tb_all_app (" +
            "_id integer PRIMARY KEY AUTOINCREMENT, " +
            "app_id integer , " +
            "name varchar , " +
            "img varchar , " +
            "auth integer , " +
            "app_group varchar" +
            ")";

    /**
     * This table has no _id column, so its rows are identified only by SQLite's implicit rowid.
     */
    private String CREATE_APP_INDEX = "create table tb_app_index ( " +
            "index1 integer ," +
            "index2 integer " +
            ")";

    //巡查数据库语句
    private String CREATE_SAFE_PATROL = "create table tb_safe_patrol ( " +
            "_id integer PRIMARY KEY AUTOINCREMENT, " +
            "insp_id varchar," +
            "ids_arr varchar , " +
            "remark varchar ," +
            "longitude varchar ," +
            "latitude varchar ," +
            "position varchar," +
            "img1 BLOB ," +
            "img2 BLOB  ," +
            "img3 BLOB" +
            ")";


    /**
     * The caller chooses the version; DBHandler passes DB_VERSION, and raising that constant is
     * what triggers onUpgrade.
     */
    public HandlerDataBase(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // download_info has no constant or DB_Table entry, so its column names, including
        // compelete_size as spelled, are defined only in this statement.
        db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, " +
                "thread_id integer, start_pos integer, end_pos integer, compelete_size integer,url varchar,state integer,path varchar)");

        //创建APP
        db.execSQL(CREATE_MY_APP);
        db.execSQL(CREATE_ALL_APP);
        db.execSQL(CREATE_APP_INDEX);

        //创建安全巡查的数据库表
        db.execSQL(CREATE_SAFE_PATROL);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped, not only the changed ones, so stored patrol records and app
        // lists are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS download_info");
        db.execSQL("DROP TABLE IF EXISTS tb_my_app");
        db.execSQL("DROP TABLE IF EXISTS tb_all_app");
        db.execSQL("DROP TABLE IF EXISTS tb_app_index");
        db.execSQL("DROP TABLE IF EXISTS tb_safe_patrol");

        LogUtils.i("db", "数据库升级");
        //重新创建
        onCreate(db);
    }


}

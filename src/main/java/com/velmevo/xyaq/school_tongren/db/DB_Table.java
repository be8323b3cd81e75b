/*
 * Maps each app table to the SQLite name that HandlerDataBase creates; DBHandler builds its
 * queries from toString.
 */
package com.velmevo.xyaq.school_tongren.db;

/**
 * 数据库表的枚举操作类
 */
public enum DB_Table {

    //数据库存放APP的表
    get_table_my_app("tb_my_app"),

    //数据库存放全部APP的表
    get_table_all_app("tb_all_app"),

    //数据库存放安全巡查的表
    get_table_safe_patrol("tb_safe_patrol"),

    //数据库存放APP index的表
    get_table_app_index("tb_app_index");


    private String tableName;

    DB_Table(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String toString() {
        // Returning the table name lets constants be concatenated directly into SQL.
        return tableName.toString();
    }


}

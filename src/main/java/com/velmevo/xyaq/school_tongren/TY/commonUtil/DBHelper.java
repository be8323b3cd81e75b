package com.velmevo.xyaq.school_tongren.TY.commonUtil;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * JDBC connection for DBHandler (MariaDB). Address and account are settings: system properties
 * ty.db.url / ty.db.user / ty.db.password, else env TY_DB_URL / TY_DB_USER / TY_DB_PASSWORD,
 * else jdbc:mariadb://127.0.0.1:3306/ty with ty/ty. Schema: ty_video.sql beside this file.
 */
public class DBHelper {

    static String setting(String name, String def) {
        String v = System.getProperty(name);
        if (v == null) {
            // The env name is derived from the property name: ty.db.url is read as TY_DB_URL.
            v = System.getenv(name.toUpperCase().replace('.', '_'));
        }
        return v != null ? v : def;
    }

    /** A new connection, or null when the database cannot be reached. */
    public static Connection getConnection() {
        try {
            // Loads the MariaDB driver. Without it on the classpath this fails and null is
            // returned.
            Class.forName("org.mariadb.jdbc.Driver");
            return DriverManager.getConnection(setting("ty.db.url", "jdbc:mariadb://127.0.0.1:3306/ty"),
                    setting("ty.db.user", "ty"), setting("ty.db.password", "ty"));
        } catch (Exception e) {
            // Only logged; callers must check for null.
            System.out.println("数据库连接失败: " + e.getMessage());
            return null;
        }
    }
}

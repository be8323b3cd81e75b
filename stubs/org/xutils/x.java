// Stand-in for xUtils3's entry point x: the application context, the HTTP manager and the databases.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public final class x {
    private static Application app;
    private static HttpManager http;
    private static final Map<String, DbManager> dbs = new HashMap<>();

    private x() {
    }

    public static class Ext {
        // Called from Application.onCreate; a new application starts with fresh managers.
        public static synchronized void init(Application application) {
            app = application;
            http = null;
            dbs.clear();
        }
    }

    public static synchronized HttpManager http() {
        if (http == null) {
            http = new HttpManager();
        }
        return http;
    }

    // One DbManager per database name.
    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        DbManager db = dbs.get(config.dbName);
        if (db == null) {
            db = new DbManager(app, config);
            dbs.put(config.dbName, db);
        }
        return db;
    }
}

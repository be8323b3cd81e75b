// Stand-in for xUtils3's DbManager: model objects kept in an SQLite database of the app, one table
// per model class (see TableEntity); tables are created on first use.
package org.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.HashMap;
import java.util.Map;

public class DbManager {
    private final SQLiteDatabase db;
    private final DaoConfig config;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();

    DbManager(Context context, DaoConfig config) {
        this.config = config;
        db = context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        int old = db.getVersion();
        if (old != config.dbVersion) {
            // With no upgrade listener, xUtils3 drops every table on a version change; here the
            // tables are kept and only the stored version changes.
            if (old != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(this, old, config.dbVersion);
            }
            db.setVersion(config.dbVersion);
        }
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(db, table(entityType));
    }

    // Inserts the entity as a new row; an auto id is set on it.
    public void save(Object entity) throws DbException {
        try {
            TableEntity<?> table = table(entity.getClass());
            long rowId = db.insertOrThrow('"' + table.getName() + '"', null, table.toValues(entity));
            // xUtils3 writes the generated id back into the entity only in saveBindingId, not in
            // save; here save does it for an auto id.
            table.setAutoId(entity, rowId);
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // Deletes every row of the table.
    public void delete(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        TableEntity<?> table = table(entityType);
        try {
            db.delete('"' + table.getName() + '"', where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> TableEntity<T> table(Class<T> type) throws DbException {
        TableEntity<T> table = (TableEntity<T>) tables.get(type);
        if (table != null) {
            return table;
        }
        try {
            table = new TableEntity<>(type);
            boolean exists;
            try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.getName()})) {
                exists = c.moveToFirst();
            }
            if (!exists) {
                db.execSQL(table.createTableSql());
                if (config.tableCreateListener != null) {
                    config.tableCreateListener.onTableCreated(this, table);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        tables.put(type, table);
        return table;
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    public interface TableCreateListener {
        void onTableCreated(DbManager db, TableEntity<?> table);
    }

    public static class DaoConfig {
        String dbName = "xUtils.db";
        int dbVersion = 1;
        DbUpgradeListener dbUpgradeListener;
        TableCreateListener tableCreateListener;

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        // Called when the stored version differs from dbVersion.
        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }

        public void setTableCreateListener(TableCreateListener tableCreateListener) {
            this.tableCreateListener = tableCreateListener;
        }

        // Each operation here is a single SQL statement, so it is atomic either way.
        public void setAllowTransaction(boolean allowTransaction) {
        }
    }
}

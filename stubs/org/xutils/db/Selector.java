// Stand-in for xUtils3's Selector: a query over one model table.
package org.xutils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

public class Selector<T> {
    private final SQLiteDatabase db;
    private final TableEntity<T> table;

    public Selector(SQLiteDatabase db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    // The first row in storage order, or null when the table is empty.
    public T findFirst() throws DbException {
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table.getName() + "\" LIMIT 1", null)) {
            return cursor.moveToFirst() ? table.fromCursor(cursor) : null;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }
}

// Stand-in for xUtils3's TableEntity: how a model class maps to a table, read from its @Table and
// @Column annotations (int/long/boolean as INTEGER, float/double as REAL, the rest as TEXT).
package org.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class TableEntity<T> {
    private final Class<T> type;
    private final String name;
    private final Map<String, Field> columns = new LinkedHashMap<>();
    private Field id;
    private boolean autoId;

    public TableEntity(Class<T> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column != null && !columns.containsKey(column.name())) {
                    f.setAccessible(true);
                    columns.put(column.name(), f);
                    if (column.isId()) {
                        id = f;
                        autoId = column.autoGen() && sqlType(f.getType()).equals("INTEGER");
                    }
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (sb.charAt(sb.length() - 1) != '(') {
                sb.append(", ");
            }
            sb.append('"').append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
            if (e.getValue() == id) {
                sb.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sb.append(')').toString();
    }

    // The row of an entity; an auto id is left for SQLite to give.
    public ContentValues toValues(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (e.getValue() == id && autoId) {
                continue;
            }
            Object v = e.getValue().get(entity);
            if (v == null) {
                values.putNull(e.getKey());
            } else if (v instanceof Boolean) {
                values.put(e.getKey(), (Boolean) v ? 1 : 0);
            } else {
                values.put(e.getKey(), v.toString());
            }
        }
        return values;
    }

    // Puts the id SQLite gave to a saved row back into the entity.
    public void setAutoId(Object entity, long rowId) throws IllegalAccessException {
        if (autoId) {
            Class<?> t = id.getType();
            id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
    }

    public T fromCursor(Cursor cursor) throws ReflectiveOperationException {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            int i = cursor.getColumnIndex(e.getKey());
            if (i >= 0 && !cursor.isNull(i)) {
                e.getValue().set(entity, read(cursor, i, e.getValue().getType()));
            }
        }
        return entity;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        return c.getString(i);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // Any other type is stored here as TEXT holding toString() and read back as a String, so a
        // Date or byte[] field fails to load; xUtils3 converts Date to INTEGER milliseconds and
        // byte[] to a BLOB.
        return "TEXT";
    }
}

// Stand-in for xUtils3's WhereBuilder: one "column op ?" condition with its value as a parameter.
package org.xutils.db.sqlite;

public class WhereBuilder {
    private final String sql;
    private final String[] args;

    private WhereBuilder(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    // op is an SQL comparison such as "=", "<>", ">".
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", new String[]{String.valueOf(value)});
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}

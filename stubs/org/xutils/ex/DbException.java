// Stand-in for xUtils3's DbException: a failed DbManager operation.
package org.xutils.ex;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}

package com.lidroid.xutils.exception;

/** Stand-in for the xUtils 2 DbUtils ORM: a failed SQLite operation. */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}

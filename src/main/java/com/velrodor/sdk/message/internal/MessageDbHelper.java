/*
 * Creates the schema MessageDao works on: a category table, a per-category summary table and a
 * message table, at version 1.
 */
package com.velrodor.sdk.message.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息数据库
 *
 */
final class MessageDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "message.db";
    private static final int DB_VERSION = 1;

    MessageDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS messageType (_id INTEGER PRIMARY KEY AUTOINCREMENT,showType INTEGER,uid TEXT,type INTEGER,subType TEXT,name TEXT,summary TEXT,avatar TEXT,url TEXT,groupId TEXT)");
        // This unique index, like the one on typeInfo, is what lets MessageDao's CONFLICT_REPLACE
        // inserts overwrite an existing row instead of adding a second one.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS messageType_message_type ON messageType (uid, type, subType);");
        db.execSQL("CREATE TABLE IF NOT EXISTS typeInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,type INTEGER,subType TEXT,desc TEXT,time TEXT,newCount INTEGER)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS typeInfo_message_type ON typeInfo (uid, type, subType);");
        db.execSQL("CREATE TABLE IF NOT EXISTS message (_id INTEGER PRIMARY KEY AUTOINCREMENT,channel INTEGER,messageId INTEGER,uid TEXT,type INTEGER,subType TEXT,title TEXT,desc TEXT,url TEXT,icon TEXT,category TEXT,sendTime INTEGER)");
    }

    /**
     * An empty body means a version change leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Overriding this keeps SQLiteOpenHelper's default from throwing when the stored version is
     * higher than DB_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}

/*
 * Stores and reads a per-user message inbox in three SQLite tables: message holds single messages,
 * messageType holds the categories listed for a user, and typeInfo holds each category's latest
 * summary, time and unread count. Most lookups match uid IN (uid, ""), so rows saved with an empty
 * uid are shared entries that every user sees next to their own. Each method takes an open
 * database, catches its own exceptions and signals failure by returning -1, null or an empty list,
 * or nothing at all. insertMessage and insertMessageType store an empty subType as "0" while the
 * other methods match subType exactly, so readers must pass "0" to find such rows.
 */
package com.velrodor.sdk.message.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import messagemodel.MessageInfo;
import messagemodel.MessageType;

/**
 * 消息数据库操作
 *
 */
class MessageDao {

    /**
     * Removes a category's messages for both the user and the shared empty uid, returning the
     * number of rows deleted, or -1 when the delete throws.
     */
    static int deleteMessages(SQLiteDatabase db, String uid, int type, String subType) {
        try {
            return db.delete("message",
                    "uid IN (?,?) AND type = ? AND " + "subType = ?",
                    new String[]{uid, "", String.valueOf(type), subType});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    static void deleteVelrodorMessageTypes(SQLiteDatabase db) {
        try {
            // Clears only type 10000 entries whose url starts with "velrodor". Errors are logged
            // and ignored.
            db.execSQL("DELETE FROM messageType WHERE type = ? AND url LIKE 'velrodor%'", new String[]{"10000"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike deleteMessages this matches the exact uid only, so a shared empty-uid category row is
     * left in place; returns rows deleted or -1.
     */
    static int deleteMessageType(SQLiteDatabase db, String uid, int type, String subType) {
        try {
            return db.delete("messageType",
                    "uid = ? AND type = ? AND subType = ?",
                    new String[]{uid, String.valueOf(type), subType});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Clears the summary row for the user and for the shared empty uid; a failure is only logged.
     */
    static void deleteTypeInfo(SQLiteDatabase db, String uid, int type, String subType) {
        try {
            db.delete("typeInfo",
                    "uid IN (?,?) AND type = ? AND subType = ?",
                    new String[]{uid, "", String.valueOf(type), subType});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the exact uid only, so shared empty-uid categories under the same showType are kept.
     */
    static void deleteMessageTypesByShowType(SQLiteDatabase db, String uid, int showType) {
        try {
            db.delete("messageType",
                    "uid = ? AND showType = ?",
                    new String[]{uid, String.valueOf(showType)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes summary and time from the newest matching row and adds the unread counts of all
     * matching rows to type.newCount. Example: rows (user, time 200, newCount 3) and (empty uid,
     * time 100, newCount 2) give the time-200 row's desc, time 200, and newCount raised by 5. The
     * sum is added to what the object already holds, so it must start at 0 to get the plain total;
     * a null column on the first row leaves the existing summary or time untouched.
     */
    static void loadTypeInfo(SQLiteDatabase db, String uid, MessageType type) {
        try {
            Cursor c = db.query("typeInfo", new String[]{"desc", "time", "newCount"},
                    "uid IN (?,?) AND type = ? AND subType = ?",
                    new String[]{uid, "", String.valueOf(type.type), type.subType}, null, null, "time DESC");
            if (c != null) {
                while (c.moveToNext()) {
                    if (c.isFirst() && !c.isNull(0)) {
                        type.summary = c.getString(0);
                    }
                    if (c.isFirst() && !c.isNull(1)) {
                        type.time = c.getLong(1);
                    }
                    type.newCount += c.getInt(2);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one row; the message table has no unique key, so inserting the same message twice
     * stores two rows.
     */
    static void insertMessage(SQLiteDatabase db, String uid, MessageInfo info) {
        try {
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("channel", info.channel);
            values.put("messageId", info.messageId);
            values.put("title", info.title);
            values.put("desc", info.desc);
            values.put("type", info.type);
            values.put("subType", TextUtils.isEmpty(info.subType) ? "0" : info.subType);
            values.put("url", info.url);
            values.put("icon", info.icon);
            values.put("category", info.category);
            values.put("sendTime", info.sendTime);
            db.insert("message", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unique index on (uid, type, subType) plus CONFLICT_REPLACE makes this an upsert: an
     * existing row with the same key is deleted and a new row with a new _id takes its place.
     */
    static void insertMessageType(SQLiteDatabase db, String uid, int showType, MessageType info) {
        try {
            ContentValues values = new ContentValues();
            values.put("showType", showType);
            values.put("uid", uid);
            values.put("type", info.type);
            values.put("subType", TextUtils.isEmpty(info.subType) ? "0" : info.subType);
            values.put("name", info.name);
            values.put("summary", info.summary);
            values.put("avatar", info.avatar);
            values.put("url", info.url);
            values.put("groupId", info.groupId);
            db.insertWithOnConflict("messageType", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the summary row keyed on (uid, type, subType); subType is stored as given, without
     * the empty-to-"0" step the other inserts apply.
     */
    static void insertTypeInfo(SQLiteDatabase db, String uid, int type, String subType, String desc, long time, int newCount) {
        try {
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("type", type);
            values.put("subType", subType);
            values.put("desc", desc);
            values.put("time", time);
            values.put("newCount", newCount);
            db.insertWithOnConflict("typeInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole list in one transaction. Because insertMessageType catches its own
     * exceptions, a failing row neither stops the loop nor rolls back the others; only an
     * exception thrown here, such as iterating a null list, skips setTransactionSuccessful so
     * endTransaction rolls the batch back.
     */
    static void insertMessageTypes(SQLiteDatabase db, String uid, int showType, List<MessageType> types) {
        try {
            db.beginTransaction();
            for (MessageType type : types) {
                insertMessageType(db, uid, showType, type);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The newCount > 0 condition stops the count at zero: 1 becomes 0 and a further call changes
     * nothing. Only the exact uid row is touched, and the result is 1 whenever the statement runs,
     * even if no row matched, or -1 when it throws.
     */
    static int decrementNewCount(SQLiteDatabase db, String uid, int type, String subType) {
        try {
            db.execSQL("UPDATE typeInfo SET newCount = newCount - 1 WHERE uid = ? AND type = ? AND subType = ? AND newCount > 0", new String[]{uid, String.valueOf(type), subType});
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns one page of a category's messages, newest first, from both the user's and shared
     * rows. page counts from 0: page 2 with pageSize 20 gives LIMIT 20 OFFSET 40, rows 41 to 60.
     * On an error the list holds whatever was read before it.
     */
    static ArrayList<MessageInfo> queryMessages(SQLiteDatabase db, String uid, int type, String subType, int page, int pageSize) {
        ArrayList<MessageInfo> list = new ArrayList<>();
        try {
            Cursor c = db.rawQuery("SELECT channel,messageId,title,desc,url,icon,category,sendTime FROM message WHERE uid IN (?,?) AND type = ? AND subType = ? ORDER BY sendTime DESC" + " LIMIT " + pageSize + " OFFSET " + page * pageSize + ";",
                    new String[]{uid, "", String.valueOf(type), subType});
            if (c != null) {
                while (c.moveToNext()) {
                    MessageInfo info = new MessageInfo();
                    info.channel = c.getInt(0);
                    info.messageId = c.getInt(1);
                    info.title = c.getString(2);
                    info.desc = c.getString(3);
                    info.url = c.getString(4);
                    info.icon = c.getString(5);
                    info.category = c.getString(6);
                    info.sendTime = c.getLong(7);
                    list.add(info);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the summary for the exact uid only and returns null when no row exists; the unique
     * index allows at most one match.
     */
    static MessageType queryTypeInfo(SQLiteDatabase db, String uid, int type, String subType) {
        MessageType typeInfo = null;
        try {
            Cursor c = db.query("typeInfo", new String[]{"desc", "time", "newCount"},
                    "uid = ? AND type = ? AND subType = ?",
                    new String[]{uid, String.valueOf(type), subType}, null, null, null);
            if (c != null) {
                if (c.moveToNext()) {
                    typeInfo = new MessageType();
                    typeInfo.type = type;
                    typeInfo.subType = subType;
                    typeInfo.summary = c.getString(0);
                    typeInfo.time = c.getLong(1);
                    typeInfo.newCount = c.getInt(2);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeInfo;
    }

    /**
     * Lists the user's categories together with the shared ones; grouping by type and subType
     * folds a user row and a shared row with the same key into one result, so each category
     * appears once.
     */
    static ArrayList<MessageType> queryMessageTypes(SQLiteDatabase db, String uid) {
        ArrayList<MessageType> list = new ArrayList<>();
        try {
            Cursor c = db.query("messageType",
                    new String[]{"showType", "type", "subType", "name", "summary", "avatar", "url", "groupId"},
                    "uid IN (?,?)",
                    new String[]{uid, ""}, "type,subType", null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    MessageType info = new MessageType();
                    info.showType = c.getInt(0);
                    info.type = c.getInt(1);
                    info.subType = c.getString(2);
                    info.name = c.getString(3);
                    info.summary = c.getString(4);
                    info.avatar = c.getString(5);
                    info.url = c.getString(6);
                    info.groupId = c.getString(7);
                    list.add(info);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the first matching name from the user's or shared rows, or null when nothing matches
     * or the query fails.
     */
    static String queryMessageTypeName(SQLiteDatabase db, String uid, int type, String subType) {
        String typeName = null;
        try {
            Cursor c = db.query("messageType", new String[]{"name"},
                    "uid IN (?,?) AND type = ? AND subType = ?",
                    new String[]{uid, "", String.valueOf(type), subType}, null, null, null);
            if (c != null) {
                if (c.moveToNext()) {
                    typeName = c.getString(0);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeName;
    }

    /**
     * Sets the unread count on the user's and shared rows, but only where newCount is already
     * above 0, so it can lower or clear a count yet never raises one from 0. Returns rows changed,
     * or -1 on error.
     */
    static int updateNewCount(SQLiteDatabase db, String uid, int type, String subType, int count) {
        try {
            ContentValues values = new ContentValues();
            values.put("newCount", count);
            return db.update("typeInfo", values,
                    "uid IN (?,?) AND type = ? AND subType = ? AND newCount > 0",
                    new String[]{uid, "", String.valueOf(type), subType});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}

/*
 * Stores statistics and view events in a local SQLite database and uploads them on a private
 * HandlerThread. onInsert and onCall only post messages, so every database read, write and upload
 * runs in order on that one thread, and the static xua, session id and last-session fields carry
 * state between those messages. Statistics are grouped by a hash of the device id, while events
 * are grouped into sessions split by ten-minute gaps. After a successful upload the matching rows
 * are deleted and an upload time is saved, which holds back the next unforced upload for two
 * hours.
 */
package app.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velrodor.taf.protocol.Base.Event;
import com.velrodor.taf.protocol.Base.Session;

import app.env.ProviderClient;
import app.env.TafSession;
import app.util2.SystemUtils;

public final class StatisticsService extends ProviderClient {
    /**
     * Columns read by queryXuaList, in order: the hash, then the xua text.
     */
    private static final String[] xuaColumns = new String[]{"hash", "xua"};

    /**
     * Set by ensureXuaHash; xuaHash stays 0 until a non-empty device id is seen, and 0 also marks
     * statistics rows stored before that.
     */
    private static String currentXua = null;
    private static int xuaHash = 0;
    /**
     * sessionId is the start time, in seconds, of the open session; lastSessionTime is the
     * elapsedRealtime of the latest event and starts at 0.
     */
    private static int sessionId = 0;
    private static long lastSessionTime = 0;

    private StatisticsUploader uploader;
    private Handler handler;
    private DatabaseHelper dbHelper;

    public StatisticsService(Context context) {
        super(context);

        final HandlerThread ht = new HandlerThread("TAFStatisticsService");
        ht.start();
        this.uploader = new StatisticsUploader(context);
        this.dbHelper = new DatabaseHelper(context);
        // Message codes: 0 deletes expired rows, 1 uploads with arg1 as the force flag and arg2 as
        // the type, 2 inserts a record from the bundle, and 3 saves the uid. Any exception is
        // swallowed so one failure does not stop later messages.
        this.handler = new Handler(ht.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 1: {
                            upload(msg.arg1 > 0, msg.arg2);
                            break;
                        }
                        case 2: {
                            Bundle bundle = msg.getData();
                            insertRecord(bundle.getString("path"), (ContentValues) bundle.getParcelable("values"));
                            break;
                        }
                        case 0: {
                            deleteExpiredRecords();
                            break;
                        }
                        case 3: {
                            saveConfig("uid", (String) msg.obj);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Do nothing
                }
                return true;
            }
        });
        // Queued before the first upload, so expired rows are gone by the time it runs; the
        // unforced type-0 upload still needs the session timer to be due.
        this.handler.sendEmptyMessage(0);
        scheduleUpload(0, false);
    }

    @Override
    public Bundle onCall(String method, String arg, Bundle extras) {
        if ("UPLOAD".equals(method)) {
            // A forced type-0 upload skips the two-hour check and sends both statistics and
            // sessions.
            scheduleUpload(0, true);
        } else if ("SET_UID".equals(method)) {
            Message msg = handler.obtainMessage(3);
            msg.obj = arg;
            handler.sendMessage(msg);
        }
        return null;
    }

    @Override
    public Uri onInsert(String path, ContentValues values) {
        Message msg = handler.obtainMessage(2);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        // Copied so the queued message does not share the caller's object; the method returns
        // before the row is written.
        bundle.putParcelable("values", new ContentValues(values));
        msg.setData(bundle);
        handler.sendMessage(msg);
        return null;
    }

    private void upload(boolean force, int type) {
        // Returns quietly when there is no network, when the upload is not forced and not due, or
        // when there is no guid; nothing is retried until another upload message arrives.
        if (!SystemUtils.isNetworkConnected(context)) {
            return;
        }

        if (!force && !isUploadDue(type)) {
            return;
        }

        final byte[] guidBytes = TafSession.getGuidBytes(context);
        if (guidBytes == null) {
            return;
        }

        // uid is null until a SET_UID call has stored one.
        String uid = getConfig("uid");

        // Type 1 sends statistics, 2 sends sessions and 0 sends both; any other type sends
        // nothing.
        if (type == 1) {
            uploadEvents(uid, guidBytes);
        } else if (type == 2) {
            uploadSessions(uid, guidBytes);
        } else if (type == 0) {
            uploadEvents(uid, guidBytes);
            uploadSessions(uid, guidBytes);
        }
    }

    private void uploadSessions(final String uid, final byte[] guidBytes) {
        // Sets currentXua first, since the stream is tagged with it.
        ensureXuaHash();
        Session[] sessions = querySessions();
        if (sessions == null) {
            return;
        }

        // On success the sent sessions are deleted, and the trigger on statistics_session removes
        // their events with them.
        if (uploader.uploadEventStream(currentXua, uid, guidBytes, sessions)) {
            deleteSessions(sessions);
            saveLatestUploadTime(2);
        }
    }

    private void uploadEvents(final String uid, final byte[] guidBytes) {
        // Query all xua
        XuaRecord[] xuaRecords = queryXuaList();
        if (xuaRecords == null || xuaRecords.length <= 0) {
            return;
        }

        // A failed entry keeps its records, and if any upload fails the upload time is not saved
        boolean allUploaded = true;
        for (int i = 0; i < xuaRecords.length; i++) {
            final XuaRecord currentXuaRecord = xuaRecords[i];
            SearchFilterItem[] items = queryStatistics(currentXuaRecord.hash);
            if (items != null && items.length > 0) {
                // Each entry's rows are deleted only when its own upload succeeds.
                boolean uploaded = uploader.uploadStatistics(currentXuaRecord, uid, guidBytes, items);
                allUploaded &= uploaded;
                if (uploaded) {
                    deleteXuaRecords(1, currentXuaRecord.hash);
                }
            }
            // A hash with no pending rows that is not the current device id is dropped from the
            // xua table, so old ids stop being queried.
            if ((items == null || items.length == 0) && currentXua != null) {
                if (!TextUtils.equals(currentXua, currentXuaRecord.xua)) {
                    deleteByHash(currentXuaRecord.hash);
                }
            }
        }
        if (allUploaded) {
            saveLatestUploadTime(1);
        }
    }

    private void scheduleUpload(int type, boolean force) {
        // Only posts the message; the network, due-time and guid checks happen later in upload on
        // the handler thread.
        handler.obtainMessage(1, force ? 1 : 0, type).sendToTarget();
    }

    private boolean isUploadDue(int type) {
        // Type 1 reads the statistics timestamp; every other type, including 0, reads the session
        // one.
        String latestTime = type == 1 ? getConfig("latest_upload_time") : getConfig("latest_upload_time_session");
        long time = 0;
        try {
            time = Long.parseLong(latestTime);
        } catch (Exception e) {
            // Do nothing
        }
        // A missing or unparsable value leaves time at 0, so the upload is due. 7,200,000 ms is
        // two hours, and Math.abs also makes a clock set back by two hours or more count as due.
        return Math.abs(System.currentTimeMillis() - time) >= (2 * 60 * 60 * 1000);
    }

    private SearchFilterItem[] queryStatistics(int xuaHash) {
        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            StringBuilder sql = new StringBuilder();
            // Rows with the same bid, key and name collapse into one: values 1.5 and 2 give a
            // value of 3.5 and a count of 2. type is not grouped on, so SQLite takes it from one
            // of the rows.
            sql.append("SELECT bid, key, type, name, SUM(value) AS value, COUNT(*) AS count ").append("FROM statistics ").append("WHERE xua = ? ").append("GROUP BY bid, key, name");
            cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(xuaHash)});

            if (cursor != null && cursor.moveToFirst()) {
                SearchFilterItem[] result = new SearchFilterItem[cursor.getCount()];
                int index = 0;
                do {
                    result[index++] = new SearchFilterItem(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                            cursor.getString(3), cursor.getFloat(4), cursor.getInt(5));
                } while (cursor.moveToNext());
                return result;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void deleteXuaRecords(int type, int xuaHash) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With type 1 this clears the statistics rows for one hash, since tableName maps anything
        // but 2 to that table.
        db.delete(tableName(type), "xua = ? ", new String[]{String.valueOf(xuaHash)});
    }

    private void deleteExpiredRecords() {
        final long currentTime = System.currentTimeMillis();
        // 432,000,000 ms is five days; it fits in an int, so the product does not overflow before
        // it is widened.
        final String dateExpire = String.valueOf(currentTime - 60 * 60 * 1000 * 24 * 5);
        final String[] args = {dateExpire};

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Sessions expire by their last event time and take their events with them through the
        // delete trigger; statistics rows expire by their insert time.
        db.delete(tableName(2), "e_time <= ?", args);
        db.delete(tableName(1), "time <= ?", args);
    }

    private void deleteByHash(int hash) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("xua", "hash = ?", new String[]{String.valueOf(hash)});
    }

    private void ensureXuaHash() {
        // The lookup runs only while xuaHash is 0. currentXua is assigned inside the condition, so
        // it holds the last device id read even when that id is empty.
        if (xuaHash == 0 && !TextUtils.isEmpty(currentXua = TafSession.getDeviceId(context))) {
            xuaHash = currentXua.hashCode();

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values;
            // One transaction saves the hash-to-id row and restamps statistics rows stored with
            // xua 0 under the new hash, so both changes land or neither does.
            db.beginTransaction();
            try {
                // 保存XUA信息
                values = new ContentValues();
                values.put("hash", xuaHash);
                values.put("xua", currentXua);
                db.replace("xua", null, values);

                // 在更新表之前，xuaHash只能是0
                values.clear();
                values.put("xua", xuaHash);
                db.update(tableName(1), values, "xua = NULL OR xua = 0", null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private XuaRecord[] queryXuaList() {
        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // Reads every row of the xua table and returns null, not an empty array, when there
            // are none.
            cursor = db.query(false, "xua", xuaColumns, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                XuaRecord[] list = new XuaRecord[cursor.getCount()];
                int index = 0;
                do {
                    list[index++] = new XuaRecord(cursor.getInt(0), cursor.getString(1));
                } while (cursor.moveToNext());
                return list;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void saveConfig(String key, String value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // key is the primary key, so replace overwrites an existing value.
        db.replace("config", null, values);
    }

    private void saveLatestUploadTime(int type) {
        long time = System.currentTimeMillis();
        if (type == 1) {
            saveConfig("latest_upload_time", String.valueOf(time));
        } else {
            saveConfig("latest_upload_time_session", String.valueOf(time));
        }
    }

    private String getConfig(String key) {
        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            cursor = db.query(false, "config", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String result = cursor.getString(0);
                return result;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void insertRecord(String path, ContentValues values) {
        ensureXuaHash();

        String table = null;
        boolean shouldUploadEvent = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = 0;
        long currentTime = System.currentTimeMillis();
        // Every record gets the service's current time, replacing any time the caller sent.
        values.put("time", currentTime);

        if ("statistics".equals(path)) {
            table = "statistics";
            // Statistics rows are tagged with the device-id hash, which is still 0 if
            // ensureXuaHash has not found an id.
            values.put("xua", xuaHash);
        } else if ("statisticsEvent".equals(path)) {
            long elapsedTime = SystemClock.elapsedRealtime();
            // A gap of more than 600,000 ms (ten minutes) since the last event opens a new
            // session. Its id is the current time in seconds, a session row is inserted, and a
            // forced session upload is queued; that upload leaves the new session out.
            if (elapsedTime - lastSessionTime > 10 * 60 * 1000) {
                sessionId = (int) (currentTime / 1000);

                ContentValues sessionValues = new ContentValues(2);
                sessionValues.put("sid", sessionId);
                sessionValues.put("s_time", currentTime);
                db.insert(tableName(2), null, sessionValues);
                shouldUploadEvent = true;
                scheduleUpload(2, shouldUploadEvent);
            }
            // Updated after each event, so events less than ten minutes apart stay in one session.
            lastSessionTime = SystemClock.elapsedRealtime();
            values.put("sid", sessionId);
            table = "statistics_event";
        }

        if (table != null) {
            id = db.insert(table, null, values);
            // Row ids 10, 20, 30 and so on trigger a forced statistics upload; a failed insert
            // returns -1, which never does.
            shouldUploadEvent = (id % 10) == 0;
        }

        // Only statistics inserts reach this check; events upload through the session branch
        // above.
        if ("statistics".equals(path) && shouldUploadEvent) {
            scheduleUpload(1, true);
        }
    }

    private Session[] querySessions() {
        Cursor cursor = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // Leaves out the open session, which can still receive events.
            cursor = db.rawQuery("SELECT sid,s_time,e_time  FROM statistics_session WHERE sid !=?", new String[]{String.valueOf(sessionId)});
            if (cursor != null && cursor.moveToFirst()) {
                int index = 0;
                Session[] list = new Session[cursor.getCount()];
                do {
                    Session session = new Session();
                    session.iSessionId = cursor.getInt(0);
                    // Stored milliseconds are sent as seconds: 5,432 ms becomes 5.
                    session.iStartTime = cursor.getLong(1) / 1000;
                    session.iEndTime = cursor.getLong(2) / 1000;
                    session.vtEvents = queryEvents(db, session.iSessionId);

                    list[index++] = session;
                } while (cursor.moveToNext());
                return list;
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Event[] queryEvents(SQLiteDatabase db, long sid) {
        Event[] list = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT  type, key, value, time FROM statistics_event WHERE sid=?", new String[]{String.valueOf(sid)});
            if (cursor != null && cursor.moveToFirst()) {
                // The array keeps its full count, so if a read fails midway the remaining slots
                // stay null.
                list = new Event[cursor.getCount()];
                int index = 0;
                do {

                    Event event = new Event();
                    event.eType = cursor.getInt(0);
                    event.sKey = cursor.getString(1);
                    event.sValue = cursor.getString(2);
                    event.iTime = cursor.getLong(3) / 1000;
                    list[index++] = event;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Keep the events read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private void deleteSessions(Session[] list) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Each delete is wrapped separately so that one failure does not stop the rest.
        for (Session session : list) {
            try {
                db.delete(tableName(2), "sid=?", new String[]{String.valueOf(session.iSessionId)});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private String tableName(int type) {
        if (type == 2) {
            return "statistics_session";
        } else {
            return "statistics";
        }
    }

    static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Version 3; opening a file from an older version runs onUpgrade.
            super(context, "velrodor_taf_statistics.db", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS statistics (id INTEGER PRIMARY KEY AUTOINCREMENT,bid TEXT,key TEXT,type INTEGER,name TEXT,value REAL,time INTEGER,xua INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS xua (hash INTEGER PRIMARY KEY,xua TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
            createEventTables(db);
        }

        /**
         * An empty override keeps SQLiteOpenHelper from throwing on a downgrade and leaves the
         * newer schema in place.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version-1 database first gets the stay table, which the version-3 step then drops,
            // so every upgrade ends with the event tables.
            if (oldVersion < 2) {
                String sql = "CREATE TABLE IF NOT EXISTS statistics_stay (id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,startTime INTEGER,stayTime INTEGER,sessionId INTEGER,time INTEGER,xua INTEGER)";
                db.execSQL(sql);
            }
            if (oldVersion < 3) {
                db.execSQL("DROP TABLE IF EXISTS statistics_stay");
                createEventTables(db);
            }
        }

        private void createEventTables(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS  statistics_session (id INTEGER PRIMARY KEY AUTOINCREMENT,sid INTEGER,s_time INTEGER,e_time INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS  statistics_event (id INTEGER PRIMARY KEY AUTOINCREMENT,sid INTEGER,type INTEGER,key TEXT,value TEXT,time INTEGER)");

            // Each event insert sets its session's e_time to the event time, and deleting a
            // session deletes its events; uploads and expiry rely on both.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS session_time_update_on_event_insert AFTER INSERT ON statistics_event BEGIN UPDATE statistics_session SET e_time=new.time WHERE statistics_session.sid=new.sid; END");
            db.execSQL("CREATE TRIGGER IF NOT EXISTS event_delete_on_session_delete AFTER DELETE ON statistics_session BEGIN DELETE FROM statistics_event  WHERE sid=old.sid; END");
        }
    }
}

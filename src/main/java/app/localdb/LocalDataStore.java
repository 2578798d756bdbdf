/*
 * Persists one signed-in user, that user's profile, saved login credentials, and per-user
 * watchlist groups and stocks in a local SQLite database, and reads them back into the account
 * model objects. All access goes through one process-wide instance built by getInstance, which
 * owns a single UserDatabaseHelper. Each save method maps model fields to columns in a fixed
 * order, and the matching read method maps the same columns back in the same order, so the two
 * must change together. Failures are caught inside each method and reported as false, null, an
 * empty list or "-1" instead of being thrown.
 */
package app.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account2.AccountInfo;
import app.account2.OptionalStock;
import app.account2.QuoteInfo;
import app.account2.RightsInfo;
import app.account2.RiskEvalInfo;

/**
 * Callers obtain the store only through getInstance; the constructor is private so every caller
 * shares the same helper and database connection.
 */
public class LocalDataStore {
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed store.
     */
    private static volatile LocalDataStore instance;
    private UserDatabaseHelper dbHelper;

    /**
     * Prefers the application context, which lives as long as the process, because the static
     * instance keeps this store alive for that long; the passed context is used only if no
     * application context is available.
     */
    private LocalDataStore(Context context) {
        Context context2 = context.getApplicationContext();
        if (context2 == null) {
            context2 = context;
        }

        dbHelper = new UserDatabaseHelper(context2);
    }

    /**
     * Only the first call's context is used to build the store; later calls ignore their context
     * argument and return the existing instance.
     */
    public static LocalDataStore getInstance(Context context) {
        // The unlocked check avoids synchronising on every call, and the second check inside the
        // lock stops two threads that both saw null from creating two stores.
        if (instance == null) {
            synchronized (LocalDataStore.class) {
                if (instance == null) {
                    instance = new LocalDataStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Writes the session record into the "user" table; getUser reads the same columns back in the
     * same order. Returns true whenever no exception was thrown, and SQLiteDatabase.replace
     * reports failure by returning -1 rather than throwing, so true does not prove a row was
     * written.
     */
    public boolean saveUser(RightsInfo rightsInfo) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Every save uses id 0, so where id is the table's key each new save replaces the
            // previous row and the table holds one session.
            contentValues.put("id", Integer.valueOf(0));
            contentValues.put("cid", rightsInfo.userId);
            contentValues.put("uid", rightsInfo.sessionKey);
            contentValues.put("rd", rightsInfo.token);
            contentValues.put("hqrights", rightsInfo.deviceId);
            // The rights are stored as a JSON string, and getUser turns it back with parseRights.
            contentValues.put("my_rights", rightsInfo.rightsToJson());
            contentValues.put("token", rightsInfo.appVersion);
            contentValues.put("refresh_token", rightsInfo.channel);
            contentValues.put("token_refresh_time", Long.valueOf(rightsInfo.createTime));
            contentValues.put("token_expire", Long.valueOf(rightsInfo.updateTime));
            contentValues.put("refresh_token_expire", Long.valueOf(rightsInfo.lastCheckTime));
            contentValues.put("login_type", Integer.valueOf(rightsInfo.status));
            // risk_contract holds JSON from RiskEvalInfo.toJson, which getUser reverses with
            // RiskEvalInfo.fromJson.
            contentValues.put("risk_contract", RiskEvalInfo.toJson(rightsInfo.extraInfo));
            db.replace("user", null, contentValues);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes one profile row into "user_info" using the same fixed-id replace as saveUser;
     * getUserInfo reads these columns back by position, so a column added here must also be added
     * at the same place in its column list.
     */
    public boolean saveUserInfo(AccountInfo userInfo) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", Integer.valueOf(0));
            contentValues.put("Userid", userInfo.userId);
            contentValues.put("Name", userInfo.nickName);
            contentValues.put("Sex", userInfo.avatarUrl);
            contentValues.put("Phone", userInfo.phone);
            contentValues.put("Email", userInfo.email);
            contentValues.put("Birthday", userInfo.token);
            contentValues.put("Stockage", userInfo.sessionId);
            contentValues.put("Investtype", userInfo.deviceId);
            contentValues.put("Province", userInfo.country);
            contentValues.put("City", userInfo.city);
            contentValues.put("Remarks", userInfo.language);
            contentValues.put("Createdate", Integer.valueOf(userInfo.accountType));
            contentValues.put("Headpic", userInfo.loginTime);
            contentValues.put("UserName", userInfo.extraInfo);
            contentValues.put("open_info", userInfo.toThirdPartyJson());
            // The boolean is stored as 1 or 0; getUserInfo treats only 1 as true.
            contentValues.put("is_main_account", Integer.valueOf(userInfo.verified ? 1 : 0));
            contentValues.put("account_list", userInfo.toUidsJson());
            contentValues.put("first_logintime", userInfo.createTime);
            contentValues.put("reg_channel", userInfo.updateTime);
            contentValues.put("reg_platform", userInfo.remark);
            contentValues.put("wx_NickName", userInfo.status);
            contentValues.put("wx_HeadPic", userInfo.source);
            db.replace("user_info", null, contentValues);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Empties all three watchlist tables for every user, including the stored config versions, so
     * getOptionalConfigVersion returns "-1" afterwards for any uid.
     */
    public void clearOptionalData() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.delete("optional", null, null);
            db.delete("optional_config", null, null);
            db.delete("optional_group", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one user's stocks and groups but leaves that user's optional_config row, so the
     * stored version for the uid survives the delete.
     */
    public void deleteOptionalByUid(String string) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            String str = "uid=?";
            // A null uid is replaced by an empty string because SQLite bind arguments may not be
            // null; a null uid therefore only matches rows whose uid is empty.
            String[] strArr = new String[]{string == null ? "" : string};
            db.delete("optional", str, strArr);
            String[] strArr2 = new String[]{string == null ? "" : string};
            db.delete("optional_group", str, strArr2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanks the password and third-party login columns in every user_account row but keeps the
     * account column, so getAccount still returns the stored account name afterwards.
     */
    public void resetUserAccount() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("password", "");
            cv.put("platform_name", "");
            cv.put("open_id", "");
            cv.put("union_id", "");
            db.update("user_account", cv, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the session row, after which getUser returns null.
     */
    public void clearUser() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.delete("user", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every stored profile, after which getUserInfo returns null for any id.
     */
    public void clearUserInfo() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.delete("user_info", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the account column of the first user_account row, or null when the table is empty or
     * the query fails.
     */
    public String getAccount() {
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getReadableDatabase()
                    .query("user_account", new String[]{"account"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Selects groups still flagged for sync. saveOptionalGroups stores need_sync as 1 for a group
     * whose enabled field is true, so for uid "u1" the arguments {"u1", "1"} return exactly those
     * groups.
     */
    public List<QuoteInfo> getUnsyncedOptionalGroups(String uid) {
        String str = "uid=? AND need_sync=?";
        return queryOptionalGroups(str, new String[]{uid == null ? "" : uid, "1"});
    }

    /**
     * Same pattern for stocks: rows saved with dirty true carry need_sync 1 and are returned here.
     */
    public List<OptionalStock> getUnsyncedOptionals(String uid) {
        String str = "uid=? AND need_sync=?";
        return queryOptionals(str, new String[]{uid == null ? "" : uid, "1"});
    }

    /**
     * Shared reader for group rows: str and strArr are passed straight through as the WHERE clause
     * and its bind arguments, and a null str selects every group. Errors are printed and whatever
     * rows were already collected are returned, so the result is never null but may be partial.
     */
    public List<QuoteInfo> queryOptionalGroups(String str, String[] strArr) {
        List<QuoteInfo> list = new ArrayList();
        // Cursor indexes below follow this array's order, which also matches the field-to-column
        // pairing used in saveOptionalGroups.
        String[] strArr2 = new String[]{"uid", "group_id", "group_name", "position", "status", "delete_time", "update_time", "create_time", "need_sync"};
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            cursor = db.query("optional_group", strArr2, str, strArr, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    QuoteInfo quoteInfo = new QuoteInfo();
                    // QuoteInfo fields are reused for group columns: name holds uid, type holds
                    // group_id, market holds group_name, sector holds position, and the three long
                    // fields hold the delete, update and create times.
                    quoteInfo.name = cursor.getString(0);
                    quoteInfo.type = cursor.getInt(1);
                    quoteInfo.market = cursor.getString(2);
                    quoteInfo.sector = cursor.getString(3);
                    quoteInfo.flags = cursor.getInt(4);
                    quoteInfo.timestamp = cursor.getLong(5);
                    quoteInfo.startTime = cursor.getLong(6);
                    quoteInfo.endTime = cursor.getLong(7);
                    // Only a stored 1 counts as needing sync; 0, null (read as 0) or any other
                    // number such as 2 reads as false.
                    quoteInfo.enabled = cursor.getInt(8) == 1;
                    list.add(quoteInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns every group stored for the uid, synced or not, with null treated as the empty uid.
     */
    public List<QuoteInfo> getOptionalGroups(String uid) {
        String str = "uid=?";
        return queryOptionalGroups(str, new String[]{uid == null ? "" : uid});
    }

    /**
     * Shared reader for stock rows with the same pass-through selection, never-null and
     * partial-on-error behaviour as queryOptionalGroups.
     */
    public List<OptionalStock> queryOptionals(String str, String[] strArr) {
        List<OptionalStock> list = new ArrayList();
        // Cursor indexes 0 to 21 follow this order; setcode fills the market field and need_sync
        // fills dirty.
        String[] strArr2 = new String[]{"uid", "platform", "group_id", "position", "status", "delete_time", "update_time", "create_time", "setcode", "code", "name", "category", "precise", "now_price", "change_value", "change_ratio", "total_marketvalue", "hasmargin_mark", "hassecurities_mark", "trade_status", "need_sync", "in_price"};
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            cursor = db.query("optional", strArr2, str, strArr, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OptionalStock optionalStock = new OptionalStock();
                    optionalStock.uid = cursor.getString(0);
                    optionalStock.platform = cursor.getString(1);
                    optionalStock.groupId = cursor.getInt(2);
                    optionalStock.position = cursor.getString(3);
                    optionalStock.status = cursor.getInt(4);
                    optionalStock.deleteTime = cursor.getLong(5);
                    optionalStock.updateTime = cursor.getLong(6);
                    optionalStock.createTime = cursor.getLong(7);
                    optionalStock.market = cursor.getInt(8);
                    optionalStock.code = cursor.getString(9);
                    optionalStock.name = cursor.getString(10);
                    optionalStock.category = cursor.getInt(11);
                    optionalStock.precise = cursor.getInt(12);
                    // queryOptionals reads now_price, change_value, change_ratio and
                    // total_marketvalue, but saveOptionals never writes them, so for rows written
                    // by saveOptionals these columns hold whatever default the schema gives a
                    // newly inserted row.
                    optionalStock.nowPrice = cursor.getDouble(13);
                    optionalStock.changeValue = cursor.getDouble(14);
                    optionalStock.changeRatio = cursor.getDouble(15);
                    optionalStock.totalMarketValue = cursor.getDouble(16);
                    optionalStock.hasMarginMark = cursor.getInt(17) == 1;
                    optionalStock.hasSecuritiesMark = cursor.getInt(18) == 1;
                    optionalStock.tradeStatus = cursor.getInt(19);
                    optionalStock.dirty = cursor.getInt(20) == 1;
                    optionalStock.inPrice = cursor.getDouble(21);
                    list.add(optionalStock);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns every stock stored for the uid, with null treated as the empty uid.
     */
    public List<OptionalStock> getOptionals(String uid) {
        String str = "uid=?";
        return queryOptionals(str, new String[]{uid == null ? "" : uid});
    }

    /**
     * Returns the stored version string for the uid, or "-1" when the uid is null or empty, no row
     * exists, or the query fails; callers cannot tell these cases apart.
     */
    public String getOptionalConfigVersion(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return "-1";
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            String[] strArr = new String[]{"version"};
            String str = "uid=?";
            // The first argument false means the query is not DISTINCT; only the first matching
            // row is used.
            cursor = db.query(false, "optional_config", strArr, str, new String[]{uid}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return "-1";
    }

    /**
     * Rebuilds the session from the first "user" row, reading columns in the order saveUser writes
     * them; returns null when the table is empty.
     */
    public RightsInfo getUser() {
        Cursor query = null;
        RightsInfo info = null;
        try {
            String[] strArr = new String[]{"cid", "uid", "rd", "hqrights", "my_rights", "token", "refresh_token", "token_refresh_time", "token_expire", "refresh_token_expire", "login_type", "risk_contract"};
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            query = readableDatabase.query("user", strArr, null, null, null, null, null);
            if (query != null && query.moveToFirst()) {
                info = new RightsInfo();
                info.userId = query.getString(0);
                info.sessionKey = query.getString(1);
                info.token = query.getString(2);
                info.deviceId = query.getString(3);
                String myRights = query.getString(4);
                // The rights JSON is parsed before the later columns are read, so a parse
                // exception leaves appVersion, channel, the times, status and extraInfo at their
                // defaults on the returned object.
                info.parseRights(myRights);
                info.appVersion = query.getString(5);
                info.channel = query.getString(6);
                info.createTime = query.getLong(7);
                info.updateTime = query.getLong(8);
                info.lastCheckTime = query.getLong(9);
                info.status = query.getInt(10);
                info.extraInfo = RiskEvalInfo.fromJson(query.getString(11));
            }
        } catch (Exception exception) {
            // errors are ignored; whatever was read so far is returned
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return info;
    }

    /**
     * Returns the first user_account row as a five-key map, or null when there is no row or the
     * query fails; individual values are null where the column is null.
     */
    public Map<String, String> getUserAccounts() {
        Cursor cursor = null;
        Map<String, String> result = null;
        try {
            String[] columns = new String[]{"account", "password", "platform_name", "open_id", "union_id"};
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            cursor = db.query("user_account", columns, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The map is created only after a row is found, which is how an empty table yields
                // null rather than an empty map.
                result = new HashMap(5);
                result.put("account", cursor.getString(0));
                result.put("password", cursor.getString(1));
                result.put("platform_name", cursor.getString(2));
                result.put("open_id", cursor.getString(3));
                result.put("union_id", cursor.getString(4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Looks up one profile by Userid and rebuilds it in the column order saveUserInfo writes.
     */
    public AccountInfo getUserInfo(String userId) {
        // A null or empty id returns null without opening the database.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String[] columns = new String[]{"Userid", "Name", "Sex", "Phone", "Email", "Birthday", "Stockage", "Investtype", "Province", "City", "Remarks", "Createdate", "Headpic", "UserName", "open_info", "is_main_account", "account_list", "first_logintime", "reg_channel", "reg_platform", "wx_NickName", "wx_HeadPic"};
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            cursor = db.query("user_info", columns, "Userid=?", new String[]{userId}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            AccountInfo info = new AccountInfo();
            info.userId = cursor.getString(0);
            info.nickName = cursor.getString(1);
            info.avatarUrl = cursor.getString(2);
            info.phone = cursor.getString(3);
            info.email = cursor.getString(4);
            info.token = cursor.getString(5);
            info.sessionId = cursor.getString(6);
            info.deviceId = cursor.getString(7);
            info.country = cursor.getString(8);
            info.city = cursor.getString(9);
            info.language = cursor.getString(10);
            info.accountType = cursor.getInt(11);
            info.loginTime = cursor.getString(12);
            info.extraInfo = cursor.getString(13);
            // The stored JSON strings are handed to the AccountInfo parse helpers, which restore
            // the lists that saveUserInfo serialised with toThirdPartyJson and toUidsJson.
            info.parseThirdPartyAccounts(cursor.getString(14));
            info.verified = cursor.getInt(15) == 1;
            info.parseUids(cursor.getString(16));
            info.createTime = cursor.getString(17);
            info.updateTime = cursor.getString(18);
            info.remark = cursor.getString(19);
            info.status = cursor.getString(20);
            info.source = cursor.getString(21);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores the watchlist version for a uid, replacing any earlier row for it; an empty uid is
     * rejected with false before the database is touched, matching the "-1" that
     * getOptionalConfigVersion returns for such a uid.
     */
    public boolean saveOptionalConfig(String uid, String version) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("version", version);
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // Returns true unless an exception is thrown; replace signals failure by returning -1,
            // which is not checked.
            db.replace("optional_config", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes all groups in one transaction using the same field pairing that queryOptionalGroups
     * reads, so either every row is written or, on an exception, none are.
     */
    public boolean saveOptionalGroups(List<QuoteInfo> list) {
        // A null or empty list is treated as success and does not open the database.
        if (list != null && !list.isEmpty()) {
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                for (QuoteInfo group : list) {
                    ContentValues values = new ContentValues();
                    values.put("uid", group.name);
                    values.put("group_id", Integer.valueOf(group.type));
                    values.put("group_name", group.market);
                    values.put("position", group.sector);
                    values.put("status", Integer.valueOf(group.flags));
                    values.put("delete_time", Long.valueOf(group.timestamp));
                    values.put("update_time", Long.valueOf(group.startTime));
                    values.put("create_time", Long.valueOf(group.endTime));
                    values.put("need_sync", Integer.valueOf(group.enabled ? 1 : 0));
                    db.replace("optional_group", null, values);
                }
                // Marking success only after the loop finishes means an exception part way through
                // skips this call, so endTransaction rolls back the rows already replaced.
                db.setTransactionSuccessful();
                } finally {
                    // Runs even when the loop throws, ending the transaction before the outer
                    // catch turns the exception into false.
                    db.endTransaction();
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Batch writer for stocks with the same transaction, empty-list and rollback rules as
     * saveOptionalGroups.
     */
    public boolean saveOptionals(List<OptionalStock> list) {
        if (list != null && !list.isEmpty()) {
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                for (OptionalStock optional : list) {
                    ContentValues values = new ContentValues();
                    values.put("uid", optional.uid);
                    values.put("platform", optional.platform);
                    values.put("group_id", Integer.valueOf(optional.groupId));
                    values.put("position", optional.position);
                    values.put("status", Integer.valueOf(optional.status));
                    values.put("delete_time", Long.valueOf(optional.deleteTime));
                    values.put("update_time", Long.valueOf(optional.updateTime));
                    values.put("create_time", Long.valueOf(optional.createTime));
                    // The market field is stored in the setcode column, which queryOptionals reads
                    // back into market.
                    values.put("setcode", Integer.valueOf(optional.market));
                    values.put("code", optional.code);
                    values.put("name", optional.name);
                    values.put("category", Integer.valueOf(optional.category));
                    values.put("precise", Integer.valueOf(optional.precise));
                    values.put("hasmargin_mark", Integer.valueOf(optional.hasMarginMark ? 1 : 0));
                    values.put("hassecurities_mark", Integer.valueOf(optional.hasSecuritiesMark ? 1 : 0));
                    values.put("trade_status", Integer.valueOf(optional.tradeStatus));
                    // The dirty flag becomes need_sync, the column getUnsyncedOptionals filters on
                    // with "1".
                    values.put("need_sync", Integer.valueOf(optional.dirty ? 1 : 0));
                    values.put("in_price", Double.valueOf(optional.inPrice));
                    // Replace deletes any conflicting row and inserts a new one, so columns not
                    // set in this ContentValues are not carried over from the old row.
                    db.replace("optional", null, values);
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        // Reached only for a null or empty list, which counts as success.
        return true;
    }
}

/*
 * Defines and migrates the local SQLite file up_user.db at schema version 12. It holds account
 * credentials, watchlist entries and their groups, per-user config, session tokens and profile
 * data. For a fresh install, SQLiteOpenHelper calls onCreate, which builds every table with its
 * unique index in one pass. For an existing install, onUpgrade replays each versioned step in
 * order from the stored version up to 12. The framework runs both inside a transaction when the
 * database is first opened.
 */
package app.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import crypto.DigestUtil;
import crypto.KeyedEncryptor;

public class UserDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passing 12 makes the helper run onUpgrade for any stored version below 12. The null factory
     * gives default cursors.
     */
    UserDatabaseHelper(Context context) {
        super(context, "up_user.db", null, 12);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so there is one row per user. Upgrade step 4 empties this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS optional_config (uid TEXT PRIMARY KEY," +
                "version TEXT)");
        // This table has no primary key. The unique index created next rejects a second row with
        // an existing id.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_account (id INTEGER," +
                "account TEXT," +
                "password TEXT," +
                "open_id TEXT," +
                "union_id TEXT," +
                "platform_name TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_account_id " +
                "ON user_account (id);");
        // The column list already includes in_price, which upgrade step 5 adds for older installs.
        db.execSQL("CREATE TABLE IF NOT EXISTS optional (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid TEXT," +
                "platform TEXT," +
                "group_id INTEGER," +
                "position TEXT," +
                "status INTEGER," +
                "delete_time LONG," +
                "update_time LONG," +
                "create_time LONG," +
                "setcode INTEGER," +
                "code TEXT," +
                "name TEXT," +
                "category INTEGER," +
                "precise INTEGER," +
                "now_price DOUBLE," +
                "change_value DOUBLE," +
                "change_ratio DOUBLE," +
                "total_marketvalue DOUBLE," +
                "hasmargin_mark INTEGER," +
                "hassecurities_mark INTEGER," +
                "trade_status INTEGER," +
                "need_sync INTEGER," +
                "in_price DOUBLE)");
        // A code may appear in several groups of one user, but only once per group. For example,
        // (u1, 2, 1, X) inserted twice is rejected, while (u1, 3, 1, X) is allowed.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_setcode_code " +
                "ON optional (uid, group_id, setcode, code);");
        db.execSQL("CREATE TABLE IF NOT EXISTS optional_group (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid TEXT," +
                "group_id INTEGER," +
                "group_name TEXT," +
                "position TEXT," +
                "status INTEGER," +
                "delete_time LONG," +
                "update_time LONG," +
                "create_time LONG," +
                "need_sync INTEGER)");
        // Each group_id is unique within one uid.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_group_index " +
                "ON optional_group (uid, group_id);");
        // login_time, the token columns, login_type and risk_contract are also added by upgrade
        // steps 2, 3, 8 and 11.
        db.execSQL("CREATE TABLE IF NOT EXISTS user (" +
                "id INTEGER," +
                "cid TEXT," +
                "uid TEXT," +
                "rd TEXT," +
                "hqrights TEXT," +
                "login_time INTEGER," +
                "my_rights TEXT," +
                "token TEXT," +
                "refresh_token TEXT," +
                "token_refresh_time LONG," +
                "token_expire LONG," +
                "refresh_token_expire LONG," +
                "login_type INTEGER," +
                "risk_contract TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_id " +
                "ON user (id);");
        // open_info, is_main_account, account_list, first_logintime, reg_channel, reg_platform and
        // the two wx_ columns are also added by upgrade steps 3, 7, 8, 9 and 10.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_info (" +
                "id INTEGER," +
                "Userid TEXT," +
                "Name TEXT," +
                "Sex TEXT," +
                "Phone TEXT," +
                "Email TEXT," +
                "Birthday TEXT," +
                "Stockage TEXT," +
                "Investtype TEXT," +
                "Province TEXT," +
                "City TEXT," +
                "Remarks TEXT," +
                "Createdate TEXT," +
                "Headpic TEXT," +
                "UserName TEXT," +
                "open_info TEXT," +
                "is_main_account INTEGER," +
                "account_list TEXT," +
                "first_logintime TEXT," +
                "reg_channel TEXT," +
                "reg_platform TEXT," +
                "wx_NickName TEXT," +
                "wx_HeadPic TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS user_info_id " +
                "ON user_info (id);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each i applies the change that moves version i to i+1. For oldVersion 9 and newVersion
        // 12, cases 9, 10 and 11 run in that order, and no case exists for 12. Any value without a
        // case does nothing.
        for (int i = oldVersion; i < newVersion; ++i) {
            switch(i) {
                case 1:
                    // Re-encode the stored password: decrypt the old form and store its digest instead
                    Cursor c = null;
                    try {
                        // Only the password column is fetched, and only the first row is examined
                        // below.
                        c = db.query("user_account", new String[] {"password"}, null, null, null, null, null, null);
                        if (c != null && c.moveToFirst()) {
                            String password = c.getString(0);
                            // A null or empty password skips decryption and leaves the table as it
                            // is.
                            if (!TextUtils.isEmpty(password)) {
                                // The stored value is decrypted back to plain text so that it can
                                // be replaced by its MD5 digest.
                                password = new KeyedEncryptor("PLACEHOLDER_KEY").decrypt(password);
                                ContentValues values = new ContentValues(1);
                                values.put("password", DigestUtil.mD5(password));
                                // The null where clause writes this digest into every row of
                                // user_account.
                                db.update("user_account", values, null, null);
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    } finally {
                        // Closing here releases the cursor even when decryption or the update
                        // throws.
                        if (c != null) {
                            c.close();
                        }
                    }
                    break;
                case 2:
                    db.execSQL("ALTER TABLE user ADD login_time INTEGER;");
                    break;
                case 3:
                    db.execSQL("ALTER TABLE user ADD token TEXT;");
                    db.execSQL("ALTER TABLE user ADD refresh_token TEXT;");
                    db.execSQL("ALTER TABLE user ADD token_refresh_time LONG;");
                    db.execSQL("ALTER TABLE user ADD token_expire LONG;");
                    db.execSQL("ALTER TABLE user ADD refresh_token_expire LONG;");

                    db.execSQL("ALTER TABLE user_info ADD open_info TEXT;");
                    break;
                case 4:
                    // This step creates the group table for installs that lack it, and IF NOT
                    // EXISTS makes it a no-op otherwise.
                    db.execSQL("CREATE TABLE IF NOT EXISTS optional_group (" +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "uid TEXT," +
                            "group_id INTEGER," +
                            "group_name TEXT," +
                            "position TEXT," +
                            "status INTEGER," +
                            "delete_time LONG," +
                            "update_time LONG," +
                            "create_time LONG," +
                            "need_sync INTEGER)");
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_group_index " +
                            "ON optional_group (uid, group_id);");
                    // CREATE INDEX IF NOT EXISTS alone would keep any existing index of this name
                    // with its old definition. Dropping it first makes the recreated index cover
                    // (uid, group_id, setcode, code).
                    db.execSQL("DROP INDEX IF EXISTS optional_setcode_code");
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS optional_setcode_code " +
                            "ON optional (uid, group_id, setcode, code);");

                    // This removes every uid's config row.
                    db.execSQL("DELETE FROM optional_config");
                    break;
                case 5:
                    // Adds in_price to the watchlist table.
                    db.execSQL("ALTER TABLE optional ADD in_price DOUBLE;");
                    break;
                case 6:
                    // These four columns go only to upgraded installs, since onCreate does not
                    // declare them.
                    db.execSQL("ALTER TABLE user ADD risk_eval_status INTEGER;");
                    db.execSQL("ALTER TABLE user ADD risk_eval_url TEXT;");
                    db.execSQL("ALTER TABLE user ADD contract_url TEXT;");
                    db.execSQL("ALTER TABLE user ADD contracts TEXT;");
                    break;
                case 7:
                    // Adds the main-account flag, the account list and the first login time to
                    // user_info.
                    db.execSQL("ALTER TABLE user_info ADD is_main_account INTEGER;");
                    db.execSQL("ALTER TABLE user_info ADD account_list TEXT;");
                    db.execSQL("ALTER TABLE user_info ADD first_logintime TEXT;");
                    break;
                case 8:
                    // A single step touches two tables: user gets login_type and user_info gets
                    // reg_channel.
                    db.execSQL("ALTER TABLE user ADD login_type INTEGER;");
                    db.execSQL("ALTER TABLE user_info ADD reg_channel TEXT;");
                    break;
                case 9:
                    db.execSQL("ALTER TABLE user_info ADD reg_platform TEXT;");
                    break;
                case 10:
                    db.execSQL("ALTER TABLE user_info ADD wx_NickName TEXT;");
                    db.execSQL("ALTER TABLE user_info ADD wx_HeadPic TEXT;");
                    break;
                case 11:
                    // This is the last step, moving version 11 to 12.
                    db.execSQL("ALTER TABLE user ADD risk_contract TEXT;");
                    break;
            }
        }
    }

    /**
     * The default SQLiteOpenHelper.onDowngrade throws, so this empty override lets a lower version
     * open with the existing tables and data unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Stores server address lists and string key/value settings in the SQLite database opened by
 * MarketDbHelper. Addresses are grouped by an is_test flag and an address type. saveAddresses
 * replaces a whole group in one transaction, loadAddresses reads a group back into ServerConfig
 * objects, and updateFailedCount rewrites the retry count of one stored address. getConfig and
 * putConfig keep single values in the config table, and putConfig overwrites an existing key. All
 * callers share the one helper held by the lazily created singleton, and database errors are
 * printed and turned into null, empty or false results instead of being thrown.
 */
package app.db.market;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.model.ServerConfig;
import format.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

public final class MarketAddressDao {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile MarketAddressDao instance;
    private MarketDbHelper dbHelper;

    private MarketAddressDao(Context context) {
        this.dbHelper = new MarketDbHelper(AppContextProvider.getAppContext(context));
    }

    /**
     * Clears one group before saveAddresses inserts its replacement. Both values are ints, so they
     * go into the clause directly without quoting. A failed delete is only printed, so the inserts
     * that follow still run.
     */
    private void deleteAddresses(SQLiteDatabase db, boolean isTest, int type) {
        String where = "is_test=" + (isTest ? 1 : 0) + " AND address_type = " + type;
        try {
            db.delete("address", where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the context from the first call is used; later calls get the same instance whatever
     * context they pass.
     */
    public static MarketAddressDao getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketAddressDao.class) {
                if (instance == null) {
                    instance = new MarketAddressDao(context);
                }
            }
        }
        return instance;
    }

    public void deleteConfig(String key) {
        try {
            this.dbHelper.getWritableDatabase().delete("config", "key=?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored value for key, or null when the key is absent or the query fails.
     */
    public String getConfig(String key) {
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getReadableDatabase().query(false, "config", new String[]{"value"},
                    "key=?", new String[]{key}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads one group of addresses, and the cursor indexes follow the order of columns. Each
     * object's mode is set to the requested type, so passing a loaded list back to saveAddresses
     * with the same type stores it under that type again. Returns an empty list when nothing
     * matches or the query fails.
     */
    public List<ServerConfig> loadAddresses(boolean isTest, int type) {
        List<ServerConfig> list = new ArrayList<>();
        String[] columns = {"ip", "port", "servant_name", "display_name", "is_l2", "failed_count"};
        String where = "is_test=" + (isTest ? 1 : 0) + " AND address_type = " + type;
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getReadableDatabase().query("address", columns, where, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ServerConfig config = new ServerConfig();
                    config.ip = cursor.getString(0);
                    config.port = cursor.getInt(1);
                    config.serialNo = cursor.getString(2);
                    config.deviceName = cursor.getString(3);
                    boolean isL2 = false;
                    // is_l2 is written as 0 or 1, and any non-zero value reads as true.
                    if (cursor.getInt(4) != 0) {
                        isL2 = true;
                    }
                    config.l2Enabled = isL2;
                    config.retryCount = cursor.getInt(5);
                    config.mode = type;
                    list.add(config);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return list;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * A null or empty list returns true without touching the table, so this method cannot be used
     * to clear a group.
     */
    public boolean saveAddresses(List<ServerConfig> configs, boolean isTest, int type) {
        if (configs != null) {
            if (configs.isEmpty()) {
                return true;
            }
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // The delete and the inserts share one transaction. If anything in the block
                // throws, endTransaction runs without setTransactionSuccessful, so the delete is
                // rolled back, the old group survives and false is returned.
                db.beginTransaction();
                try {
                deleteAddresses(db, isTest, type);
                for (ServerConfig config : configs) {
                    // Entries without an ip are skipped, so the stored group can be smaller than
                    // the list passed in.
                    if (!TextUtils.isEmpty(config.ip)) {
                        ContentValues cv = new ContentValues();
                        cv.put("ip", config.ip);
                        cv.put("port", Integer.valueOf(config.port));
                        cv.put("servant_name", config.serialNo);
                        cv.put("display_name", config.deviceName);
                        cv.put("is_l2", Integer.valueOf(config.l2Enabled ? 1 : 0));
                        cv.put("is_test", Integer.valueOf(isTest ? 1 : 0));
                        cv.put("failed_count", Integer.valueOf(config.retryCount));
                        // The row's address_type comes from config.mode, not from the type
                        // argument. Lists from loadAddresses carry mode equal to type.
                        cv.put("address_type", Integer.valueOf(config.mode));
                        db.insert("address", null, cv);
                    }
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * replace removes any row with the same primary key before inserting, so this overwrites an
     * existing value. It returns false only when the write throws.
     */
    public boolean putConfig(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        try {
            this.dbHelper.getWritableDatabase().replace("config", null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null config does nothing. The row is matched by ip, port, servant name and address type.
     * is_test is not in the clause, so matching rows in both the test and non-test groups are
     * updated.
     */
    public void updateFailedCount(ServerConfig config) {
        if (config == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("failed_count", Integer.valueOf(config.retryCount));
        // port is an int and goes into the clause directly; the string values are bound through
        // args.
        String where = "ip=? AND port=" + config.port + " AND servant_name=?" + " AND address_type=?";
        String[] args = {config.ip, config.serialNo, String.valueOf(config.mode)};
        try {
            this.dbHelper.getWritableDatabase().update("address", cv, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

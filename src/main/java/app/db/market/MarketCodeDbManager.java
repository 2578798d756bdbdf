/*
 * Maintains the local database of market codes used for code lookup and keyword search, seeded
 * from a zipped database bundled in the app assets. The constructor runs setup in a fixed order.
 * First it deletes the old file once, tracked by a flag kept through MarketAddressDao. It then
 * unpacks the bundled file if none exists, opens the helper with a corruption handler that deletes
 * the files and unpacks again, and recalculates every row's ranking weight once. saveCodes applies
 * incremental updates in a transaction, deleting removed codes and upserting the rest with a
 * derived weight and pinyin forms. searchCodes and queryCodes read rows back into MarketCodeEntity
 * objects, and a config table in the same database holds the weight version and other values.
 */
package app.db.market;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.util2.Logger2;
import app.log2.ResultFormatter;
import app.quote.state.MarketCodeEntity;
import format.AppContextProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

public final class MarketCodeDbManager {
    // Deletes the corrupted database files and restores the bundled copy from the assets.
    private final DatabaseErrorHandler errorHandler = new DatabaseErrorHandler() {
        // Deletion errors are swallowed so that one bad file does not stop the remaining deletions
        // or the restore.
        private void deleteDatabaseNamed(String databaseName) {
            if (TextUtils.isEmpty(databaseName)) {
                return;
            }
            try {
                MarketCodeDbManager.this.context.deleteDatabase(databaseName);
            } catch (Exception unused) {
            }
        }
        @Override
        public void onCorruption(SQLiteDatabase db) {
            boolean isOpen = db.isOpen();
            List<Pair<String, String>> arrayList = null;
            if (isOpen) {
                // The attached list is read before closing because it needs an open connection.
                // Each pair holds a database name and a file path, and the path (second) is what
                // gets deleted. If the list cannot be read, only the main file path is deleted.
                try {
                    arrayList = db.getAttachedDbs();
                } catch (Exception unused) {
                }
                try {
                    db.close();
                } catch (Exception unused2) {
                }
                if (arrayList != null) {
                    for (Pair pair : arrayList) {
                        deleteDatabaseNamed((String) pair.second);
                    }
                } else {
                    deleteDatabaseNamed(db.getPath());
                }
            } else {
                deleteDatabaseNamed(db.getPath());
            }
            // Runs after the deletions, so the existence check in copyDatabaseFromAssets finds no
            // file and unpacks a fresh copy.
            copyDatabaseFromAssets(MarketCodeDbManager.this.context);
        }
    };
    private static volatile MarketCodeDbManager instance;
    /**
     * Application context used for every file and asset operation, including those made later by
     * the corruption handler.
     */
    private Context context;
    private MarketCodeDatabase dbHelper;

    private MarketCodeDbManager(Context context) {
        this.context = AppContextProvider.getAppContext(context);
        // Order matters. The old file must be gone before the copy check, the copy must exist
        // before the helper opens it, and the weight update needs the open helper.
        migrateLegacyDb();
        copyDatabaseFromAssets(this.context);
        this.dbHelper = new MarketCodeDatabase(this.context, this.errorHandler);
        updateWeightsIfNeeded();
    }

    // Drops the old code database once so that it gets rebuilt from the assets.
    private void migrateLegacyDb() {
        // The flag lives in the address database, not in this one, so it survives the deletion
        // below. Once it is stored, the file is not dropped this way again.
        if (MarketAddressDao.getInstance(this.context).getConfig("REBUILD_DB_V1") == null) {
            try {
                this.context.deleteDatabase("up_sdk_market_code.db");
            } catch (Exception unused) {
            }
            MarketAddressDao.getInstance(this.context).putConfig("REBUILD_DB_V1", "1");
        }
    }

    private void updateWeightsIfNeeded() {
        // getWeightVersion returns -1 when the key is missing or the read fails, so a fresh copy
        // leads to one full recalculation, after which version 1 is stored.
        int weightVersion = getWeightVersion();
        if (weightVersion != 1) {
            // updateStockWeights catches its own errors, so the version below is set even when
            // that update did not complete.
            updateStockWeights();
            setWeightVersion(1);
        }
    }

    // Unpacks the bundled code database when it is not present yet.
    private void copyDatabaseFromAssets(Context context2) {
        // An existing file is never overwritten, so the bundled data only seeds a missing
        // database.
        File dbPath = context2.getDatabasePath("up_sdk_market_code.db");
        if (dbPath.exists()) {
            return;
        }
        ZipInputStream zipStream = null;
        FileOutputStream outStream = null;
        try {
            ZipInputStream zipStream2 = new ZipInputStream(context2.getAssets().open("up_market_dat.zip"));
            try {
                // Only the first zip entry is read, and it is written to the database path
                // whatever its name. An archive with no entries writes no file.
                if (zipStream2.getNextEntry() != null) {
                    outStream = new FileOutputStream(dbPath);
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int bytesRead = zipStream2.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        outStream.write(buffer, 0, bytesRead);
                    }
                    outStream.flush();
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception unused) {
                    }
                }
                try {
                    zipStream2.close();
                } catch (Exception unused) {
                }
            } catch (Exception e) {
                // Read and write errors are printed and both streams are closed quietly, so an
                // Exception never leaves this method.
                zipStream = zipStream2;
                e.printStackTrace();
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception unused2) {
                    }
                }
                if (zipStream != null) {
                    try {
                        zipStream.close();
                    } catch (Exception unused2) {
                    }
                }
            } catch (Throwable th) {
                zipStream = zipStream2;
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception unused3) {
                    }
                }
                if (zipStream != null) {
                    try {
                        zipStream.close();
                    } catch (Exception unused4) {
                    }
                }
                throw th;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception unused5) {
                }
            }
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (Exception unused6) {
                }
            }
        } catch (Throwable th2) {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception unused7) {
                }
            }
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (Exception unused8) {
                }
            }
            throw th2;
        }
    }

    private void deleteCodeEntity(SQLiteDatabase db, MarketCodeEntity entity) {
        String table = "code_entity";
        // Deletes the row for this market and code. setCode is an int and goes into the clause
        // directly, while code is bound.
        String where = "setcode=" + entity.setCode + " AND code=?";
        db.delete(table, where, new String[]{entity.code});
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance.
     */
    public static MarketCodeDbManager getInstance(Context context2) {
        if (instance == null) {
            synchronized (MarketCodeDbManager.class) {
                if (instance == null) {
                    instance = new MarketCodeDbManager(context2);
                }
            }
        }
        return instance;
    }

    // Keeps the first letter of every syllable, per "☆"-separated reading.
    private String buildSimplePinyin(String str) {
        // Each reading is split on spaces and the first character of every piece is kept, so "ping
        // an☆bing an" becomes "pa☆ba". Empty readings are skipped and add no separator.
        StringBuilder sb = new StringBuilder();
        for (String entity : str.split("☆")) {
            if (!TextUtils.isEmpty(entity)) {
                if (sb.length() > 0) {
                    sb.append("☆");
                }
                String[] split2 = ResultFormatter.split(entity, " ");
                int length = split2.length;
                for (int i = 0; i < length; i++) {
                    sb.append(split2[i].charAt(0));
                }
            }
        }
        return sb.toString();
    }

    // Search ranking weight; the same rules are applied in SQL by updateStockWeights.
    private int computeWeight(MarketCodeEntity entity) {
        // A null normalized name counts as length 0, and a longer name lowers the weight, so
        // shorter names rank higher within a tier. For example, category 1 with a four-character
        // name gives 2100 - 4 = 2096.
        int length = entity.normalizedName != null ? entity.normalizedName.length() : 0;
        int category = entity.category;
        if (category == 1 || category == 3 || category == 27) {
            return 2100 - length;
        }
        if (category == 28) {
            return 2000 - length;
        }
        if (category == 6 || category == 7 || category == 8) {
            return 1900 - length;
        }
        if (category == 5) {
            // Category 5 splits by market: setCode 0 or 1 scores 1800 - length, any other market
            // 1200 - length.
            return (entity.setCode == 0 || entity.setCode == 1) ? 1800 - length : 1200 - length;
        }
        if (category == 11) {
            return 1700 - length;
        }
        if (category == 12) {
            return 1600 - length;
        }
        // The checks run in order, so category wins over market. Category 5 in setCode 8 still
        // gets 1200 - length from the branch above. Category 2 in setCode 8 stops here with 1500 -
        // length and never reaches the 1400 branch.
        if (entity.setCode == 8) {
            return 1500 - length;
        }
        if (category == 2 || category == 4) {
            return 1400 - length;
        }
        if (category == 17) {
            return 1300 - length;
        }
        if (category == 13) {
            return 1100 - length;
        }
        if (category == 14) {
            return 1000 - length;
        }
        if (category == 9) {
            return 900 - length;
        }
        if (category == 16) {
            return 800 - length;
        }
        return 100 - length;
    }

    private int getWeightVersion() {
        int i = -1;
        Cursor cursor = null;
        try {
            // Reads from this code database's config table, not the address database. The value
            // stays -1 if the key is absent or the query fails.
            cursor = this.dbHelper.getReadableDatabase().query(false, "config", new String[]{"value"}, "key=?", new String[]{"WEIGHT_VERSION"}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return i;
    }

    /**
     * The weight is computed at write time, so rows saved through saveCodes already match
     * computeWeight without a later pass.
     */
    private void replaceCodeEntity(SQLiteDatabase db, MarketCodeEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put("setcode", Integer.valueOf(entity.setCode));
        cv.put("code", entity.code);
        cv.put("normalized_code", entity.normalizedCode);
        cv.put("name", entity.name);
        cv.put("normalized_name", entity.normalizedName);
        cv.put("pinyin", entity.pinyin);
        cv.put("category", Integer.valueOf(entity.category));
        cv.put("unit", Integer.valueOf(entity.unit));
        cv.put("precise", Integer.valueOf(entity.precise));
        cv.put("status", Integer.valueOf(entity.status));
        cv.put("weight", Integer.valueOf(computeWeight(entity)));
        cv.put("used_name_id", Integer.valueOf(entity.usedNameId));
        cv.put("orig_category", Integer.valueOf(entity.origCategory));
        // Without pinyin, both derived pinyin columns are left out of the values. Because replace
        // removes the clashing row before inserting, those columns get their defaults instead of
        // older values.
        if (!TextUtils.isEmpty(entity.pinyin)) {
            cv.put("simple_pinyin", buildSimplePinyin(entity.pinyin));
            cv.put("normalized_pinyin", ResultFormatter.normalize(entity.pinyin));
        }
        // Inserts the row, or replaces a row that clashes with it on a unique constraint of
        // code_entity.
        db.replace("code_entity", null, cv);
    }

    private void setWeightVersion(int version) {
        ContentValues cv = new ContentValues();
        cv.put("key", "WEIGHT_VERSION");
        cv.put("value", Integer.valueOf(version));
        try {
            // The version is stored as an integer value under WEIGHT_VERSION. A failure is only
            // printed, so the next construction sees a version other than 1 and recalculates
            // again.
            this.dbHelper.getReadableDatabase().replace("config", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Recomputes the weight of all stored codes with the rules of computeWeight.
    private void updateStockWeights() {
        try {
            // The CASE branches follow computeWeight in the same order, and IFNULL(LENGTH(...), 0)
            // matches its rule that a null name counts as length 0. Rows from the bundled file
            // therefore get the same weights saveCodes would give them.
            String sql = "UPDATE code_entity SET weight = (CASE "
                    + "WHEN category = 1 OR category = 3 OR category = 27 THEN (2100 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 28 THEN (2000 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 6 OR category = 7 OR category = 8 THEN (1900 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 5 THEN (CASE WHEN setcode = 0 OR setcode = 1 THEN (1800 - IFNULL(LENGTH(normalized_name), 0))"
                    + "ELSE (1200 - IFNULL(LENGTH(normalized_name), 0)) END)"
                    + "WHEN category = 11 THEN (1700 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 12 THEN (1600 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN setcode = 8 THEN (1500 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 2 OR category = 4 THEN (1400 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 17 THEN (1300 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 13 THEN (1100 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 14 THEN (1000 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 9 THEN (900 - IFNULL(LENGTH(normalized_name), 0))"
                    + "WHEN category = 16 THEN (800 - IFNULL(LENGTH(normalized_name), 0))"
                    + "ELSE (100 - IFNULL(LENGTH(normalized_name), 0)) END)";
            this.dbHelper.getReadableDatabase().execSQL(sql);
        } catch (Exception e) {
            String TAG = "MarketCodeDBManager";
            // A failure is logged through Logger2 and printed, and the caller is not told.
            Logger2.log(this.context, TAG, "update stock weight failed:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Empties both tables of this database, including WEIGHT_VERSION, so the next construction of
     * a manager reruns the weight update. Errors are ignored.
     */
    public void clearAll() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.delete("config", null, null);
            db.delete("code_entity", null, null);
        } catch (Exception unused) {
        }
    }

    /**
     * Reads this database's config table and returns null when the key is absent or the query
     * fails.
     */
    public String getConfigValue(String key) {
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getReadableDatabase().query(false, "config", new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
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
     * A null or empty list returns true with no change, and entries with an empty code are
     * skipped. All deletes and upserts share one transaction: if any step throws, endTransaction
     * rolls back the whole batch and false is returned.
     */
    public boolean saveCodes(List<MarketCodeEntity> entities) {
        if (entities != null) {
            if (entities.isEmpty()) {
                return true;
            }
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    for (MarketCodeEntity entity : entities) {
                        if (!TextUtils.isEmpty(entity.code)) {
                            // status 103 marks a removed code
                            if (entity.status == 103) {
                                deleteCodeEntity(db, entity);
                            } else {
                                replaceCodeEntity(db, entity);
                            }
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
        }
        return true;
    }

    public List<MarketCodeEntity> searchCodes(int setCode, String code, String keyword) {
        String where = "code=? AND (used_name_id=10000 OR used_name_id=0)";
        // A negative setCode leaves the market out of the clause, so the code is matched in every
        // market. Only rows with used_name_id 10000 or 0 are considered either way.
        if (setCode >= 0) {
            where = "setcode=" + setCode + " AND code=?" + " AND " + "(used_name_id=10000 OR used_name_id=0)";
        }
        String[] args = new String[]{code};
        // A keyword is matched as a substring against four columns. For example, "pa" binds "%pa%"
        // four times after the code, giving args {code, "%pa%", "%pa%", "%pa%", "%pa%"}.
        if (!TextUtils.isEmpty(keyword)) {
            where = where + " AND (normalized_name LIKE ? OR simple_pinyin LIKE ? OR normalized_pinyin LIKE ? OR name LIKE ?)";
            String pattern = "%" + keyword + "%";
            args = new String[]{code, pattern, pattern, pattern, pattern};
        }
        // Ordering by used_name_id descending with a limit of 1 prefers a row with 10000 over one
        // with 0, so the list holds at most one entity.
        return queryCodes(where, args, "used_name_id DESC", 1);
    }

    /**
     * where and args are passed straight to the query, so callers must supply matching
     * placeholders, and limit becomes the SQL LIMIT. The weight column is not read back. Returns
     * an empty list, not null, when nothing matches or the query fails.
     */
    public List<MarketCodeEntity> queryCodes(String where, String[] args, String orderBy, int limit) {
        List<MarketCodeEntity> list = new ArrayList<>();
        String[] columns = {"setcode", "code", "normalized_code", "name", "normalized_name", "pinyin", "category", "precise", "status", "used_name_id", "orig_category", "unit"};
        Cursor cursor = null;
        try {
            // The cursor indexes used below follow the order of columns, so both must change
            // together.
            cursor = this.dbHelper.getReadableDatabase().query("code_entity", columns, where, args, null, null, orderBy, String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MarketCodeEntity entity = new MarketCodeEntity();
                    entity.setCode = cursor.getInt(0);
                    entity.code = cursor.getString(1);
                    entity.normalizedCode = cursor.getString(2);
                    entity.name = cursor.getString(3);
                    entity.normalizedName = cursor.getString(4);
                    entity.pinyin = cursor.getString(5);
                    entity.category = cursor.getInt(6);
                    entity.precise = cursor.getInt(7);
                    entity.status = cursor.getInt(8);
                    entity.usedNameId = cursor.getInt(9);
                    entity.origCategory = cursor.getInt(10);
                    entity.unit = cursor.getInt(11);
                    list.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Upserts into this database's config table, overwriting an existing key. Returns false only
     * when the write throws.
     */
    public boolean putConfigValue(String key, String value) {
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
}

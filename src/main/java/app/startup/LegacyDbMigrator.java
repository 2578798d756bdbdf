/*
 * Moves data from an older database file into the current account layer, then removes that file.
 * migrate looks for the file in the app's data directory and runs the migrator on the calling
 * thread. run reads the first non-visitor User row. With a uid it signs the user back in, through
 * a stored third-party identity or with uid and password, and records has_account in shared
 * preferences, which hasAccount reads. Without one it copies every Optional row into OptionalStock
 * objects and saves them as a list.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountApi;
import app.account.UserApi;
import app.account2.OptionalStock;
import app.util2.Logger2;

/**
 * 迁移老版本的数据库内容
 */
public class LegacyDbMigrator implements Runnable {

    private Context context;
    private String dbPath;

    /**
     * Returns true only after a run took the signed-in branch; the flag defaults to false.
     */
    public static boolean hasAccount(Context context) {
        SharedPreferences pref = context.getSharedPreferences("com.velrodor.settings", Context.MODE_PRIVATE);
        return pref.getBoolean("has_account", false);
    }

    /**
     * Synchronized on the class so two callers cannot migrate the same file at once; when the file
     * is absent nothing happens.
     */
    public static synchronized void migrate(Context context) {
        File sandBox = ContextCompat.getDataDir(context);
        File oldDbFile = new File(sandBox, "databases/velrodor.db");
        if (oldDbFile.exists()) {
            new LegacyDbMigrator(context, oldDbFile.getAbsolutePath()).run();
        }
    }

    private LegacyDbMigrator(Context context, String oldDbPath) {
        this.context = context;
        this.dbPath = oldDbPath;
    }

    @Override
    public void run() {
        // 打开老版本数据库
        SQLiteDatabase database = null;
        // Stays false if any step throws, which keeps the old file on disk so a later migrate call
        // tries again.
        boolean migrated = false;
        try {
            // Read-only is enough because no rows are changed; the file is deleted as a whole
            // afterwards.
            database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READONLY);

            // 优先判断是否曾经登陆过
            String uid = null;
            String pwd = null;
            // Only the first matching row is used, even if several exist.
            Cursor cursor = database.query("User", new String[]{"uid", "pwd"}, "is_visitor=0", null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    uid = cursor.getString(0);
                    pwd = cursor.getString(1);
                }
                cursor.close();
            }

            if (!TextUtils.isEmpty(uid)) {
                // 如果之前登陆过，迁移到新版本
                SharedPreferences pref = context.getSharedPreferences("com.velrodor.settings", Context.MODE_PRIVATE);
                String thirdParty = pref.getString("thirdplatfrom", "");
                String openId = pref.getString("openid", "");
                String unionId = pref.getString("unionid", "");
                // A third-party identity needs both platform and openid; unionid may be empty and
                // is passed as it is.
                if (!TextUtils.isEmpty(thirdParty) && !TextUtils.isEmpty(openId)) {
                    UserApi.registerThirdParty(context, thirdParty, openId, unionId, null, null);
                } else {
                    // 迁移uid和pwd到新版本
                    UserApi.loginWithOtp(context, uid, pwd, null);
                }
                // Written right after the call returns; with null callbacks this method never sees
                // whether the sign-in succeeded.
                pref.edit().putBoolean("has_account", true).apply();

            } else {
                // 未曾登陆（游客），迁移自选到新版本

                final String[] FIELDS = new String[]{
                        "tCtime",
                        "szLable",
                        "iMarketID",
                        "groupID",
                        "mIndex",
                        "mType",
                        "szName",
                        "price",
                        "upDown",
                        "upDownVal",
                };

                // The column order in FIELDS fixes the indexes 0 to 9 used by the getters below,
                // so both must change together.
                cursor = database.query("Optional", FIELDS, null, null, null, null, null);
                if (cursor != null) {
                    List<OptionalStock> stocks = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            OptionalStock stock = new OptionalStock();
                            stock.createTime = cursor.getLong(0);
                            stock.label = cursor.getString(1);
                            stock.marketId = cursor.getInt(2);
                            stock.groupId = cursor.getInt(3);
                            stock.index = cursor.getString(4);
                            stock.type = cursor.getInt(5);
                            stock.name = cursor.getString(6);
                            stock.price = cursor.getDouble(7);
                            stock.upDown = cursor.getDouble(8);
                            stock.upDownValue = cursor.getDouble(9);
                            stocks.add(stock);
                        } while (cursor.moveToNext());
                    }

                    // An empty table still reaches here and saves an empty list.
                    AccountApi.saveList(context, stocks, null);
                    cursor.close();
                }
            }
            migrated = true;
        } catch (Exception e) {
            Logger2.info(context, "", "old file:" + dbPath + " migrate failed: " + e);
        } finally {
            // Closed before the delete below, so the file is not removed while still open.
            if (database != null) {
                database.close();
            }

            // 删除老版本数据库
            File oldDbFile = new File(dbPath);
            if (migrated && oldDbFile.exists()) {
                if (oldDbFile.delete()) {
                    Logger2.info(context, "", "old file:" + dbPath + " has deleted");
                }
            }
        }
    }
}

package lthj.exchangestock.trade.session;

import android.text.TextUtils;

import lthj.exchangestock.trade.db.dao.DatabaseManager;

/**
 * The broker session of this process. It is open only after a broker sign-in; a new process starts
 * without one.
 */
public class SessionManager {
    private static boolean loggedIn;

    public static boolean isLoggedIn() {
        return loggedIn && !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return DatabaseManager.getInstance().getDao().getToken();
    }

    /** a broker sign-in opens the session with its token */
    public static void login(String token) {
        DatabaseManager.getInstance().getDao().saveToken(token);
        loggedIn = true;
    }

    public static void saveUser(String userId) {
        DatabaseManager.getInstance().getDao().saveUser(userId);
    }

    /** title of the assets page */
    public static String getAssetsTitle() {
        return "我的资产";
    }
}

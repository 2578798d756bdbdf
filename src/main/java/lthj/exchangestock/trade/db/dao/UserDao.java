package lthj.exchangestock.trade.db.dao;

import lthj.exchangestock.common.utils.Prefs;
import lthj.exchangestock.trade.entity.XctUser;

/**
 * The module's user record, kept in its preferences: the user (phone) and the sign-in token of the
 * broker session.
 */
public class UserDao {

    public XctUser load() {
        XctUser user = new XctUser();
        user.userId = Prefs.getString("user", null);
        return user;
    }

    public String getToken() {
        return Prefs.getString("token", null);
    }

    public void saveToken(String token) {
        Prefs.put("token", token);
    }

    public void saveUser(String userId) {
        Prefs.put("user", userId);
    }
}

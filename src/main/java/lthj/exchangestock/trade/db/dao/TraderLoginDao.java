package lthj.exchangestock.trade.db.dao;

import com.google.gson.Gson;

import lthj.exchangestock.common.utils.Prefs;
import lthj.exchangestock.trade.db.entity.TraderLogin;

/**
 * Store of the broker accounts signed in on this device (one record per broker and account, in the
 * module's preferences). getInstance hands the module's DatabaseManager, which holds this store.
 */
public class TraderLoginDao {

    public static DatabaseManager getInstance() {
        return DatabaseManager.getInstance();
    }

    public void save(TraderLogin traderLogin) {
        Prefs.put("trader." + traderLogin.traderId + "." + traderLogin.traderAcc, new Gson().toJson(traderLogin));
    }
}

/*
 * Bundles one broker account's login record, extra login data, broker and a logged-in flag. Its
 * getters are null-safe and return null when the needed part is absent.
 */
package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;

public class TraderInfo {
    public TraderLogin traderLogin;
    public TraderOther traderOther;
    public Broker broker;
    public boolean login; //是否已登录

    public String getTraderId() {
        // The broker id takes priority; traderLogin.traderId is used only when there is no broker
        // or its id is empty.
        String traderId = broker != null ? broker.id : null;

        if (TextUtils.isEmpty(traderId) && traderLogin != null) {
            traderId = traderLogin.traderId;
        }
        return traderId;
    }

    public String getLoginAcc() {
        String acc = null;
        if (traderLogin != null) {
            acc = traderLogin.loginAcc;
        }
        return acc;
    }

    public String getAccountType() {
        String type = null;
        if (traderLogin != null) {
            type = traderLogin.accType;
        }
        return type;
    }
}

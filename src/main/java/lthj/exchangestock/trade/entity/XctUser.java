/*
 * Keeps the signed-in user's broker accounts in a list, with curTraderIndex marking the current
 * one. login builds a TraderInfo, swaps out any entry with the same trader id and account, moves
 * it to the front, makes it current and saves the login record on the disk I/O executor. The
 * getCur* getters all go through getCurTraderInfo; when there is no current trader or a link in
 * the chain is missing, the exception is caught and logged and a default comes back, "" for most
 * getters and null for getCurDeptNo, getCurExtra and getStkAcnt.
 */
package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.AppExecutors;
import lthj.exchangestock.common.utils.LogUtils;
import lthj.exchangestock.trade.db.dao.TraderLoginDao;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.db.entity.UserSetting;

import org.json.JSONObject;

/**
 * 登录用户相关信息
 */
public class XctUser {
    private static final String TAG = "XctUser";

    public String userId;
    public List<TraderInfo> traders = new ArrayList<>(); // 券商用户login数据
    public List<Broker> brokers = new ArrayList<>(); // 所有券商列表
    public UserSetting setting; // 用户设置信息
    /**
     * -1 means no current account; after a successful login it is always 0.
     */
    public int curTraderIndex = -1; // 当前账号指针

    /**
     * 登录时，直接调用，主动添加数据
     * 如果有相同的券商用户，则替换并移到首位
     */
    public void login(final Broker broker,
                      final TraderLogin traderLogin,
                      final TraderOther traderOther) {
        // If any argument is null, nothing changes and nothing is saved.
        if (broker == null || traderLogin == null || traderOther == null) {
            return;
        }

        TraderInfo trader = new TraderInfo();
        trader.broker = broker;
        trader.traderLogin = traderLogin;
        trader.traderOther = traderOther;
        trader.login = true;

        boolean contains = false;
        for (int i = 0; i < traders.size(); i++) {
            TraderInfo t = traders.get(i);
            // An entry matches only when both traderId and traderAcc are equal; only the first
            // match is replaced.
            if (traderLogin.traderId.equals(t.traderLogin.traderId) && traderLogin.traderAcc.equals(t.traderLogin.traderAcc)) {
                contains = true;
                traders.set(i, trader);
                curTraderIndex = i;
                break;
            }
        }

        if (contains) {
            // Example: traders [A, B, C] with a match at 1 become [A, new, C] after set, remove(1)
            // takes out the new entry, and add(0) gives [new, A, C] with index 0.
            trader = traders.remove(curTraderIndex);
        }

        traders.add(0, trader);
        curTraderIndex = 0;

        // 添加到数据库
        AppExecutors.getInstance().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                TraderLoginDao.getInstance().getTraderLoginDao().save(traderLogin);
            }
        });
    }

    /**
     * Only clears the current account's flag; the list and the index stay as they are.
     */
    public void logout() {
        setCurTradeLoginState(false);
    }

    public boolean isCurTradeLogin() {
        TraderInfo trader = getCurTraderInfo();
        return trader != null && trader.login;
    }

    public void setCurTradeLoginState(boolean login) {
        TraderInfo trader = getCurTraderInfo();
        if (trader != null) {
            trader.login = login;
        }
    }

    /**
     * A missing current trader or traderLogin makes an exception that is logged here, and "" is
     * returned.
     */
    public String getCurTraderAcc() {
        String acc = "";
        try {
            TraderInfo traderInfo = getCurTraderInfo();
            acc = traderInfo.traderLogin.traderAcc;
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return acc;
    }

    public String getCurTraderId() {
        String traderId = "";
        try {
            TraderInfo traderInfo = getCurTraderInfo();
            traderId = traderInfo.getTraderId();
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return traderId;
    }

    public String getCurTraderUuid() {
        String uuid = "";
        try {
            String traderId = getCurTraderId();
            String traderAcc = getCurTraderAcc();
            // Built when either part is non-empty, e.g. id "12" with account "" gives "12_"; both
            // empty gives "".
            if (!TextUtils.isEmpty(traderId) || !TextUtils.isEmpty(traderAcc)) {
                uuid = traderId + "_" + traderAcc;
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return uuid;
    }

    public String getCurSuitFunc() {
        String suitFunc = "";
        try {
            TraderInfo traderInfo = getCurTraderInfo();
            suitFunc = traderInfo.broker.suitFunc;
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return suitFunc;
    }

    public String getCurLoginAcc() {
        String acc = "";
        try {
            acc = getCurTraderInfo().traderLogin.loginAcc;
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return acc;
    }

    public String getCurLoginPwd() {
        String pwd = "";
        try {
            pwd = getCurTraderInfo().traderLogin.loginPwd;
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return pwd;
    }

    public String getCurLoginType() {
        String type = "";
        try {
            type = getCurTraderInfo().traderLogin.getAccTypeCode();
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return type;
    }

    /**
     * Unlike the getters above, this returns null on failure and logs a warning rather than the
     * exception.
     */
    public String getCurDeptNo() {
        String deptNo;
        try {
            deptNo = getCurTraderInfo().traderOther.deptNo;
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "营业部id为空");
            deptNo = null;
        }

        return deptNo;
    }

    /**
     * Returns null when there is no current trader or its extra data is missing.
     */
    public JSONObject getCurExtra() {
        JSONObject extra;
        try {
            extra = getCurTraderInfo().traderOther.extra.json;
        } catch (Exception e) {
            LogUtils.printException(e);
            extra = null;
        }
        return extra;
    }

    /**
     * The bounds check keeps a stale index from throwing; -1 or an index past the end gives null.
     */
    public TraderInfo getCurTraderInfo() {
        TraderInfo trader = null;
        if (-1 != curTraderIndex && curTraderIndex < traders.size()) {
            trader = traders.get(curTraderIndex);
        }
        return trader;
    }

    /**
     * An empty type returns null; with no current trader, a null account list or no match, the
     * result is also null, and any exception is logged.
     */
    public TraderOther.StkAcnt getStkAcnt(String acntType) {
        if (TextUtils.isEmpty(acntType)) {
            return null;
        }
        TraderOther.StkAcnt acnt;
        try {
            acnt = null;
            TraderInfo traderInfo = getCurTraderInfo();
            for (TraderOther.StkAcnt temp : traderInfo.traderOther.stkAcnts) {
                if (acntType.equals(temp.acntType)) {
                    acnt = temp;
                    break;
                }
            }
        } catch (Exception e) {
            acnt = null;
            LogUtils.printException(e);
        }
        return acnt;
    }
}

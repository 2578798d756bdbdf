/*
 * Keeps one lazily built table of brokers, each with its H5 page URLs, read from a file cache of
 * the last server response or else from a built-in list of five brokers. The package-level getters
 * look a broker up by key and return one URL or title, or an empty string for an unknown key, and
 * openBrokerPage turns a route into one of those pages. refreshBrokers stores the server's chosen
 * broker key in preferences and writes the latest list to the cache file. The table is read from
 * that file only when the single instance is built, so within a process it never changes after the
 * first lookup. fetchBrokerList returns a parsed list to a callback without touching the table or
 * the cache, and initJalvirex starts the Jalvirex SDK in the background.
 */
package com.velrodor.trade;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import app.env.TafSession;

import app.util.H5Utils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.interf.TKOpenPluginManager;
import com.velrodor.taf.protocol.SA.ProtocolClient;
import com.velrodor.taf.protocol.SA.company;
import com.velrodor.taf.protocol.SA.getCompanyReq;
import com.velrodor.taf.protocol.SA.getCompanyRsp;
import com.velrodor.taf.protocol.SA.getLastestReq;
import com.velrodor.taf.protocol.SA.getLastestRsp;
import com.velrodor.taf.protocol.SA.stockJobber;

import format.ThreadUtils;

import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;

import app.cache.FileCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrokerManager {

    /**
     * Created by instance(context) on the first lookup and never reset, so every getter shares one
     * table.
     */
    private static BrokerManager instance;

    /**
     * Set only after the initializer returns without throwing; jalvirexLoading stays true while
     * the background task runs.
     */
    private static boolean jalvirexReady;
    private static boolean jalvirexLoading;

    /**
     * Both collections are filled only in the constructor; brokerNames keeps insertion order, and
     * its first entry is the fallback key in getCurrentBrokerKey.
     */
    private final Map<String, BrokerInfo> brokersByName = new HashMap<>();
    private final List<String> brokerNames = new ArrayList<>();
    /**
     * Holds the server-chosen key in "current_trade_config", apart from the user's key in
     * "trade_config", so getCurrentBrokerKey can let the user's choice win.
     */
    private static void saveCurrentBrokerKey(Context context, String brokerName) {
        SharedPreferences sp = context.getSharedPreferences("current_trade_config", Context.MODE_MULTI_PROCESS);
        sp.edit().putString("broker_key", brokerName).apply();
    }

    /**
     * A key stored here takes priority over the server-chosen one for every later
     * getCurrentBrokerKey call.
     */
    static void saveBrokerKey(Context context, String brokerName) {
        SharedPreferences sp = context.getSharedPreferences("trade_config", Context.MODE_MULTI_PROCESS);
        sp.edit().putString("broker_key", brokerName).apply();
    }

    /**
     * The icon is always the default resource, since a company row carries only an icon URL;
     * opened is true only for the exact string "1", so null or any other text gives false.
     */
    private static BrokerInfo fromCompany(company company) {
        BrokerInfo broker = new BrokerInfo();
        broker.name = company.sName;
        broker.title = company.sTitle;
        broker.iconUrl = company.sIconUrl;
        broker.iconResId = TradeImageRes.defaultBrokerIcon;
        broker.mainUrl = company.sMainUrl;
        broker.buyUrl = company.sBuyUrl;
        broker.sellUrl = company.sSellUrl;
        broker.transferUrl = company.sTransferUrl;
        broker.openUrl = company.sOpenUrl;
        broker.summary = company.sSummary;
        broker.opened = "1".equals(company.sOpened);
        return broker;
    }

    /**
     * An unknown key falls back to the "fcsc" entry, and the result is still null when the loaded
     * list has no such key.
     */
    static BrokerInfo getBroker(Context context, String brokerKey) {
        BrokerInfo broker = instance(context).brokersByName.get(brokerKey);
        if (broker == null) {
            broker = instance(context).brokersByName.get("fcsc");
        }
        return broker;
    }

    /**
     * Returns the buy page; an unknown key gives "", which openBrokerPage treats as no page.
     */
    static String getTradeUrl(Context context, String brokerKey) {
        BrokerInfo broker = instance(context).brokersByName.get(brokerKey);
        return broker != null ? broker.buyUrl : "";
    }

    /**
     * Returns the live list rather than a copy, so any change by a caller alters the fallback
     * order.
     */
    static List<String> getBrokerNames(Context context) {
        return instance(context).brokerNames;
    }
    /**
     * Like the other URL getters, answers "" for an unknown key and the stored field as it is for
     * a known one.
     */
    static String getMainUrl(Context context, String brokerKey) {
        BrokerInfo broker = instance(context).brokersByName.get(brokerKey);
        return broker != null ? broker.mainUrl : "";
    }
    static String getOpenUrl(Context context, String brokerKey) {
        BrokerInfo broker = instance(context).brokersByName.get(brokerKey);
        return broker != null ? broker.openUrl : "";
    }
    static String getSellUrl(Context context, String brokerKey) {
        BrokerInfo broker = instance(context).brokersByName.get(brokerKey);
        return broker != null ? broker.sellUrl : "";
    }

    static String getBrokerTitle(Context context, String brokerKey) {
        BrokerInfo broker = instance(context).brokersByName.get(brokerKey);
        return broker != null ? broker.title : "";
    }
    static String getTransferUrl(Context context, String brokerKey) {
        BrokerInfo broker = instance(context).brokersByName.get(brokerKey);
        return broker != null ? broker.transferUrl : "";
    }

    /**
     * The key saved through saveBrokerKey in "trade_config" wins. The server-supplied key in
     * "current_trade_config" is used only when none is saved. Any key absent from the loaded list
     * resolves to the list's first broker ("fcsc" in the built-in list).
     */
    static String getCurrentBrokerKey(Context context) {
        // The user's saved key is tried first; "" means nothing was saved.
        String brokerKey = getSavedBrokerKey(context);

        if (TextUtils.isEmpty(brokerKey)) {
            SharedPreferences sp = context.getSharedPreferences("current_trade_config", Context.MODE_MULTI_PROCESS);
            // "fcsc" is the default when the server has never chosen a broker either.
            brokerKey = sp.getString("broker_key", "fcsc");
        }

        // Example: a stored key "abc" with the built-in table resolves to "fcsc", and with a
        // cached list whose first name is "xyz" it resolves to "xyz".
        if (instance(context).brokersByName.containsKey(brokerKey)) {
            return brokerKey;
        } else {
            // With an empty table the literal "fcsc" is returned even though no entry holds it.
            return instance(context).brokerNames.isEmpty() ? "fcsc" : instance(context).brokerNames.get(0);
        }
    }

    /**
     * Hands a trade route's broker page to the H5 framework: trade/open to the account-opening
     * screen (the route's url, else the broker's open URL), trade/home, buy, sell and transfer to
     * the framework's web screen (message 50115) with the broker's page for the route's stock. The
     * broker is the route's, else the current one. Returns false for other routes and brokers
     * without that page.
     */
    public static boolean openBrokerPage(Context context, String action, Uri route) {
        // A broker named in the route overrides the current broker.
        String broker = route.getQueryParameter("broker");
        if (TextUtils.isEmpty(broker)) {
            broker = getCurrentBrokerKey(context);
        }
        String url;
        if ("open".equals(action)) {
            // Only the open action lets the route carry its own URL; for the others the URL always
            // comes from the broker's entry.
            url = route.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                url = getOpenUrl(context, broker);
            }
        } else if ("home".equals(action)) {
            url = getMainUrl(context, broker);
        } else if ("buy".equals(action)) {
            url = getTradeUrl(context, broker);
        } else if ("sell".equals(action)) {
            url = getSellUrl(context, broker);
        } else if ("transfer".equals(action)) {
            url = getTransferUrl(context, broker);
        } else {
            // Any other action is left for the caller to handle.
            return false;
        }
        // The route's code and source query values go to H5Utils.replacePlaceholders, whose result
        // is the URL that is opened.
        url = H5Utils.replacePlaceholders(context, url, route.getQueryParameter("code"), route.getQueryParameter("source"));
        // Catches unknown brokers and pages a broker lacks, since the getters return "" for them.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if ("open".equals(action)) {
            // Account opening goes to the plugin manager instead of the framework message.
            TKOpenPluginManager.start(context, url, null);
        } else {
            try {
                // The web screen reads the module name, the page URL and the broker title from
                // this object.
                JSONObject page = new JSONObject().put("moduleName", "trade").put("url", url)
                        .put("title", getBrokerTitle(context, broker));
                MessageManager.getInstance(context).sendMessage(new AppMessage(50115, page));
            } catch (JSONException e) {
                // A JSON failure reports the route as not handled rather than sending a partial
                // message.
                return false;
            }
        }
        return true;
    }

    private BrokerManager(Context context) {
        // Fall back to the built-in broker list when no cached list exists.
        if (!loadBrokersFromCache(context)) {
            addDefaultBrokers(context);
        }
    }

    /**
     * Double-checked creation; the context matters only on the first call, which builds the table.
     */
    private static BrokerManager instance(Context context) {
        if(instance == null){
            synchronized (BrokerManager.class){
                if(instance == null){
                    instance = new BrokerManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * An empty default lets getCurrentBrokerKey tell "no user choice" from a stored key.
     */
    private static String getSavedBrokerKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("trade_config", Context.MODE_MULTI_PROCESS);
        return sp.getString("broker_key", "");
    }

    /**
     * Starts the Jalvirex SDK at most once per process on a background thread. The two flags make
     * repeat calls return at once while a start is running or has succeeded.
     */
    public static void initJalvirex(final Context context) {
        // Returns at once when a start is running or has succeeded; the flag is set before the
        // task is queued.
        if (jalvirexReady || jalvirexLoading) {
            return;
        }
        jalvirexLoading = true;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker thread in case another start succeeded meanwhile.
                if (!jalvirexReady) {
                    try {
                        // The initializer is given the Application, obtained by casting the
                        // application context.
                        JalvirexInitializer.getInstance().initialze((Application) context.getApplicationContext());
                        jalvirexReady = true;
                    } catch (Throwable e) {
                    }
                }
                // Cleared after success or failure alike, which re-enables initJalvirex when the
                // start failed.
                jalvirexLoading = false;
            }
        });
    }

    /**
     * Returns true whenever the cache held a response with a non-null company list, even if no
     * entry had a name; the table then stays empty and the built-in brokers are not added.
     */
    private boolean loadBrokersFromCache(Context context) {
        FileCache<getLastestRsp> cache = new FileCache<>(context.getFilesDir(), "trade_broker_list");
        // A null result is treated the same as having no cache.
        getLastestRsp rsp = cache.read(new getLastestRsp());
        if (rsp != null && rsp.vCompanyList != null) {
            for (company company : rsp.vCompanyList) {
                // Companies without a name are skipped, since the name is the lookup key.
                if (!TextUtils.isEmpty(company.sName)) {
                    BrokerInfo broker = fromCompany(company);
                    // A duplicate name replaces the earlier entry in the map but is added to
                    // brokerNames a second time.
                    brokersByName.put(company.sName, broker);
                    brokerNames.add(company.sName);
                }
            }
            return true;
        }
        return false;
    }

    public static boolean isJalvirexReady() {
        return jalvirexReady;
    }

    /**
     * True only when the broker's open URL is non-empty; an unknown key gives "" and so false.
     */
    static boolean isOpenAccountAvailable(Context context, String brokerKey) {
        return !TextUtils.isEmpty(getOpenUrl(context, brokerKey));
    }
    /**
     * Adds five brokers in a fixed order with "fcsc" first, so it becomes the fallback; the keys
     * live only in the map, and the name field is left unset. zszq and ytzq set no open URL.
     */
    private void addDefaultBrokers(Context context) {
        BrokerInfo fcscBroker = new BrokerInfo();
        
        fcscBroker.title = context.getString(TradeStringRes.brokerNameFcsc);
        fcscBroker.iconResId = TradeImageRes.brokerIconFcsc;

        fcscBroker.mainUrl = "https://h5hqservice.95358.com:8443/index.html?X-H5ChannelNo=value&X-H5Time=value&X-H5Check=value&tfrom=value&mobilekind=value&idfv=value&imei=value&imsi=value&ipadd=value&phonemac=value&channel=value&phonekind=value&clientversion=value#!/hqjyh5/index";

        fcscBroker.buyUrl = "https://h5hqservice.95358.com:8443/index.html?X-H5ChannelNo=value&X-H5Time=value&X-H5Check=value&tfrom=value&mobilekind=value&idfv=value&imei=value&imsi=value&ipadd=value&phonemac=value&channel=value&phonekind=value&clientversion=value&stockcode=002797#!/deal/stock?tab=0";

        fcscBroker.sellUrl = "https://h5hqservice.95358.com:8443/index.html?X-H5ChannelNo=value&X-H5Time=value&X-H5Check=value&tfrom=value&mobilekind=value&idfv=value&imei=value&imsi=value&ipadd=value&phonemac=value&channel=value&phonekind=value&clientversion=value&stockcode=002797#!/deal/stock?tab=1";

        fcscBroker.transferUrl = "https://h5trade.fcsc.com/m/stock/transfer_bank2sec.html?md=%24%7Bup_guid%7D&macaddr=%24%7Bup_mac%7D&opversion=%24%7Bup_sysver%7D&appversion=%24%7Bup_appver%7D&phonetype=%24%7Bup_phone%7D&IIP=%24%7Bup_publicip%7D&IPORT=%24%7Bup_publicport%7D&LIP=%24%7Bup_localip%7D&MAC=%24%7Bup_mac%7D&IMEI=%24%7Bup_imei%7D&ICCID=%24%7Bup_iccid%7D&OSV=%24%7Bup_sysver%7D&IMSI=%24%7Bup_imsi%7D&channel=SHJH&header=0";

        fcscBroker.openUrl = "https://kh.fcsc.com/fcsc/acct4/index.html?ocr=1&bn=1056&or=SHJH&color=ef7f21&ei=%24%7Bup_ext%7D";

        brokersByName.put("fcsc", fcscBroker);
        brokerNames.add("fcsc");
        
        BrokerInfo zszqBroker = new BrokerInfo();
        
        zszqBroker.title = context.getString(TradeStringRes.brokerNameZszq);
        zszqBroker.iconResId = TradeImageRes.brokerIconZszq;

        zszqBroker.transferUrl = "https://h5trade.zszq.com";
        zszqBroker.sellUrl = "https://h5trade.zszq.com";
        zszqBroker.buyUrl = "https://h5trade.zszq.com";
        zszqBroker.mainUrl = "https://h5trade.zszq.com";

        brokersByName.put("zszq", zszqBroker);
        brokerNames.add("zszq");
        
        BrokerInfo ytzqBroker = new BrokerInfo();
        
        ytzqBroker.title = context.getString(TradeStringRes.brokerNameYtzq);
        ytzqBroker.iconResId = TradeImageRes.brokerIconYtzq;

        ytzqBroker.transferUrl = "https://h5.ytzq.com/m/trade/views/account/index.html";
        ytzqBroker.sellUrl = "https://h5.ytzq.com/m/trade/views/account/index.html";
        ytzqBroker.buyUrl = "https://h5.ytzq.com/m/trade/views/account/index.html";
        ytzqBroker.mainUrl = "https://h5.ytzq.com/m/trade/views/account/index.html";

        brokersByName.put("ytzq", ytzqBroker);
        brokerNames.add("ytzq");
        
        BrokerInfo dgzqBroker = new BrokerInfo();
        
        dgzqBroker.title = context.getString(TradeStringRes.brokerNameDgzq);
        dgzqBroker.iconResId = TradeImageRes.brokerIconDgzq;

        dgzqBroker.transferUrl = "https://8.dgzq.com.cn/trade/m1/trade/index.html?LY=011970&MAC=%24%7Bup_mac%7D&CPU=%24%7Bup_guid%7D#!/account/login.html";
        dgzqBroker.mainUrl = "https://8.dgzq.com.cn/trade/m1/trade/index.html?LY=011970&MAC=%24%7Bup_mac%7D&CPU=%24%7Bup_guid%7D#!/account/login.html";
        dgzqBroker.buyUrl = "https://8.dgzq.com.cn/trade/m1/trade/index.html?LY=011970&MAC=%24%7Bup_mac%7D&CPU=%24%7Bup_guid%7D&code=%24%7Bup_stockcode%7D#!/stock/stockBuy.html";
        dgzqBroker.sellUrl = "https://8.dgzq.com.cn/trade/m1/trade/index.html?LY=011970&MAC=%24%7Bup_mac%7D&CPU=%24%7Bup_guid%7D&code=%24%7Bup_stockcode%7D#!/stock/stockSell.html";

        dgzqBroker.openUrl = "https://wskh.dgzq.com.cn/index.html?app_key=YOUR_APP_KEY&channel_id=011970&recommend_id=011970&special_sdk=h5&app_version=%24%7Bup_appver%7D&activity_id=%24%7Bup_ext%7D&extend_id=%24%7Bup_ext%7D";

        brokersByName.put("dgzq", dgzqBroker);
        brokerNames.add("dgzq");
        
        BrokerInfo wkzqBroker = new BrokerInfo();
        
        wkzqBroker.title = context.getString(TradeStringRes.brokerNameWkzq);
        wkzqBroker.iconResId = TradeImageRes.brokerIconWkzq;
        wkzqBroker.transferUrl = "https://i.wkzq.com.cn/mobile/public/html/stock_demoapp.html";
        wkzqBroker.mainUrl = "https://i.wkzq.com.cn/mobile/public/html/stock_demoapp.html";
        wkzqBroker.buyUrl = "https://i.wkzq.com.cn/mobile/stock/buy.jsp?srcURL=demoapp&Code=%24%7Bup_stockcode%7D";
        wkzqBroker.sellUrl = "https://i.wkzq.com.cn/mobile/stock/sell.jsp?srcURL=demoapp&Code=%24%7Bup_stockcode%7D";
        wkzqBroker.openUrl = "https://zh.wkzq.com.cn:8086/Guider?guideSerial=YOUR_GUIDE_SERIAL";

        brokersByName.put("wkzq", wkzqBroker);
        brokerNames.add("wkzq");
    }

    /**
     * One request to the "crm_SecuritiesAccountServer" service; a null user id is sent as "". The
     * callback gets false and a null list on any failure, and on success a list, possibly empty,
     * of the named companies.
     */
    public static void fetchBrokerList(Context context, String userId, final BrokerListCallback callback) {
        getCompanyReq req = new getCompanyReq();
        req.sUserId = TextUtils.isEmpty(userId) ? "" : userId;
        req.sXUA = TafSession.getDeviceId(context);
        new ProtocolClient(context, "crm_SecuritiesAccountServer").createCompanyTask(req).enqueue(new ResponseCallback<ProtocolClient.GetCompanyResult>() {
            @Override
            public void onResponse(Call2<ProtocolClient.GetCompanyResult>
                                              call, Response2<ProtocolClient.GetCompanyResult> response) {
                boolean ok = false;
                List<BrokerInfo> brokers = null;
                // Success needs a successful transport, a response body, and iRet equal to 0.
                if (response.isSuccess() && response.result.rsp != null && response.result.rsp.iRet == 0) {
                    ok = true;
                    brokers = new ArrayList<>();
                    final getCompanyRsp rsp = response.result.rsp;
                    if (rsp.vCompanyList != null) {
                        for (company company : rsp.vCompanyList) {
                            if (!TextUtils.isEmpty(company.sName)) {
                                BrokerInfo broker = fromCompany(company);
                                brokers.add(broker);
                            }
                        }
                    }
                }
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onResult(ok, brokers);
                }
            }
        });
    }
    public interface BrokerListCallback {
        void onResult(boolean isSuccess, List<BrokerInfo> brokers);
    }

    /**
     * Has no callback, and a failed request leaves the saved key and the cache as they were; a
     * newly cached list is read only when the table is next built.
     */
    public static void refreshBrokers(final Context context, String userId) {
        final getLastestReq req = new getLastestReq();
        req.sUserId = TextUtils.isEmpty(userId) ? "" : userId;
        req.sXUA = TafSession.getDeviceId(context);
        new ProtocolClient(context, "crm_SecuritiesAccountServer").createLastestTask(req).enqueue(new ResponseCallback<ProtocolClient.GetLastestResult>() {
            @Override
            public void onResponse(Call2<ProtocolClient.GetLastestResult> call, Response2<ProtocolClient.GetLastestResult> response) {
                if (response.isSuccess() && response.result.rsp != null && response.result.rsp.iRet == 0) {
                    getLastestRsp rsp = response.result.rsp;
                    stockJobber jobber = rsp.stStockJobber;
                    // Only a non-empty broker id replaces the stored server key.
                    if (jobber != null && !TextUtils.isEmpty(jobber.sId)) {
                        saveCurrentBrokerKey(context, rsp.stStockJobber.sId);
                    }
                    cacheBrokerList(context, rsp);
                }
            }
        });
    }
    private static void cacheBrokerList(Context context, getLastestRsp rsp) {
        // An empty list is not written, so the previous cache file stays in place.
        if (rsp.vCompanyList == null || rsp.vCompanyList.length == 0) {
            return;
        }
        
        // Uses the same directory and file name that loadBrokersFromCache reads.
        FileCache<getLastestRsp> cache = new FileCache<>(context.getFilesDir(), "trade_broker_list");
        cache.write(rsp);
    }
}

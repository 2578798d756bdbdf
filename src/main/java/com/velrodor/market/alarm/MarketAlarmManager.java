/*
 * Runs price-alarm operations through static methods, each passing the call to one shared
 * AlarmService built on first use. The service holds two RPC clients: one for subscriptions
 * (query, add, batch delete) and one for alarm messages (by time, grouped by stock, or for one
 * stock). It also holds client info built from the session guid and device id. Each server
 * operation builds a request, enqueues it, and turns the response into a ColumnConfig whose mode
 * carries the result code. notifyResult then delivers that ColumnConfig on the main thread.
 * loadFlags instead reads enabled flags from the local MarketStore.
 */
package com.velrodor.market.alarm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.taf.protocol.HQExtend.HGetStockSortMsgReq;
import com.velrodor.taf.protocol.HQExtend.HGetUserMsgReq;
import com.velrodor.taf.protocol.HQExtend.HGetUserStockMsgReq;
import com.velrodor.taf.protocol.HQExtend.HQExtendClient;
import com.velrodor.taf.protocol.HQExtend.HStock;
import com.velrodor.taf.protocol.HQExtend.HStockSortMsg;
import com.velrodor.taf.protocol.HQExtend.HUserMsg;
import com.velrodor.taf.protocol.HQSys.HBatchDelSubReq;
import com.velrodor.taf.protocol.HQSys.HClientInfo;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubRsp;
import com.velrodor.taf.protocol.HQSys.HGetUserSubReq;
import com.velrodor.taf.protocol.HQSys.HStockInfo;
import com.velrodor.taf.protocol.HQSys.HSubAlarmExReq;
import com.velrodor.taf.protocol.HQSys.HSubInfoEx;
import com.velrodor.taf.protocol.HQSys.HQSysClient;

import app.env.TafSession;

import app.util.QuoteColors;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.alarm.AlarmOption;
import app.alarm.AlarmRecord;
import app.alarm.AlarmSettings;
import app.market2.MarketStore;
import app.model.alarm.AlarmSet;
import app.model.alarm.ColumnConfig;

import format.ThreadUtils;

import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketAlarmManager {

    /**
     * 获取当前用户的预警开关状态
     *
     * @param context  上下文
     * @param callback 获取回调
     */
    public static void loadFlags(Context context, AlarmCallback callback) {
        // Here the context also lets the operation find the current user and local store; for the
        // other methods it matters only if it creates the service.
        MarketAlarmManager.AlarmService.getInstance(context).loadFlags(context, callback);
    }

    public static void updateAlarms(Context context, AlarmSet set, AlarmCallback callback) {
        AlarmService.getInstance(context).updateAlarms(set, callback);
    }

    public static void deleteAlarms(Context context, AlarmSet set, AlarmCallback callback) {
        AlarmService.getInstance(context).deleteAlarms(set, callback);
    }

    /**
     * order picks the request, with a page size (iNum) of 20 for time order and 5 for stock order;
     * timestamp is in milliseconds.
     */
    public static void fetchMessages(Context context, String uid, UPAlarmOrder order, long timestamp, AlarmCallback callback) {
        AlarmService.getInstance(context).fetchMessages(uid, order, timestamp, callback);
    }

    public static void fetchStockMessages(Context context, String uid, int market, String code, long timestamp, AlarmCallback callback) {
        AlarmService.getInstance(context).fetchStockMessages(uid, market, code, timestamp, callback);
    }

    public static void addAlarm(Context context, AlarmSet set, AlarmCallback callback) {
        AlarmService.getInstance(context).addAlarm(set, callback);
    }

    public interface AlarmCallback {
        /**
         * result is never null; mode holds the server result code when a successful response with
         * a body arrived, otherwise whatever ColumnConfig starts with.
         */
        void onResult(ColumnConfig result);
    }

    /**
     * Selects which message request fetchMessages sends and whether results come back as items or
     * as rows.
     */
    public enum UPAlarmOrder {
        UPAlarmOrderTime,
        UPAlarmOrderStock
    }

    private static class AlarmService {
        /**
         * volatile so that the double-checked locking in getInstance shows other threads a fully
         * built service.
         */
        private static volatile AlarmService instance;

        private Handler handler;
        private HQSysClient sysClient;
        private HQExtendClient extendClient;
        /**
         * Both client-info objects carry the same guid and device id, read once when the service
         * is built.
         */
        private HClientInfo clientInfo;
        private com.velrodor.taf.protocol.HQExtend.HClientInfo extendClientInfo;

        private AlarmService(Context context) {
            sysClient = new HQSysClient(context, "hq_pricealarm");
            extendClient = new HQExtendClient(context, "hq_pushcache");
            // notifyResult posts through this main-looper handler, so callbacks run on the main
            // thread.
            handler = new Handler(Looper.getMainLooper());
            String guid = TafSession.getGuid(context);
            String deviceId = TafSession.getDeviceId(context);
            clientInfo = new HClientInfo(guid, deviceId);
            extendClientInfo = new com.velrodor.taf.protocol.HQExtend.HClientInfo(guid, deviceId);
        }

        /**
         * Only the context from the first call builds the service, and later contexts are ignored
         * here. The lock is taken only while the instance is still null.
         */
        static AlarmService getInstance(Context context) {
            if (instance == null) {
                synchronized (AlarmService.class) {
                    if (instance == null) {
                        instance = new AlarmService(context);
                    }
                }
            }

            return instance;
        }

        void loadFlags(final Context context, final AlarmCallback callback) {
            // The store is read inside ThreadUtils.execute, and the result still reaches the
            // callback through notifyResult.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    ColumnConfig config = new ColumnConfig();
                    // mode is set to 0 explicitly because this local read has no server result
                    // code.
                    config.mode = 0;

                    Map<String, Boolean> result = new HashMap<>();
                    RightsInfo user = UserApi.getCurrentUser(context);
                    // Without a current user, the callback gets an empty flag map.
                    if (user != null) {
                        for (AlarmOption option : MarketStore.getInstance(context).getAlarms(user.sessionKey)) {
                            String key = QuoteColors.joinKey(option.code, option.label);
                            // Keys join code and label; if the store lists the same pair twice,
                            // the first entry's enabled value is kept.
                            if (result.containsKey(key)) {
                                continue;
                            }
                            result.put(key, option.enabled);
                        }
                    }
                    config.setFlags(result);
                    notifyResult(callback, config);
                }
            });
        }

        private void updateAlarms(AlarmSet set, final AlarmCallback callback) {
            // A null set or empty key sends no request and reports a fresh ColumnConfig.
            if (set == null || TextUtils.isEmpty(set.key)) {
                notifyResult(callback, new ColumnConfig());
                return;
            }
            // An empty set asks for every subscription of the user. Otherwise only the first entry
            // is queried, with its id as the market and its message as the code; further entries
            // are ignored.
            if (set.size() == 0) {
                // 获取用户全部预警
                fetchUserSubs(set.key, callback);
            } else {
                // 获取单只股票的预警
                fetchUserStockSub(set.key, set.getFirstId(), set.getFirstMessage(), callback);
            }
        }

        private void fetchUserSubs(String uid, final AlarmCallback callback) {
            HGetUserSubReq req = new HGetUserSubReq(clientInfo, uid);
            sysClient.getUserSub(req).enqueue(new ResponseCallback<HQSysClient.GetUserSubResult>() {
                @Override
                public void onResponse(Call2<HQSysClient.GetUserSubResult> call, Response2<HQSysClient.GetUserSubResult> response) {
                    ColumnConfig config = new ColumnConfig();
                    // A failed response, or one without a body, still notifies, with a mode not
                    // taken from the server.
                    if (response != null && response.isSuccessful() && response.body != null) {
                        config.mode = response.body.resultCode;
                        // Sections are filled only for result code 0 with a non-empty list.
                        // Entries lacking a stock or a value map are skipped, and the market is
                        // stored in alarmType.
                        if (response.body.resultCode == 0 && response.body.data != null) {
                            HSubInfoEx[] values = response.body.data.vData;
                            if (values != null && values.length > 0) {
                                List<AlarmSettings> settings = new ArrayList<>(values.length);
                                for (HSubInfoEx value : values) {
                                    if (value.stStock == null || value.mValue == null) {
                                        continue;
                                    }

                                    AlarmSettings alarmSettings = new AlarmSettings(value.mValue);
                                    alarmSettings.name = value.sStockname;
                                    alarmSettings.alarmType = value.stStock.shtMarket;
                                    alarmSettings.code = value.stStock.sCode;
                                    settings.add(alarmSettings);
                                }
                                config.setSections(settings);
                            }
                        }
                    }
                    notifyResult(callback, config);
                }
            });
        }

        private void fetchUserStockSub(String uid, int market, String code, final AlarmCallback callback) {
            HGetUserStockSubReq req = new HGetUserStockSubReq();
            req.stClient = clientInfo;
            req.sUid = uid;
            // The market is narrowed to short for the protocol type.
            req.stStock = new HStockInfo((short) market, code);
            sysClient.getUserStockSub(req).enqueue(new ResponseCallback<HQSysClient.GetUserStockSubResult>() {
                @Override
                public void onResponse(Call2<HQSysClient.GetUserStockSubResult> call, Response2<HQSysClient.GetUserStockSubResult> response) {
                    ColumnConfig config = new ColumnConfig();
                    if (response != null && response.isSuccessful() && response.body != null) {
                        config.mode = response.body.resultCode;
                        HGetUserStockSubRsp result = response.body.data;
                        // Result code 0 with data yields exactly one section, built from the
                        // returned value map.
                        if (response.body.resultCode == 0 && result != null) {
                            List<AlarmSettings> settings = new ArrayList<>(1);
                            settings.add(new AlarmSettings(result.mValue));
                            config.setSections(settings);
                        }
                    }
                    notifyResult(callback, config);
                }
            });
        }

        private void deleteAlarms(final AlarmSet set, final AlarmCallback callback) {
            if (set == null || TextUtils.isEmpty(set.key)) {
                notifyResult(callback, new ColumnConfig());
                return;
            }

            HBatchDelSubReq req = new HBatchDelSubReq();
            req.stClient = clientInfo;
            req.sUid = set.key;
            // The request holds one stock per set element, with the id as market and the message
            // as code. An empty set still sends a request, with an empty array.
            req.vStocks = new HStockInfo[set.size()];
            for (int i = 0; i < set.size(); i++) {
                req.vStocks[i] = new HStockInfo((short) set.getId(i), set.getMessage(i));
            }
            sysClient.batchDelSub(req).enqueue(new ResponseCallback<HQSysClient.BatchDelSubResult>() {
                @Override
                public void onResponse(Call2<HQSysClient.BatchDelSubResult> call, Response2<HQSysClient.BatchDelSubResult> response) {
                    ColumnConfig config = new ColumnConfig();
                    // Only the result code is reported back for a delete.
                    if (response != null && response.isSuccessful() && response.body != null) {
                        config.mode = response.body.resultCode;
                    }
                    notifyResult(callback, config);
                }
            });
        }

        private void fetchMessages(String uid, UPAlarmOrder order, long timestamp, final AlarmCallback callback) {
            // Both branches use extendClient with extendClientInfo and ePlatform 2; only the
            // request type, page size and result shape differ.
            if (order == UPAlarmOrder.UPAlarmOrderTime) {
                HGetUserMsgReq req = new HGetUserMsgReq();
                req.stClient = extendClientInfo;
                req.sUid = uid;
                req.ePlatform = 2;
                // The timestamp is converted from milliseconds to whole seconds: 12345 becomes 12.
                req.iStart = timestamp / 1000;
                req.iNum = 20;
                extendClient.getUserMsg(req).enqueue(new ResponseCallback<HQExtendClient.GetUserMsgResult>() {
                    @Override
                    public void onResponse(Call2<HQExtendClient.GetUserMsgResult> call, Response2<HQExtendClient.GetUserMsgResult> response) {
                        ColumnConfig config = new ColumnConfig();
                        if (response.isSuccessful() && response.body != null) {
                            config.mode = response.body.resultCode;
                            if (response.body.data != null && response.body.data.vMsg != null) {
                                List<AlarmRecord> items = new ArrayList<>();
                                for (HUserMsg msg : response.body.data.vMsg) {
                                    AlarmRecord item = new AlarmRecord();
                                    item.url = msg.stStock.sName;
                                    item.summary = msg.stStock.sCode;
                                    item.priority = msg.stStock.shtMarket;
                                    item.title = msg.sAppTitle;
                                    item.content = msg.sMsg;
                                    // lTime is converted back to milliseconds. The stock's name,
                                    // code and market go into url, summary and priority, and iType
                                    // into type.
                                    item.timestamp = msg.lTime * 1000;
                                    item.type = msg.iType;
                                    items.add(item);
                                }
                                config.setItems(items);
                            }
                        }
                        notifyResult(callback, config);
                    }
                });
            } else {
                HGetStockSortMsgReq req = new HGetStockSortMsgReq();
                req.stClient = extendClientInfo;
                req.sUid = uid;
                req.ePlatform = 2;
                req.iStart = timestamp / 1000;
                // Stock order asks for 5 instead of the 20 used for time order.
                req.iNum = 5;
                extendClient.getStockSortMsg(req).enqueue(new ResponseCallback<HQExtendClient.GetStockSortMsgResult>() {
                    @Override
                    public void onResponse(Call2<HQExtendClient.GetStockSortMsgResult> call, Response2<HQExtendClient.GetStockSortMsgResult> response) {
                        ColumnConfig config = new ColumnConfig();
                        if (response.isSuccessful() && response.body != null) {
                            config.mode = response.body.resultCode;
                            if (response.body.data != null && response.body.data.vMsg != null) {
                                List<List<AlarmRecord>> rows = new ArrayList<>();
                                for (HStockSortMsg sortMsg : response.body.data.vMsg) {
                                    // Each group with a message list becomes one row of records,
                                    // in response order. Groups without a list are dropped, so
                                    // there may be fewer rows than groups.
                                    if (sortMsg.vMsg != null) {
                                        List<AlarmRecord> items = new ArrayList<>();
                                        for (HUserMsg msg : sortMsg.vMsg) {
                                            AlarmRecord item = new AlarmRecord();
                                            item.url = msg.stStock.sName;
                                            item.summary = msg.stStock.sCode;
                                            item.priority = msg.stStock.shtMarket;
                                            item.title = msg.sAppTitle;
                                            item.content = msg.sMsg;
                                            item.timestamp = msg.lTime * 1000;
                                            item.type = msg.iType;
                                            items.add(item);
                                        }
                                        rows.add(items);
                                    }
                                }
                                config.setRows(rows);
                            }
                        }
                        notifyResult(callback, config);
                    }
                });
            }
        }

        private void fetchStockMessages(String uid, int market, String code, long timestamp, final AlarmCallback callback) {
            // Same request shape as the time-ordered list, restricted to one stock whose market is
            // narrowed to short.
            HGetUserStockMsgReq req = new HGetUserStockMsgReq();
            req.stClient = extendClientInfo;
            req.sUid = uid;
            req.ePlatform = 2;
            req.iStart = timestamp / 1000;
            req.iNum = 20;
            HStock stock = new HStock();
            stock.shtMarket = (short) market;
            stock.sCode = code;
            req.stStock = stock;
            extendClient.getUserStockMsg(req).enqueue(new ResponseCallback<HQExtendClient.GetUserStockMsgResult>() {
                @Override
                public void onResponse(Call2<HQExtendClient.GetUserStockMsgResult> call, Response2<HQExtendClient.GetUserStockMsgResult> response) {
                    ColumnConfig config = new ColumnConfig();
                    if (response.isSuccessful() && response.body != null) {
                        config.mode = response.body.resultCode;
                        if (response.body.data != null && response.body.data.vMsg != null) {
                            List<AlarmRecord> items = new ArrayList<>();
                            for (HUserMsg msg : response.body.data.vMsg) {
                                AlarmRecord item = new AlarmRecord();
                                item.url = msg.stStock.sName;
                                item.summary = msg.stStock.sCode;
                                item.priority = msg.stStock.shtMarket;
                                item.title = msg.sAppTitle;
                                item.content = msg.sMsg;
                                item.timestamp = msg.lTime * 1000;
                                // Unlike the other message lists, these records carry sUrl in tag,
                                // and type is not set.
                                item.tag = msg.sUrl;
                                items.add(item);
                            }
                            config.setItems(items);
                        }
                    }
                    notifyResult(callback, config);
                }
            });
        }

        private void addAlarm(AlarmSet set, final AlarmCallback callback) {
            // The set's first entry supplies market and code, valuesById becomes the alarm
            // parameters and index the expiry value. Only the result code comes back.
            HSubAlarmExReq req = new HSubAlarmExReq();
            req.stClient = clientInfo;
            req.sUid = set.key;
            req.shtMarket = (short) set.getFirstId();
            req.sCode = set.getFirstMessage();
            req.mParam = set.valuesById;
            req.eExpire = set.index;
            sysClient.subAlarmEx(req).enqueue(new ResponseCallback<HQSysClient.SubAlarmExResult>() {
                @Override
                public void onResponse(Call2<HQSysClient.SubAlarmExResult> call, Response2<HQSysClient.SubAlarmExResult> response) {
                    ColumnConfig config = new ColumnConfig();
                    if (response != null && response.isSuccessful() && response.body != null) {
                        config.mode = response.body.resultCode;
                    }
                    notifyResult(callback, config);
                }
            });
        }

        private void notifyResult(final AlarmCallback callback, final ColumnConfig config) {
            if (callback != null) {
                // The post always queues the callback on the main looper, so it runs after the
                // current message even when called from the main thread. A null callback drops the
                // result.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(config);
                    }
                });
            }
        }

    }

}

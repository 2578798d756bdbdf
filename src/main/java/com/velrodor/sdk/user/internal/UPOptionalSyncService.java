/*
 * Syncs one user's watch-list stocks and groups between the local store and the server on a
 * background thread. Each start request posts a message to a HandlerThread, replacing any message
 * not yet processed. The handler runs syncOptional and then stops the service for that start id.
 * syncOptional pushes local unsynced stocks and groups with updateOptional when there are any, and
 * otherwise pulls the server copy with fetchOptionalRemote. Both send an encrypted uid and
 * timestamp plus the stored config version, and the four converter methods map fields between the
 * local records and the protocol types in both directions.
 */
package com.velrodor.sdk.user.internal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.taf.protocol.PStock.GPSReq;
import com.velrodor.taf.protocol.PStock.GPSRsp;
import com.velrodor.taf.protocol.PStock.MyStock;
import com.velrodor.taf.protocol.PStock.MyStockGroup;
import com.velrodor.taf.protocol.PStock.StockProtocolFactory;
import com.velrodor.taf.protocol.PStock.UPSReq;
import com.velrodor.taf.protocol.PStock.UPSRsp;

import app.account.AccountApi;
import app.account.OptUidHelper;
import app.account2.OptionalStock;
import app.account2.QuoteInfo;
import app.env.TafSession;
import app.localdb.LocalDataStore;
import format.MathUtil;
import app.util2.Logger2;
import app.position.OptionalPositionKeyBuilder;
import crypto.KeyedEncryptor;
import rpc.Response2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选同步服务
 */
public class UPOptionalSyncService extends Service {

    /**
     * Both are written in onCreate and read later; the looper is kept so that onDestroy can stop
     * the background thread.
     */
    private volatile ServiceHandler handler;
    private volatile Looper looper;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every sync runs on this single thread, one after another, so network and database work
        // stays off the main thread and two syncs never overlap.
        HandlerThread thread = new HandlerThread(UPOptionalSyncService.class.getSimpleName());
        thread.start();
        looper = thread.getLooper();
        handler = new ServiceHandler(looper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quit ends the background thread and drops any queued sync message that has not started.
        looper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "onStartCommand");
        if (intent != null) {
            // Removing a message that has not run yet merges a burst of start requests into one
            // sync. Example: starts 3, 4 and 5 arrive while sync 2 runs; only the message for 5
            // remains, and stopSelf(5) after it stops the service because 5 is the latest start
            // id, which also covers the dropped 3 and 4.
            handler.removeMessages(0);
            // arg1 carries the start id so that the handler can pass it to stopSelf once the work
            // ends.
            handler.obtainMessage(0, startId, 0, intent).sendToTarget();
        } else {
            // A null intent comes when the system recreates a START_STICKY service; there is no
            // work for it, so only this start id is stopped.
            stopSelf(startId);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the null-intent branch above exists.
        return START_STICKY;
    }

    /**
     * 启动UPOptionalSyncService服务
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UPOptionalSyncService.class);
        try {
            // Any exception from startService is swallowed, so callers get no signal when the
            // service could not be started.
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 同步自选
     */
    private void syncOptional() {
        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "syncOptional start");
        Context context = getApplicationContext();

        String uid = OptUidHelper.getUid(context);
        // Without a uid nothing is synced, and the method returns before clearing the account
        // cache.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "syncOptional uid=" + uid);

        LocalDataStore localDataStore = LocalDataStore.getInstance(context);
        String version = localDataStore.getOptionalConfigVersion(uid);
        List<OptionalStock> needUpdateStocks = localDataStore.getUnsyncedOptionals(uid);
        List<QuoteInfo> needUpdateGroups = localDataStore.getUnsyncedOptionalGroups(uid);
        // Local pending changes come first: when any exist, only the push runs on this pass, and a
        // pull waits for a later sync.
        if ((needUpdateStocks != null && !needUpdateStocks.isEmpty())
                || (needUpdateGroups != null && !needUpdateGroups.isEmpty())) {
            // The boolean result is ignored; a failed push changes no local records.
            updateOptional(context, uid, version, needUpdateStocks, needUpdateGroups);
        } else {
            fetchOptionalRemote(context, uid, version);
        }

        // Runs after either branch, even when its request failed.
        AccountApi.clearCache(context);
        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "syncOptionalComplete");
    }

    /**
     * 从服务器获取自选，同步自选到本地
     *
     * @param context 上下文
     * @param uid     uid
     * @param version 版本号
     */
    private void fetchOptionalRemote(Context context, String uid, String version) {
        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "get optional req version is " + version);

        // The token is the uid and the current time in milliseconds joined by "|" and then
        // encrypted, e.g. uid u1 at time 123456 gives "u1|123456" before encryption.
        String encode = new KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").encrypt(uid + "|" + System.currentTimeMillis());
        GPSReq req = new GPSReq(encode, true, version, TafSession.getDeviceId(this), TafSession.getGuid(this));
        // execute() blocks until the response arrives; this method runs on the service's
        // background thread.
        Response2<StockProtocolFactory.GetMyStockResult> response = new StockProtocolFactory(context, "pstockETag").createGetMyStockTask(req).execute();
        if (response.isSuccess()) {
            GPSRsp rsp = response.result.rsp;
            if (rsp != null) {
                Logger2.log(UPOptionalSyncService.class.getSimpleName(), "get optional success statusCode=" + rsp.statusCode + ", version=" + rsp.version);
                int rspStatusCode = rsp.statusCode;
                // Only status 0 changes local data; any other status is logged and otherwise
                // ignored.
                switch (rspStatusCode) {
                    case 0:
                        // A matching version means nothing is written. Example: stored "12",
                        // server "13" with two items: "13" is saved, the uid's rows are deleted,
                        // and the two items are saved in their place.
                        if (!TextUtils.equals(version, rsp.version)) {
                            // An empty or "-1" version is not stored, so the old version stays
                            // saved even though the list below is still replaced.
                            if (!TextUtils.isEmpty(rsp.version) && !TextUtils.equals("-1", rsp.version)) {
                                LocalDataStore.getInstance(context).saveOptionalConfig(uid, rsp.version);
                            }
                            // Deleting before saving makes the server copy replace the local rows
                            // instead of merging with them; an empty item list leaves the user
                            // with no stocks.
                            LocalDataStore.getInstance(context).deleteOptionalByUid(uid);
                            if (rsp.items != null && rsp.items.length > 0) {
                                List<OptionalStock> stocks = new ArrayList<>();
                                for (MyStock myStock : rsp.items) {
                                    if (myStock != null) {
                                        OptionalStock optionalStock = toOptionalStock(myStock);
                                        if (optionalStock != null) {
                                            // The protocol item carries no uid, so the caller's
                                            // uid is set here.
                                            optionalStock.uid = uid;
                                            stocks.add(optionalStock);
                                        }
                                        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "get optional rsp " + rspStatusCode + " stock : (groupid=" + myStock.groupid + ",marketid=" + myStock.marketid + ",scode=" + myStock.scode + ",price=" + myStock.price + ")");
                                    }
                                }
                                LocalDataStore.getInstance(context).saveOptionals(stocks);
                            }
                            // Groups are rebuilt the same way, but no uid is set on them.
                            if (rsp.groupItems != null && rsp.groupItems.length > 0) {
                                List<QuoteInfo> groups = new ArrayList<>();
                                for (MyStockGroup group : rsp.groupItems) {
                                    if (group != null) {
                                        QuoteInfo optionalGroup = toOptionalGroup(group);
                                        if (optionalGroup != null) {
                                            groups.add(optionalGroup);
                                        }
                                        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "get optional rsp " + rspStatusCode + " group : (groupid=" + group.groupid + ",groupname=" + group.groupname + ")");
                                    }
                                }
                                LocalDataStore.getInstance(context).saveOptionalGroups(groups);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                Logger2.log(UPOptionalSyncService.class.getSimpleName(), "get optional failed rsp is null");
            }
        } else {
            Logger2.log(UPOptionalSyncService.class.getSimpleName(), "get optional failed ret : " + (response.result == null ? "null" : String.valueOf(response.result.ret)));
        }
    }

    /**
     * 更新服务器自选，同步自选到本地
     *
     * @param context       上下文
     * @param uid           uid
     * @param version       版本号
     * @param needStocks    需要更新到服务器的个股自选列表
     * @param needGroupUids 需要更新到服务器的自选分组列表
     * @return 是否更新成功
     */
    private boolean updateOptional(Context context, String uid, String version, List<OptionalStock> needStocks, List<QuoteInfo> needGroupUids) {
        MyStock[] stocks = null;
        MyStockGroup[] group = null;

        if (needStocks != null && !needStocks.isEmpty()) {
            // Each array matches its list one to one; a null or empty list leaves its array null.
            stocks = new MyStock[needStocks.size()];
            for (int i = 0; i < needStocks.size(); i++) {
                OptionalStock stock = needStocks.get(i);
                stocks[i] = toMyStock(stock);
                Logger2.log(UPOptionalSyncService.class.getSimpleName(), "update optional is (" + stock.groupId + "," + stock.market + "," + stock.code + "," + stock.extra + "," + stock.status + ")");
            }
        }
        if (needGroupUids != null && !needGroupUids.isEmpty()) {
            group = new MyStockGroup[needGroupUids.size()];
            for (int i = 0; i < needGroupUids.size(); i++) {
                QuoteInfo groupUid = needGroupUids.get(i);
                group[i] = toMyStockGroup(groupUid);
                Logger2.log(UPOptionalSyncService.class.getSimpleName(), "update optional group is (" + groupUid.type + "," + groupUid.market + "," + groupUid.flags + ")");
            }
        }
        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "update optional req version is " + version);

        // With both arrays null, no request is made and false is returned; syncOptional calls this
        // only when at least one list has items.
        if (stocks != null || group != null) {
            String encode = new KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").encrypt(uid + "|" + System.currentTimeMillis());
            UPSReq req = new UPSReq(encode, true, version, group, stocks, TafSession.getDeviceId(this), TafSession.getGuid(this));
            Response2<StockProtocolFactory.UpdateMyStockResult> response = new StockProtocolFactory(context, "pstockETag").createUpdateMyStockTask(req).execute();
            if (response.isSuccess()) {
                UPSRsp rsp = response.result.rsp;
                if (rsp != null) {
                    Logger2.log(UPOptionalSyncService.class.getSimpleName(), "update optional success statusCode=" + rsp.statusCode + ", version=" + rsp.version);
                    int rspStatusCode = rsp.statusCode;
                    // The default branch is listed first but only catches statuses other than 0
                    // and 1, returning false without touching local data.
                    switch (rspStatusCode) {
                        default:
                            return false;
                        case 0:
                            // For status 0, local records are updated only when a usable version
                            // came back; with an empty or "-1" version this block is skipped, yet
                            // true is still returned.
                            if(!TextUtils.isEmpty(rsp.version) && !TextUtils.equals("-1", rsp.version)) {
                                LocalDataStore.getInstance(context).saveOptionalConfig(uid, rsp.version);
                                // Server items are indexed by the key built from market and code,
                                // so each pushed stock finds its server copy in one lookup; on
                                // duplicate keys the last item wins.
                                Map<String, MyStock> stockMap = new HashMap<>();
                                if(rsp.items != null && rsp.items.length > 0) {
                                    for(MyStock myStock : rsp.items) {
                                        if(myStock != null) {
                                            stockMap.put(OptionalPositionKeyBuilder.buildKey(myStock.marketid, myStock.scode), myStock);
                                            Logger2.log(UPOptionalSyncService.class.getSimpleName(), "update optional rsp " + rspStatusCode + " stock : (groupid=" + myStock.groupid + ",marketid=" + myStock.marketid + ",scode=" + myStock.scode + ",price=" + myStock.price + ")");
                                        }
                                    }
                                }

                                if(needStocks != null && !needStocks.isEmpty()) {
                                    for(OptionalStock optionalStock : needStocks) {
                                        if(optionalStock != null) {
                                            // toMyStock sends no price, so a stock whose local
                                            // price counts as zero takes the server's price for
                                            // the same market and code, when the server returned
                                            // one.
                                            if(MathUtil.isZero(optionalStock.price)) {
                                                MyStock myStock = stockMap.get(OptionalPositionKeyBuilder.buildKey(optionalStock.market, optionalStock.code));
                                                if(myStock != null) {
                                                    optionalStock.price = myStock.price;
                                                }
                                            }
                                            // dirty is cleared on each pushed stock, the same
                                            // value toOptionalStock gives records read from the
                                            // server.
                                            optionalStock.dirty = false;
                                        }
                                    }
                                    LocalDataStore.getInstance(context).saveOptionals(needStocks);
                                }
                                if(needGroupUids != null && !needGroupUids.isEmpty()) {
                                    for(QuoteInfo groupUid : needGroupUids) {
                                        if(groupUid != null) {
                                            // enabled is cleared on each pushed group, the same
                                            // value toOptionalGroup gives groups read from the
                                            // server.
                                            groupUid.enabled = false;
                                        }
                                    }
                                    LocalDataStore.getInstance(context).saveOptionalGroups(needGroupUids);
                                }
                            }
                            break;
                        case 1:
                            // For status 1 the server list replaces the local one exactly as in
                            // fetchOptionalRemote: the version is saved unless empty or "-1", the
                            // uid's rows are deleted, and then the server's stocks and groups are
                            // saved.
                            if(!TextUtils.isEmpty(rsp.version) && !TextUtils.equals("-1", rsp.version)) {
                                LocalDataStore.getInstance(context).saveOptionalConfig(uid, rsp.version);
                            }
                            LocalDataStore.getInstance(context).deleteOptionalByUid(uid);
                            if(rsp.items != null && rsp.items.length > 0) {
                                List<OptionalStock> optionalStocks = new ArrayList<>();
                                for(MyStock myStock : rsp.items) {
                                    if(myStock != null) {
                                        OptionalStock optionalStock = toOptionalStock(myStock);
                                        if(optionalStock != null) {
                                            optionalStock.uid = uid;
                                            optionalStocks.add(optionalStock);
                                        }
                                        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "update optional rsp " + rspStatusCode + " stock : (groupid=" + myStock.groupid + ",marketid:" + myStock.marketid + ",scode=" + myStock.scode + ",price=" + myStock.price + ")");
                                    }
                                }
                                LocalDataStore.getInstance(context).saveOptionals(optionalStocks);
                            }
                            if(rsp.groupItems != null && rsp.groupItems.length > 0) {
                                List<QuoteInfo> optionalGroups = new ArrayList<>();
                                for(MyStockGroup group2 : rsp.groupItems) {
                                    if(group2 != null) {
                                        QuoteInfo optionalGroup = toOptionalGroup(group2);
                                        if(optionalGroup != null) {
                                            optionalGroups.add(optionalGroup);
                                        }
                                        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "update optional rsp " + rspStatusCode + " group : (groupid=" + group2.groupid + ",groupname=" + group2.groupname + ")");
                                    }
                                }
                                LocalDataStore.getInstance(context).saveOptionalGroups(optionalGroups);
                            }
                            break;
                    }
                    // Reached for statuses 0 and 1 only, since the default branch returns.
                    return true;
                } else {
                    Logger2.log(UPOptionalSyncService.class.getSimpleName(), "update optional failed rsp is null");
                    return false;
                }
            } else {
                Logger2.log(UPOptionalSyncService.class.getSimpleName(), "update optional failed ret : " + (response.result == null ? "null" : String.valueOf(response.result.ret)));
                return false;
            }
        }
        return false;
    }

    /**
     * Maps a local stock to the protocol type; price and dirty are not sent, and status is
     * narrowed to short, so 70000 would become 4464.
     */
    private MyStock toMyStock(OptionalStock stock) {
        if (stock == null) {
            return null;
        }
        MyStock result = new MyStock();
        result.scode = stock.code;
        result.platform = stock.platform;
        result.groupid = stock.groupId;
        result.marketid = stock.market;
        result.position = stock.position;
        result.status = (short) stock.status;
        result.deletetime = stock.deleteTime;
        result.updatetime = stock.updateTime;
        result.createtime = stock.createTime;
        return result;
    }

    /**
     * The reverse of toMyStock, plus price; dirty is false because the record comes from the
     * server, and uid is left for the caller to set.
     */
    private OptionalStock toOptionalStock(MyStock stock) {
        if (stock == null) {
            return null;
        }
        OptionalStock optionalStock = new OptionalStock();
        optionalStock.code = stock.scode;
        optionalStock.platform = stock.platform;
        optionalStock.groupId = stock.groupid;
        optionalStock.market = stock.marketid;
        optionalStock.status = stock.status;
        optionalStock.position = stock.position;
        optionalStock.deleteTime = stock.deletetime;
        optionalStock.updateTime = stock.updatetime;
        optionalStock.createTime = stock.createtime;
        optionalStock.price = stock.price;
        optionalStock.dirty = false;
        return optionalStock;
    }

    /**
     * QuoteInfo fields carry the group data: name holds the user name, type the group id, market
     * the group name, sector the position, flags the status, and timestamp, startTime and endTime
     * the delete, update and create times. toOptionalGroup uses the same pairs in reverse, so a
     * round trip keeps them, except that flags is narrowed to short.
     */
    private MyStockGroup toMyStockGroup(QuoteInfo group) {
        if (group == null) {
            return null;
        }
        MyStockGroup result = new MyStockGroup();
        result.username = group.name;
        result.groupid = group.type;
        result.groupname = group.market;
        result.position = group.sector;
        result.status = (short) group.flags;
        result.deletetime = group.timestamp;
        result.updatetime = group.startTime;
        result.createtime = group.endTime;
        return result;
    }

    /**
     * The inverse of toMyStockGroup, with enabled starting as false.
     */
    private QuoteInfo toOptionalGroup(MyStockGroup group) {
        if (group == null) {
            return null;
        }
        QuoteInfo quoteInfo = new QuoteInfo();
        quoteInfo.name = group.username;
        quoteInfo.type = group.groupid;
        quoteInfo.market = group.groupname;
        quoteInfo.flags = group.status;
        quoteInfo.sector = group.position;
        quoteInfo.timestamp = group.deletetime;
        quoteInfo.startTime = group.updatetime;
        quoteInfo.endTime = group.createtime;
        quoteInfo.enabled = false;
        return quoteInfo;
    }

    /**
     * 处理Intent
     *
     * @param intent Intent
     */
    private void handleIntentWork(Intent intent) {
        Logger2.log(UPOptionalSyncService.class.getSimpleName(), "onHandleIntent");
        // The handler only ever passes intents that onStartCommand already checked for null, so
        // this guard affects only other callers.
        if(intent == null) {
            return;
        }
        syncOptional();
    }

    /**
     * Runs on the HandlerThread's looper, so each sync blocks only that thread.
     */
    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            handleIntentWork((Intent) msg.obj);
            // stopSelf with this message's start id stops the service only if no newer start
            // arrived during the sync; a newer start keeps it running for its own queued sync.
            stopSelf(msg.arg1);
        }
    }
}

/*
 * Keeps the market server address lists and a few app settings current by running blocking proxy
 * calls on a handler thread. reset() posts a server-list request carrying the stored MD5 and an
 * index-list request. A successful server list stores the addresses and MD5 and then posts an
 * app-config request. That request stores the delay weight and ends by posting the cache check
 * that calls scheduleTest. Each request sets md5State or indexState, and updateAddressState folds
 * them into the inherited state. Failed server-list requests retry up to three times, and onResume
 * and onPause post a cache check at most once per 30 minutes.
 */
package app.address;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.sdk.market.internal.EnvConfig;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQSys.HCommInfoReq;
import com.velrodor.taf.protocol.HQSys.HIndexServerAddrReq;
import com.velrodor.taf.protocol.HQSys.HIndexServerAddrRsp;
import com.velrodor.taf.protocol.HQSys.HIndexServerConfig;
import com.velrodor.taf.protocol.HQSys.HQSysProxy;
import com.velrodor.taf.protocol.HQSys.HServerConfig;
import com.velrodor.taf.protocol.HQSys.HServerListReq;
import com.velrodor.taf.protocol.HQSys.HServerListRsp;

import java.util.ArrayList;
import java.util.Map;

import app.address2.AddressTester;
import app.address2.DebugConfig;
import app.db.market.MarketAddressDao;
import app.env.TafSession;
import app.log2.FactorIdMapper;
import app.util2.Logger2;
import app.model.ServerConfig;
import wupcall.Call2;
import rpc.Response2;

public final class MarketAddressService extends MarketServiceBase {

    /**
     * Message codes dispatched by handleMessage; scheduleMessage keeps at most one pending message
     * per code.
     */
    private static final int MSG_REQUEST_ADDRESS_UPDATE = 1;
    private static final int MSG_CHECK_SERVER_CACHE = 2;
    private static final int MSG_REQUEST_INDEX_ADDRESS_LIST = 3;
    private static final int MSG_REQUEST_APP_CONFIG = 4;

    private final HQSysProxy serverListApi;

    private final AddressTester serverCache;

    /**
     * Outcome of the server-list request, one of the inherited STATE_ constants; reset()
     * re-requests the list only while this is not STATE_SUCCESS.
     */
    private int md5State = STATE_IDLE;

    /**
     * Outcome of the index-list request; it is also set to success when index servers are
     * unsupported.
     */
    private int indexState = STATE_IDLE;

    /**
     * Time in milliseconds of the last posted cache check, which checkAddresses compares against.
     */
    private long lastCheckTime;

    /**
     * Number of delayed server-list retries scheduled so far; no more are scheduled once it
     * reaches 3.
     */
    private int retryCount = 0;

    /**
     * Lets the first server-list failure still post one app-config request, so the cache check
     * runs even when the list never loads.
     */
    private boolean firstFailure = true;

    /**
     * The superclass rejects the main looper. Starting lastCheckTime at construction means the
     * first throttled cache check can happen no sooner than 30 minutes later.
     */
    public MarketAddressService(Context context, Looper looper) {
        super(context, looper);
        serverListApi = new HQSysProxy(context, "hq_config");
        serverCache = new AddressTester(context, null);
        lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Maps a server-list entry to a ServerConfig with mode 0, copying bL2 into l2Enabled.
     */
    private ServerConfig toAddress(HServerConfig src) {
        ServerConfig dst = new ServerConfig();
        dst.ip = src.sIP;
        dst.port = src.iPort;
        dst.serialNo = src.sServantName;
        dst.deviceName = src.sServerName;
        dst.l2Enabled = src.bL2;
        dst.mode = 0;
        return dst;
    }

    /**
     * Index entries map the same fields but get mode 1 and l2Enabled forced to false, which tells
     * them apart from server-list entries.
     */
    private ServerConfig toIndexAddress(HIndexServerConfig src) {
        ServerConfig dst = new ServerConfig();
        dst.ip = src.sIP;
        dst.port = src.iPort;
        dst.serialNo = src.sServantName;
        dst.deviceName = src.sServerName;
        dst.l2Enabled = false;
        dst.mode = 1;
        return dst;
    }

    private HCommInfoReq buildCommInfoRequest() {
        HCommInfoReq req = new HCommInfoReq();
        req.sKey = "app";
        req.stHeader = FactorIdMapper.buildHeader(context);
        return req;
    }

    private HIndexServerAddrReq buildIndexAddressRequest() {
        HIndexServerAddrReq req = new HIndexServerAddrReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        // Requests only type 3, the same key parseIndexResponse reads from mapSvr.
        req.vecType = new int[]{3};
        return req;
    }

    /**
     * eType is 4 only when the business name is exactly "hks" and 3 otherwise, including a null
     * name, since equals is called on the literal.
     */
    private HServerListReq buildServerListRequest(String md5) {
        HServerListReq req = new HServerListReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        req.sMD5 = md5;
        String businessName = EnvConfig.getBusinessName(context);
        if ("hks".equals(businessName)) {
            req.eType = 4;
        } else {
            req.eType = 3;
        }
        return req;
    }

    /**
     * Throttles cache checks: nothing happens while loading, and a check is posted only when at
     * least 30 * 60 * 1000 = 1,800,000 ms have passed since the last one, so a resume 10 minutes
     * after the last check only logs.
     */
    private void checkAddresses() {
        if (isLoading()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastCheckTime >= 30 * 60 * 1000) {
            Logger2.info(context, "UPMarketAddressService", "checkAddresses...");
            sendMessage(MSG_CHECK_SERVER_CACHE, null);
            lastCheckTime = System.currentTimeMillis();
        } else {
            Logger2.info(context, "UPMarketAddressService", "checkAddresses too fast!");
        }
    }

    /**
     * Fixed mode reads a separate MD5 key. saveAddressMd5 picks its key the same way, and the two
     * must stay in step or the stored MD5 is never found.
     */
    private String getStoredMd5() {
        MarketAddressDao dao = MarketAddressDao.getInstance(context);
        String key = "address_md5";
        if (TafSession.isFixedMode(context)) {
            key = "address_md5_test";
        }
        return dao.getConfig(key);
    }

    /**
     * Success needs both sub-requests to succeed, and either one failing gives error. Any other
     * mix, such as one success and one still idle, leaves state unchanged, so it stays
     * STATE_LOADING after reset().
     */
    private void updateAddressState() {
        if (md5State == STATE_SUCCESS && indexState == STATE_SUCCESS) {
            state = STATE_SUCCESS;
        } else if (md5State == STATE_ERROR || indexState == STATE_ERROR) {
            state = STATE_ERROR;
        }
    }

    /**
     * Keeps only the entries under key 3 of mapSvr and skips null ones. When the map, that entry
     * or every element is missing, saveSecondStockList is not called at all.
     */
    private void parseIndexResponse(final HIndexServerAddrRsp rsp) {
        if (rsp.mapSvr == null || rsp.mapSvr.size() == 0) {
            return;
        }
        HIndexServerConfig[] indexServers = rsp.mapSvr.get(3);
        if (indexServers == null || indexServers.length == 0) {
            return;
        }
        ArrayList<ServerConfig> serverList = new ArrayList<>();
        for (HIndexServerConfig server : indexServers) {
            if (server != null) {
                ServerConfig address = toIndexAddress(server);
                Logger2.info(context, "UPMarketAddressService", "---parseIndexResponse--- ip=" + address.ip
                        + ", port=" + address.port + ", servantName=" + address.serialNo + ", displayName=" + address.deviceName);
                serverList.add(address);
            }
        }
        if (!serverList.isEmpty()) {
            UPMarketDataCache.saveSecondStockList(context, serverList);
        }
    }

    /**
     * Converts the non-null entries and hands them to saveStockList in one batch.
     */
    private void parseServerList(final HServerListRsp rsp) {
        if (rsp.vSvr == null || rsp.vSvr.length == 0) {
            return;
        }
        boolean receiveAddress = false;
        ArrayList<ServerConfig> stockList = new ArrayList<>();
        for (HServerConfig server : rsp.vSvr) {
            if (server != null) {
                ServerConfig address = toAddress(server);
                Logger2.info(context, "UPMarketAddressService", "---parseResponse---" + address.toString());
                stockList.add(address);
            }
        }
        if (!stockList.isEmpty()) {
            receiveAddress = UPMarketDataCache.saveStockList(context, stockList);
        }
        // The MD5 is stored only when the save reports success, so after a failed save the old MD5
        // is sent with the next request.
        if (receiveAddress) {
            saveAddressMd5(rsp.sMD5);
        }
    }

    private void clearServerCache() {
        serverCache.scheduleTest();
    }

    /**
     * Runs on the handler thread and blocks on call.execute(). Success needs both a transport
     * success and ret 0 with a body; anything else marks md5State as error.
     */
    private void requestAddressUpdate(String md5) {
        Logger2.info(this.context, "UPMarketAddressService", "---requestAddressUpdate--- md5=" + md5 + ", retryCount=" + this.retryCount);
        Call2<HQSysProxy.ServerListWrapper> call = serverListApi.getServerList(buildServerListRequest(md5));
        String debugAddress = DebugConfig.getWupAddress(this.context);
        // A non-empty debug address overrides the proxy's target for this call.
        if (!TextUtils.isEmpty(debugAddress)) {
            call.setAddress(debugAddress);
        }
        Response2<HQSysProxy.ServerListWrapper> response = call.execute();
        if (response.isSuccess()) {
            if (response.data.ret == 0 && response.data.rsp != null) {
                Logger2.info(this.context, "UPMarketAddressService", "requestAddressUpdate ---onResponse--- success: md5=" + response.data.rsp.sMD5);
                this.parseServerList(response.data.rsp);
                md5State = STATE_SUCCESS;
                // Each successful list load chains into requestAppConfig, which in turn posts the
                // cache check.
                this.sendMessage(MSG_REQUEST_APP_CONFIG, null);
            } else {
                Logger2.error(this.context, "UPMarketAddressService", "requestAddressUpdate ---onResponse--- failed: _ret=" + response.data.ret);
                md5State = STATE_ERROR;
            }
        } else {
            Logger2.error(this.context, "UPMarketAddressService", "requestAddressUpdate ---onResponse--- failed: error=" + (response.error == null ? "null" : response.error.getMessage()));
            md5State = STATE_ERROR;
        }

        if (md5State == STATE_ERROR) {
            if (firstFailure) {
                firstFailure = false;
                this.sendMessage(MSG_REQUEST_APP_CONFIG, null);
            }
            // Each retry rereads the MD5 from storage, and its delay grows with retryCount: 1
            // gives 60,000 ms, 2 gives 120,000 ms and 3 gives 180,000 ms, after which no more are
            // scheduled.
            if (this.retryCount < 3) {
                this.retryCount += 1;
                this.scheduleMessage(MSG_REQUEST_ADDRESS_UPDATE, this.getStoredMd5(), retryCount * 60 * 1000L);
            }
        }
        // Runs on every outcome, so a failure moves the overall state to error even while a retry
        // is pending.
        updateAddressState();
    }

    /**
     * Reads two groups from mapCommInfo: comm.openBSE sets the BJS flag in EnvConfig, and
     * app.delayweigth is stored under delay_weight. Every path ends by posting exactly one cache
     * check.
     */
    private void requestAppConfig() {
        Logger2.info(this.context, "UPMarketAddressService", "---requestAppConfig---");
        Call2<HQSysProxy.AppConfigWrapper> call = serverListApi.getCommInfo(buildCommInfoRequest());
        Response2<HQSysProxy.AppConfigWrapper> response = call.execute();
        if (response.isSuccess()) {
            if (response.data.ret == 0 && response.data.rsp != null) {
                Map<String, Map<String, String>> mapCommInfo = response.data.rsp.mapCommInfo;
                if (mapCommInfo != null && mapCommInfo.get("comm") != null) {
                    Map<String, String> comm = mapCommInfo.get("comm");
                    if (comm != null && comm.get("openBSE") != null) {
                        String openBse = comm.get("openBSE");
                        // openBSE: 0-关闭,1-开启
                        if (TextUtils.equals("1", openBse)) {
                            EnvConfig.setBjsOpen(this.context, true);
                        } else if (TextUtils.equals("0", openBse)) {
                            EnvConfig.setBjsOpen(this.context, false);
                        }
                        Logger2.info(this.context, "UPMarketAddressService", "requestAppConfig ---onResponse---success-- openBSE:" + openBse);
                    }
                }

                if (mapCommInfo != null && mapCommInfo.get("app") != null) {
                    Map<String, String> app = mapCommInfo.get("app");
                    if (app != null && app.get("delayweigth") != null) {
                        String delayweigth = app.get("delayweigth");
                        Logger2.info(this.context, "UPMarketAddressService", "requestAppConfig ---onResponse--- success:" + delayweigth);
                        this.saveDelayWeight(delayweigth);
                        // Returns right after posting, so the fallback post at the end of the
                        // method is skipped on this path.
                        this.sendMessage(MSG_CHECK_SERVER_CACHE, null);
                        return;
                    }
                }
                Logger2.error(this.context, "UPMarketAddressService", "requestAppConfig ---onResponse--- failed");
            } else {
                Logger2.error(this.context, "UPMarketAddressService", "requestAppConfig ---onResponse--- failed: _ret=" + response.data.ret);
            }
        } else {
            Logger2.error(this.context, "UPMarketAddressService", "requestAppConfig ---onResponse--- failed: error=" + (response.error == null ? "null" : response.error.getMessage()));
        }
        // Reached on every path that found no delay weight, including transport failure, so the
        // cache check still runs.
        this.sendMessage(MSG_CHECK_SERVER_CACHE, null);
    }

    private void requestIndexAddressList() {
        // Without index support, indexState is marked success without a request, so the overall
        // state can reach success from the server list alone.
        if (!EnvConfig.isSupportIndex(this.context)) {
            Logger2.info(this.context, "UPMarketAddressService", "---Index server do not support!!---");
            indexState = STATE_SUCCESS;
            updateAddressState();
            return;
        }
        Logger2.info(this.context, "UPMarketAddressService", "---requestIndexAddressList---");
        Call2<HQSysProxy.IndexAddressWrapper> call = serverListApi.getIndexAddress(buildIndexAddressRequest());
        Response2<HQSysProxy.IndexAddressWrapper> response = call.execute();
        if (response.isSuccess()) {
            if (response.data.ret == 0 && response.data.rsp != null) {
                parseIndexResponse(response.data.rsp);
                indexState = STATE_SUCCESS;
            } else {
                Logger2.error(this.context, "UPMarketAddressService", "---onResponse--- IndexAddress failed: _ret=" + response.data.ret);
                indexState = STATE_ERROR;
            }
        } else {
            indexState = STATE_ERROR;
            Logger2.error(this.context, "UPMarketAddressService", "---onResponse--- IndexAddress failed: error=" + (response.error == null ? "null" : response.error.getMessage()));
        }
        updateAddressState();
    }

    private void saveDelayWeight(String value) {
        MarketAddressDao dao = MarketAddressDao.getInstance(this.context);
        dao.putConfig("delay_weight", value);
    }

    private void sendMessage(int wht, Object obj) {
        scheduleMessage(wht, obj, 0L);
    }

    /**
     * Removing pending messages first also cancels a delayed retry. A reset() during a 60 s retry
     * wait replaces that retry with an immediate request.
     */
    private void scheduleMessage(int wht, Object obj, long delay) {
        // 对于同一类消息,会尝试移除队列中尚未处理的消息, 只执行最新的请求
        handler.removeMessages(wht);
        Message msg = handler.obtainMessage(wht, obj);
        handler.sendMessageDelayed(msg, delay);
    }

    private void saveAddressMd5(String md5) {
        MarketAddressDao dao = MarketAddressDao.getInstance(context);
        String key = "address_md5";
        if (TafSession.isFixedMode(context)) {
            key = "address_md5_test";
        }
        dao.putConfig(key, md5);
    }

    @Override
    public void onResume() {
        checkAddresses();
    }

    @Override
    public void onPause() {
        checkAddresses();
    }

    @Override
    public void reset() {
        // Does nothing while state is loading or once both parts have succeeded; otherwise it
        // requests again only the parts not yet successful.
        if (isLoading() || (md5State == STATE_SUCCESS && indexState == STATE_SUCCESS)) {
            return;
        }
        state = STATE_LOADING;
        if (md5State != STATE_SUCCESS) {
            sendMessage(MSG_REQUEST_ADDRESS_UPDATE, getStoredMd5());
        }
        if (indexState != STATE_SUCCESS) {
            sendMessage(MSG_REQUEST_INDEX_ADDRESS_LIST, null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Always returns true; any code other than the four above is ignored.
        switch (msg.what) {
            case MSG_REQUEST_ADDRESS_UPDATE:
                requestAddressUpdate((String) msg.obj);
                break;
            case MSG_CHECK_SERVER_CACHE:
                clearServerCache();
                break;
            case MSG_REQUEST_INDEX_ADDRESS_LIST:
                requestIndexAddressList();
                break;
            case MSG_REQUEST_APP_CONFIG:
                requestAppConfig();
                break;
        }
        return true;
    }
}

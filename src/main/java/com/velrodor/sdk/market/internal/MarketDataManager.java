/*
 * Routes market data requests through one singleton that owns a background looper thread. Static
 * entry points create the instance on first use, check requests and post them to the worker
 * handler, which passes them to the network client. Responses and errors come back through the
 * listener callbacks and are posted to the same handler before the result dispatcher delivers
 * them. L2 login traffic skips the handler: login replies and login errors go straight to the L2
 * login manager, and the toggles it reports are queued to reconnect the client. Server, trade day
 * and session time lookups read the static UPMarketDataCache.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.address2.DebugConfig;
import com.velrodor.taf.protocol.HQSys.HQSysMessages;
import app.model.ServerConfig;
import app.model.StockBase;
import app.env.TafSession;
import format.AppContextProvider;
import app.market.OrderCallback;
import app.market.QueryParams;
import rpc.Response2;
import app.network.transport.MarketNetworkClient;
import util.LogInitializer;
import app.util2.Logger2;

/**
 * The instance is handed as listener to both the network client and the L2 login manager it
 * builds, so their callbacks land in the overrides below.
 */
public final class MarketDataManager implements Handler.Callback, RequestListener, L2LoginManager.LoginListener {
    private static MarketDataManager instance;
    private final Context context;
    /**
     * Bound to the worker looper, so every what-code is handled in handleMessage on that single
     * thread.
     */
    private final Handler handler;
    private final MarketNetworkClient pusher;
    private final L2LoginManager pushManager;
    private final MarketServiceManager requestCache;

    private MarketDataManager(Context context) {
        // The worker thread must be started before getLooper, which blocks until the looper
        // exists. The handler and the network client share that looper, so queued requests and
        // client callbacks run on the same thread.
        Context contextProvider = AppContextProvider.getAppContext(context);
        this.context = contextProvider;
        Logger2.log(contextProvider, "Start GUID", TafSession.getGuid(contextProvider));
        Logger2.log(contextProvider, "Start XUA", TafSession.getDeviceId(contextProvider));
        LogInitializer.init(context);
        HandlerThread thread = new HandlerThread("UPMarket_WorkThread");
        thread.start();
        Looper looper = thread.getLooper();
        this.handler = new Handler(looper, this);
        this.pusher = new MarketNetworkClient(contextProvider, this, looper);
        this.pushManager = new L2LoginManager(contextProvider, this);
        MarketServiceManager serviceManager = new MarketServiceManager(contextProvider);
        this.requestCache = serviceManager;
        serviceManager.startServices();
    }

    /**
     * Tried in order: a debug override, then the connection the network client currently reports
     * for the protocol, then the stored or default address list with L2 servers excluded. Only the
     * second step creates the singleton.
     */
    public static ServerConfig getBestStockInfo(Context context, int protocolID) {
        ServerConfig server = DebugConfig.getDebugAddress(context, protocolID);
        if (server != null) {
            return server;
        }
        MarketDataManager mgr = getInstance(context);
        ServerConfig server2 = mgr.pusher.getConnection(protocolID);
        if (server2 != null) {
            return server2;
        }
        return UPMarketDataCache.findBestStock(context, false, protocolID);
    }

    private static MarketDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MarketDataManager.class) {
                if (instance == null) {
                    instance = new MarketDataManager(context);
                }
            }
        }
        return instance;
    }

    public static long getRemainingTime(Context context, int protocolID) {
        // The service manager is asked to dispatch for the protocol before the read. The result is
        // the stored deadline minus now in milliseconds: negative once it has passed, 0 when none
        // was set.
        getInstance(context).requestCache.dispatchToPushService(protocolID);
        return UPMarketDataCache.getRemainingTime(protocolID);
    }

    public static short[][] getShortArrays(Context context, int protocolID, String stockCode, int stockDate) {
        // With no date given, the stock's timeType becomes the date key. An unknown stock keeps 0,
        // which reads the plain market entry.
        if (stockDate == 0 && !TextUtils.isEmpty(stockCode)) {
            StockBase stock = StockSearchHelper.findFirstStock(context, protocolID, stockCode);
            if (stock != null) {
                stockDate = stock.timeType;
            } else {
                stockDate = 0;
            }
        }
        return UPMarketDataCache.getShortArrays(protocolID, stockDate);
    }

    public static int toTradeDay(int date, int protocolID) {
        // Date 0 passes through. A date missing from the calendar, or marked status 1, comes back
        // unchanged. Any other status maps to the stored last trading day: with 101 trading and
        // 102, 103 closed, 103 returns 101.
        if (date != 0) {
            UPMarketDataCache.TradeDayInfo info = UPMarketDataCache.getTradeDayInfo(date, protocolID);
            return (info == null || info.status == 1) ? date : info.date;
        }
        return date;
    }

    private void notifyError(MarketRequest request, int err, Throwable cause) {
        if (request != null) {
            MarketResultDispatcher.onFailure(this.context, request, err, cause);
        }
    }

    private void notifyResponse(MarketRequest request, Response2 result) {
        if (request != null) {
            MarketResultDispatcher.dispatch(this.context, request, result);
        }
    }

    private void sendRequest(int protocolID, QueryParams request, OrderCallback callback) {
        enqueue(RequestFactory.createRequest(this.context, protocolID, request, callback));
    }

    public static void requestData(Context context, int protocolID, QueryParams request, OrderCallback callback) {
        getInstance(context).sendRequest(protocolID, request, callback);
    }

    static void submit(Context context, MarketRequest request) {
        getInstance(context).enqueue(request);
    }

    private void enqueue(MarketRequest request) {
        // Invalid requests fail at once with error -1 on the caller's thread and never reach the
        // worker. Valid ones are flagged pendingRefresh and queued as what 1.
        if (!RequestFactory.isRequestValid(request)) {
            MarketResultDispatcher.onFailure(this.context, request, -1, null);
            return;
        }
        request.pendingRefresh = true;
        this.handler.obtainMessage(1, request).sendToTarget();
    }

    private void dispatch(MarketRequest request) {
        Logger2.log(this.context, "---sendRequest---", request);
        this.pusher.send(request, request.needsCache());
    }

    private void sendLoginState(boolean on, String guid) {
        this.pusher.reconnect(on, guid);
    }

    public static void registerPush(Context context, String guid, String xua, String pubXua, boolean L2Enabled) {
        getInstance(context).pushManager.setCredentials(guid, xua, pubXua, L2Enabled);
    }

    @Override
    public void onError(MarketRequest request, int err, Throwable cause) {
        // A failed login is reported as a null reply to the login manager, directly on the
        // callback thread. Other errors carry the code in arg1 and the request and cause in an
        // Object array, the layout case 3 unpacks.
        if (request.protocol instanceof HQSysMessages.L2LoginRequest) {
            this.pushManager.handleLoginResponse(null);
        } else {
            this.handler.obtainMessage(3, err, 0, new Object[]{request, cause}).sendToTarget();
        }
    }

    @Override
    public void onL2Toggled(boolean L2Enabled, String loginInfo) {
        // Queued as what 4 so the reconnect runs on the worker thread.
        this.handler.obtainMessage(4, new Object[]{Boolean.valueOf(L2Enabled), loginInfo}).sendToTarget();
    }

    @Override
    public void onResponse(MarketRequest request, Response2 result) {
        // Login replies go straight to the login manager. Everything else is queued as what 2 with
        // the request and result in the layout case 2 expects.
        if (result.data instanceof HQSysMessages.L2LoginResponse) {
            this.pushManager.handleLoginResponse((HQSysMessages.L2LoginResponse) result.data);
        } else {
            this.handler.obtainMessage(2, new Object[]{request, result}).sendToTarget();
        }
    }

    @Override
    public void onConnectionChanged(boolean alive) {
        // Only a live connection starts an L2 login; a lost connection is not acted on here.
        if (alive) {
            this.pushManager.doL2Login();
        }
    }

    @Override
    public void onUserInfo(MarketRequest request) {
        this.pusher.sendOverSocket(request);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case unpacks msg.obj in the layout its sender built. Unknown codes are consumed
        // without action.
        switch (msg.what) {
            case 1:
                dispatch((MarketRequest) msg.obj);
                return true;
            case 2:
                Object[] args = (Object[]) msg.obj;
                notifyResponse((MarketRequest) args[0], (Response2) args[1]);
                return true;
            case 3:
                Object[] args1 = (Object[]) msg.obj;
                notifyError((MarketRequest) args1[0], msg.arg1, (Throwable) args1[1]);
                return true;
            case 4:
                Object[] args2 = (Object[]) msg.obj;
                sendLoginState(((Boolean) args2[0]).booleanValue(), (String) args2[1]);
                return true;
            default:
                return true;
        }
    }
}

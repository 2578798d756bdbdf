/*
 * Polls each registered market for its data interval, using the market code itself as the handler
 * message code so each market has its own timer. scheduleMarket starts a market once, and from
 * then on every reply or failure reschedules it. A reply with a result writes the expiry time and
 * sequence version into UPMarketDataCache and waits the server's interval, or ten minutes when
 * that interval is unusable. A missing result or a failure waits one minute.
 */
package app.address;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.velrodor.sdk.market.internal.HqRequestBuilder;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQSys.HIntervalReq;
import com.velrodor.taf.protocol.HQSys.HQSysProxy;

import app.log2.FactorIdMapper;
import app.util2.Logger2;
import app.network.transport.HttpFallbackSender;
import rpc.Response2;

public final class MarketIntervalService extends MarketServiceBase implements HttpFallbackSender.Callback2 {
    private final HQSysProxy hqProxy;
    /**
     * Markets already started. Entries are only ever set, so a second scheduleMarket for the same
     * code returns early and the market keeps polling through the callbacks.
     */
    private final SparseBooleanArray pendingMarkets;

    public MarketIntervalService(Context context, Looper looper) {
        super(context, looper);
        pendingMarkets = new SparseBooleanArray();
        hqProxy = HqRequestBuilder.createHqService(context);
    }

    // --- 计划相关方法 ---
    private boolean isPending(int marketCode) {
        return pendingMarkets.get(marketCode, false);
    }

    // --- 核心请求方法 ---
    private void requestNextInterval(int marketCode) {
        Logger2.debug(context, "UPMarketIntervalService", "---requestNextInterval--- setCode=" + marketCode);
        HIntervalReq getMarketHqDataIntervalReq = new HIntervalReq();

        getMarketHqDataIntervalReq.stHeader = FactorIdMapper.buildMarketHeader(context, marketCode);
        MarketRequest request = new MarketRequest(0, hqProxy.getInterval(getMarketHqDataIntervalReq), getMarketHqDataIntervalReq, null, null);
        HttpFallbackSender.send(context, request, this);
    }

    // --- 消息调度 ---
    private void scheduleMessage(int what, long delay) {
        handler.removeMessages(what);
        Message msg = handler.obtainMessage(what);
        handler.sendMessageDelayed(msg, delay);
    }

    // --- 接口回调 ---
    @Override
    public void onFailure(MarketRequest request, int errCode, Throwable error) {
        // The market code is read back from the request header, because the callbacks receive only
        // the MarketRequest built in requestNextInterval.
        HIntervalReq intervalReq = (HIntervalReq) request.jceRequest;
        short marketCode = intervalReq.stHeader.shtMarket;
        Logger2.error(context, "UPMarketIntervalService", "---onFailure--- failed: setCode=" + marketCode + ", errCode=" + errCode +
                ", error=" + (error == null ? "null" : error.getMessage()));
        scheduleMessage(marketCode, 60_000); // 1分钟后重试
    }

    @Override
    public void onSuccess(MarketRequest request, Response2 wupResponse, boolean isFallback) {
        HIntervalReq intervalReq = (HIntervalReq) request.jceRequest;
        short marketCode = intervalReq.stHeader.shtMarket;
        var rsp = (HQSysProxy.IntervalResult) wupResponse.body;

        if (rsp.result != null) {
            Logger2.debug(context, "UPMarketIntervalService", "---onResponse--- success: setCode=" + marketCode +
                    ", _ret = " + rsp.ret + ", bTrading=" + rsp.result.bTrading + ", lInterval=" + rsp.result.lInterval);

            // While trading the expiry is 0; otherwise it is the interval in seconds converted to
            // milliseconds.
            UPMarketDataCache.setExpireTime(marketCode,rsp.result.bTrading ? 0L : rsp.result.lInterval * 1000L);
            UPMarketDataCache.setVersion(marketCode,rsp.result.iSequence);

            long nextInterval = rsp.result.lInterval;
            // Example: lInterval 30 with ret 0 waits 30000 ms, while lInterval 0 or a non-zero ret
            // waits ten minutes (600000 ms).
            nextInterval = (nextInterval > 0 && rsp.ret == 0) ? nextInterval * 1000 : 10 * 60 * 1000L;
            scheduleMessage(marketCode, nextInterval);
        } else {
            Logger2.error(context, "UPMarketIntervalService", "---onResponse--- failed: _ret=" + rsp.ret);
            scheduleMessage(marketCode, 60_000); // 1分钟后重试
        }
    }

    // --- 生命周期与消息处理 ---
    @Override
    public void reset() {
        // 市场间隔服务无重置逻辑
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is the market code that scheduleMessage used as the message code.
        requestNextInterval(msg.what);
        return true;
    }

    // 外部调用：启动/调度市场请求
    public void scheduleMarket(int marketCode) {
        if (isPending(marketCode)) return;
        pendingMarkets.put(marketCode, true);
        scheduleMessage(marketCode, 0);
    }
}

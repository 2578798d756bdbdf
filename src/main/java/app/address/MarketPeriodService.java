/*
 * Loads trading-period times per market, and per market and date key, into UPMarketDataCache. It
 * keeps the last good server response in a file that counts as fresh for one hour. reset() reads
 * that file through the handler while it is fresh and otherwise sends a request through
 * HttpFallbackSender. A good reply comes back as a responseWhat message that fills memory and
 * rewrites the file. Failures only set state 3, and requestWhat is queued only from reset(), so
 * nothing is retried until reset() runs again.
 */
package app.address;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.velrodor.sdk.market.internal.HqRequestBuilder;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQSys.HPeriodReq;
import com.velrodor.taf.protocol.HQSys.HPeriodRsp;
import com.velrodor.taf.protocol.HQSys.HQSysProxy;
import com.velrodor.taf.protocol.HQSys.HTradePeriodTime;
import com.velrodor.taf.protocol.HQSys.HTradeTime;

import java.io.File;
import java.util.Map;

import app.cache.FileCache;
import app.log2.FactorIdMapper;
import app.util2.Logger2;
import app.log2.QuoteConverter;
import app.network.transport.HttpFallbackSender;
import rpc.Response2;

public final class MarketPeriodService extends MarketServiceBase implements HttpFallbackSender.Callback2 {
    private final FileCache<HPeriodRsp> periodCache;
    private final HQSysProxy hqProxy;

    private final int requestWhat = 0;
    private final int responseWhat = 1;
    private final int cacheWhat = 2;

    public MarketPeriodService(Context context, Looper looper) {
        super(context, looper);
        this.hqProxy = HqRequestBuilder.createHqService(context);
        periodCache = new FileCache<>(context.getFilesDir(), "up_sdk_market_period_v1.dat");
    }

    // ---------------------- 核心业务逻辑 ----------------------

    private boolean isCacheExpired() {
        // This check has no side effect; reset() loads the file only while it is fresh, and an
        // expired file is not read.
        File cacheFile = new File(context.getFilesDir(), "up_sdk_market_period_v1.dat");
        if (!cacheFile.exists()) return true;

        // 1小时有效期
        return (System.currentTimeMillis() - cacheFile.lastModified()) >= 60 * 60 * 1000L;
    }

    /**
     * Each market's vPeriod ranges are stored under the market code. Each entry in mPeriod is
     * stored under the key packDateKey builds from the market and the date key, beside the
     * market's own entry. Null keys or values are skipped, and a null or empty vTime leaves the
     * cache untouched.
     */
    private void cachePeriods(HPeriodRsp response) {
        if (response.vTime == null || response.vTime.isEmpty()) return;

        for (Map.Entry<Short, HTradePeriodTime> entry : response.vTime.entrySet()) {
            Short marketCode = entry.getKey();
            HTradePeriodTime tradePeriodTime = entry.getValue();
            if (marketCode == null || tradePeriodTime == null) continue;

            short shortValue = marketCode.shortValue();
            UPMarketDataCache.putShortArrays(shortValue, QuoteConverter.toTradeTimeRanges(tradePeriodTime.vPeriod));

            if (tradePeriodTime.mPeriod != null && tradePeriodTime.mPeriod.size() > 0) {
                for (Map.Entry<Short, HTradeTime[]> innerEntry : tradePeriodTime.mPeriod.entrySet()) {
                    Short dateKey = innerEntry.getKey();
                    HTradeTime[] tradeTimes = innerEntry.getValue();
                    if (dateKey == null || tradeTimes == null) continue;

                    int newKey = QuoteConverter.packDateKey(marketCode.shortValue(), dateKey.shortValue());
                    UPMarketDataCache.putShortArrays(newKey, QuoteConverter.toTradeTimeRanges(tradeTimes));
                }
            }
        }
    }

    private void requestPeriod() {
        Logger2.debug(context, "UPMarketPeriodService", "---requestTradePeriod---");
        HPeriodReq request = new HPeriodReq();
        request.stHeader = FactorIdMapper.buildHeader(context);
        request.stHeader.eCompress = 0;

        MarketRequest marketRequest = new MarketRequest(hqProxy.getPeriod(request));
        HttpFallbackSender.send(context, marketRequest, this);
    }

    // ---------------------- 消息与回调处理 ----------------------

    private void scheduleMessage(int what, Object obj) {
        // Pending messages with the same code are dropped, and the new one is queued without
        // delay.
        handler.removeMessages(what);
        handler.obtainMessage(what, obj).sendToTarget();
    }

    // ---------------------- 接口回调 ----------------------

    @Override
    public void onFailure(MarketRequest request, int errCode, Throwable error) {
        Logger2.error(context, "UPMarketPeriodService", "---onFailure--- failed: errCode=" + errCode +
                ", error=" + (error == null ? "null" : error.getMessage()));
        // No retry is queued here; the next attempt waits for a later reset().
        state = 3;
    }

    @Override
    public void onSuccess(MarketRequest request, Response2 wupResponse, boolean isFallback) {
        var rsp = (HQSysProxy.PeriodResult) wupResponse.body;

        // Only a present result with ret 0 is applied, and that work is passed to handleMessage
        // rather than done in the callback.
        if (rsp.result != null && rsp.ret == 0) {
            Logger2.debug(context, "UPMarketPeriodService", "---onResponse--- success");
            scheduleMessage(responseWhat, rsp.result);
            state = 2;
        } else {
            Logger2.error(context, "UPMarketPeriodService", "---onResponse--- failed: _ret=" + rsp.ret);
            state = 3;
        }
    }

    // ---------------------- 生命周期方法 ----------------------

    @Override
    public void reset() {
        if (isLoading()) return; // 正在请求中
        // With a fresh file, memory is filled from disk, no request is made and state is left
        // unchanged.
        if (!isCacheExpired()) {
            scheduleMessage(cacheWhat, null); // 加载缓存
            return;
        }

        state = 1;
        scheduleMessage(requestWhat, null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case requestWhat:
                requestPeriod();
                break;
            case responseWhat:
                var response = (HPeriodRsp) msg.obj;
                // Memory is filled before the response is written back to the file.
                cachePeriods(response);
                periodCache.write(response);
                break;
            case cacheWhat:
                HPeriodRsp cached = periodCache.read(new HPeriodRsp());
                if (cached != null) cachePeriods(cached);
                break;
        }
        return true;
    }
}

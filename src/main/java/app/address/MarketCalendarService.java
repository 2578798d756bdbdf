/*
 * Keeps the trade calendars of markets 0, 2 and 64 in UPMarketDataCache and mirrors the last good
 * server response to a file in the app's files directory. reset() requests new data only when that
 * file is missing or at least 12 hours old, and isCacheExpired also queues a cacheWhat message
 * that loads an existing file into memory. The request goes through HttpFallbackSender. A good
 * reply is routed back through the handler as responseWhat, where it is applied to memory and
 * written to disk. Failures set state 3 and queue another request one minute later.
 */
package app.address;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.velrodor.sdk.market.internal.HqRequestBuilder;
import com.velrodor.sdk.market.internal.MarketRequest;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleReq;
import com.velrodor.taf.protocol.HQSys.GetMarketTradeCaleRsp;
import com.velrodor.taf.protocol.HQSys.HQSysProxy;
import com.velrodor.taf.protocol.HQSys.MarketTradeCaleUnit;
import com.velrodor.taf.protocol.HQSys.TradeCale;

import java.io.File;
import java.util.Date;
import java.util.Map;

import app.cache.FileCache;
import app.log2.FactorIdMapper;
import app.util2.Logger2;
import app.network.transport.HttpFallbackSender;
import format.DateFormats;
import rpc.Response2;

public class MarketCalendarService extends MarketServiceBase implements HttpFallbackSender.Callback2 {
    private final FileCache<GetMarketTradeCaleRsp> calendarCache;
    private final HQSysProxy hqProxy;
    /**
     * Handler message codes: requestWhat starts a request, responseWhat carries a
     * GetMarketTradeCaleRsp to apply and save, and cacheWhat reloads the saved file.
     */
    private final int requestWhat = 0;
    private final int responseWhat = 1;
    private final int cacheWhat = 2;

    public MarketCalendarService(Context context, Looper looper) {
        super(context, looper);
        hqProxy = HqRequestBuilder.createHqService(context);
        calendarCache = new FileCache<>(context.getFilesDir(), "up_sdk_market_calendar_v2.dat");
    }

    // ---------------------- 核心业务逻辑 ----------------------

    private boolean isCacheExpired() {
        File cacheFile = new File(context.getFilesDir(), "up_sdk_market_calendar_v2.dat");
        // A missing file counts as expired and skips the in-memory load. An existing file is
        // loaded in either case and counts as expired once it is 12 hours old. For example, a file
        // written 13 hours ago is both loaded and requested again.
        if (!cacheFile.exists()) return true;

        // 加载缓存到内存
        scheduleMessage(cacheWhat, null, 0);

        // 12小时有效期
        return (System.currentTimeMillis() - cacheFile.lastModified()) >= 12 * 60 * 60 * 1000L;
    }

    /**
     * Markets whose array is null or empty are skipped, so UPMarketDataCache keeps whatever it
     * already holds for them.
     */
    private void cacheCalendar(GetMarketTradeCaleRsp response) {
        if (response.mapTradeCale != null) {
            for (Map.Entry<Short, TradeCale[]> entry : response.mapTradeCale.entrySet()) {
                short marketCode = entry.getKey();
                TradeCale[] tradeCales = entry.getValue();
                if (tradeCales != null && tradeCales.length > 0) {
                    UPMarketDataCache.setTradeCalendar(marketCode, tradeCales);
                }
            }
        }
    }

    private void requestCalendar() {
        Logger2.debug(context, "UPMarketCalendarService", "---requestTradeCalendar---");
        GetMarketTradeCaleReq getMarketTradeCaleReq = new GetMarketTradeCaleReq();

        getMarketTradeCaleReq.stHeader = FactorIdMapper.buildHeader(context);
        getMarketTradeCaleReq.stHeader.eCompress = 0;

        // Both bounds come from the current date with the same argument and are shared by all
        // three market units. The long results are narrowed to int for the request fields.
        int startTime = (int) DateFormats.getStartDate(new Date(), 400);
        int endTime = (int) DateFormats.getEndDate(new Date(), 400);

        getMarketTradeCaleReq.vMarketUnit = new MarketTradeCaleUnit[]{
                new MarketTradeCaleUnit((short) 0, startTime, endTime),
                new MarketTradeCaleUnit((short) 2, startTime, endTime),
                new MarketTradeCaleUnit((short) 64, startTime, endTime)
        };

        MarketRequest request = new MarketRequest(hqProxy.getMarketTradeCale(getMarketTradeCaleReq));
        HttpFallbackSender.send(context, request, this);
    }

    // ---------------------- 消息与回调处理 ----------------------

    private void scheduleMessage(int what, Object obj, long delay) {
        // Pending messages with the same code are dropped before sending, so at most one of each
        // kind is queued. A new retry or reset replaces an earlier one rather than adding to it.
        handler.removeMessages(what);
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessageDelayed(msg, delay);
    }

    // ---------------------- 接口回调 ----------------------

    @Override
    public void onFailure(MarketRequest request, int errCode, Throwable error) {
        Logger2.error(context, "UPMarketCalendarService", "---onFailure--- failed: errCode=" + errCode +
                ", error=" + (error == null ? "null" : error.getMessage()));
        state = 3;
        scheduleMessage(requestWhat, null, 60 * 1000L); // 1分钟后重试
    }

    @Override
    public void onSuccess(MarketRequest request, Response2 wupResponse, boolean isFallback) {
        // A result counts only when the body is present and ret is 0. It is not applied here but
        // passed through the handler as responseWhat, so caching and the disk write happen in
        // handleMessage.
        var rsp = (HQSysProxy.TradeCaleResult) wupResponse.body;

        if (rsp.result != null && rsp.ret == 0) {
            Logger2.debug(context, "UPMarketCalendarService", "---onResponse--- success");
            scheduleMessage(responseWhat, rsp.result, 0);
            state = 2;
        } else {
            Logger2.error(context, "UPMarketCalendarService", "---onResponse--- failed: _ret=" + rsp.ret);
            state = 3;
            scheduleMessage(requestWhat, null, 60 * 1000L); // 1分钟后重试
        }
    }

    // ---------------------- 生命周期方法 ----------------------

    @Override
    public void reset() {
        if (isLoading()) return; // 正在请求中
        // While the file is fresh no request is made; isCacheExpired has already queued the load
        // of that file into memory.
        if (!isCacheExpired()) return; // 缓存未过期

        state = 1;
        scheduleMessage(requestWhat, null, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case requestWhat:
                requestCalendar();
                break;
            case responseWhat:
                var response = (GetMarketTradeCaleRsp) msg.obj;
                cacheCalendar(response);
                calendarCache.write(response); // 写入磁盘
                break;
            case cacheWhat:
                // A null read is ignored, leaving memory as it was.
                GetMarketTradeCaleRsp cached = calendarCache.read(new GetMarketTradeCaleRsp());
                if (cached != null) cacheCalendar(cached); // 加载缓存到内存
                break;
        }
        return true;
    }
}

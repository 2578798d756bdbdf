/*
 * Turns decoded market-data responses into MarketResponse objects and hands them to each request's
 * OrderCallback on the Android main thread. dispatch chooses a MarketResponseParser method by the
 * request's reqType and casts the response payload to the matching protocol type; most types are
 * delivered at once through postResult. List results can first be completed by a stock base-info
 * request (type 3) for missing entries, sorted for custom groups, and joined with option info from
 * UPMarketDataCache, which a type-52 request loads when the cache is empty. Paged minute data
 * (type 9) can be extended by a type-10 request. Apart from an unknown reqType, which throws, each
 * branch finishes with one postResult call, made directly or from a follow-up request's callback.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.protocol.HQExtend.ChangeProto.StockChangeRsp;
import com.velrodor.taf.protocol.HQExtend.ChipProto.ChipDistributionRsp;
import com.velrodor.taf.protocol.HQSys.AuctionProto.AuctionDataRsp;
import com.velrodor.taf.protocol.HQSys.FactorProto.FactorDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.AHStockListRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.BatchDDEData;
import com.velrodor.taf.protocol.HQSys.QuoteProto.BatchKLineDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.Block2StockRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.BlockGradeListRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.Category2StockRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.CustomType2StockRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.DDERankDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.DXJLRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.FutureNameList;
import com.velrodor.taf.protocol.HQSys.QuoteProto.HKWarrantRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.MarketStatusRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.OptStockRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.OptionBaseInfoRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.OptionStockListRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.OptionUnderlyingListRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.RelatedAHStockRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.Stock2BlockRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockAuctionDataV2Rsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockBaseInfoRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockBrokerQueueRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockDDERsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockDateMinuteDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockHisMinuteDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockHqRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockKLineDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockMoneyRankRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockMoneyRankTopRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockOrderQueueRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockPriceAmountRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockPriceOrderRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockQXDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockRtMinuteDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockTickDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.StockTransDataRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.Type2StockRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.WarrantRelatedStockRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.XSBFXStockListRsp;
import com.velrodor.taf.protocol.HQSys.QuoteProto.XSBYYStockListRsp;
import com.velrodor.taf.protocol.HQSys.StockPoolProto.GNNSubjectChangeDataRsp;
import com.velrodor.taf.protocol.HQSys.StockPoolProto.L2DynamicDataRsp;
import com.velrodor.taf.protocol.HQSys.StockPoolProto.L2PoolRsp;
import com.velrodor.taf.protocol.HQSys.StockPoolProto.StockIndexListRsp;
import com.velrodor.taf.protocol.HQSys.StockPoolProto.StockIndexRsp;
import com.velrodor.taf.protocol.HQSys.StockPoolProto.StockPoolAdjustData;
import com.velrodor.taf.protocol.HQSys.StockPoolProto.StockPoolPreviewList;
import com.velrodor.taf.protocol.HQSys.StockPoolProto.StockPoolStatDataRsp;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorApi.HeartBeatResult;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorApi.RegIndexResult;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorApi.RegPoolResult;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorApi.RegStockIndexBatchResult;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorApi.RegStockIndexResult;
import com.velrodor.taf.protocol.IndicatorSys.IndicatorApi.StockPoolPreviewBatchResult;
import com.velrodor.taf.protocol.IndicatorSys.HotStockFactorApi.HotStockResult;
import com.velrodor.taf.protocol.IndicatorSys.HotStockFactorApi.StkZNFactorBatchResult;
import com.velrodor.taf.protocol.IndicatorSys.HotStockFactorApi.StkZNFactorResult;

import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.OptionInfo;
import app.model.Track;
import rpc.Response2;
import app.log2.FactorIdMapper;
import app.util2.Logger2;
import app.log2.QuoteConverter;
import app.log2.SortHelper;

import java.util.List;
import java.util.Map;

final class MarketResultDispatcher {
    /**
     * Bound to the main Looper, so every callback posted through it runs on the UI thread,
     * whichever thread dispatch or onFailure was called from. It is created once, when the class
     * is loaded.
     */
    private static final Handler mainHandler
            = new Handler(Looper.getMainLooper());

    /**
     * Single exit for results: every success path and onFailure end here. The callback runs later,
     * in a Runnable on the main thread, not inside this call.
     */
    private static void postResult(final MarketResponse response, final OrderCallback callback) {
        // A null callback drops the response without error, so a request that does not want a
        // result can leave its callback unset.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The finished flag is set on the main thread just before delivery and takes
                    // its value from the source's ignoreCache. A null response or a null source
                    // skips this step, and the callback still runs.
                    if (null != response && null != response.source) {
                        response.setFinished(response.source.ignoreCache);
                    }
                    callback.onResult(response);
                }
            });
        }
    }

    /**
     * Returns true as soon as any market in the request is known to FactorIdMapper. For markets
     * [1, 7] where only 7 is mapped, the loop returns true on the second element. The list is
     * iterated directly, so it must not be null.
     */
    private static boolean hasRetryFlag(QueryParams params) {
        List<Integer> stockMarkets = params.getStockMarkets();
        for (int s : stockMarkets) {
            // The same test as getMarketType, so whenever this returns true, getMarketType
            // resolves a mapped id rather than falling back to the first market.
            if (FactorIdMapper.isMapped(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports a failed request. The log line carries the error code and, when a Throwable is
     * present, its message.
     */
    static void onFailure(Context context, MarketRequest req, int errorCode, Throwable t) {
        Logger2.logError(context, "---onFailure---: errCode=" + errorCode + (t == null ? "" : ", error=" + t.getMessage()), req);
        // Built from the request and code alone, with no parsed data. It still goes through
        // postResult, so the failure reaches the callback on the main thread like a normal result.
        MarketResponse rsp = new MarketResponse(req, errorCode);
        postResult(rsp, req.callback);
    }

    /**
     * Routes one response by req.reqType. The type codes are not in numeric order, and each branch
     * casts rsp2.data to a fixed protocol class, so a payload of another class throws
     * ClassCastException here instead of reaching the callback.
     */
    static void dispatch(Context context, MarketRequest req, Response2 rsp2) {
        // Branches that call postResult deliver the parsed response unchanged. Branches that call
        // handleResult, handleResultInternal, loadMarketMap or fetchNextPage may send further
        // requests before delivering.
        if (req.reqType == 2) {
            MarketStatusRsp rsp = (MarketStatusRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseMarketStatusRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 3) {
            StockBaseInfoRsp rsp = (StockBaseInfoRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockBaseInfoRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 4) {
            Type2StockRsp rsp = (Type2StockRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseType2StockRsp(context, req, rsp);
            // handleResult may send a type-3 request for entries missing from the cache, and may
            // attach option info, before the callback sees this response.
            handleResult(context, response, req);
        } else if (req.reqType == 5) {
            Block2StockRsp rsp = (Block2StockRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseBlock2StockRsp(context, req, rsp);
            handleResult(context, response, req);
        } else if (req.reqType == 23) {
            Stock2BlockRsp rsp = (Stock2BlockRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStock2BlockRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 6) {
            StockHqRsp rsp = (StockHqRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockHqRsp(context, req, rsp);
            handleResult(context, response, req);
        } else if (req.reqType == 7) {
            StockTickDataRsp rsp = (StockTickDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockTickDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 8) {
            StockTransDataRsp rsp = (StockTransDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockTransDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 9) {
            StockRtMinuteDataRsp rsp = (StockRtMinuteDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockRtMinuteDataRsp(context, req, rsp);
            // An end index above 1 asks for earlier pages as well. For example, end index 3
            // triggers one type-10 request with end index 2, while 0 or 1 delivers the single
            // page.
            if (req.params.getEndIndex() > 1) {
                fetchNextPage(context, response, req);
            } else {
                postResult(response, req.callback);
            }
        } else if (req.reqType == 10) {
            StockHisMinuteDataRsp rsp = (StockHisMinuteDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockHisMinuteDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 11) {
            StockDateMinuteDataRsp rsp = (StockDateMinuteDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockDateMinuteDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 12) {
            StockKLineDataRsp rsp = (StockKLineDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockKLineDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 62) {
            StockQXDataRsp rsp = (StockQXDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockQXDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 13) {
            // Reuses the quote payload class of type 6 but parses it with the money-flow parser,
            // so types 6 and 13 share a wire type and differ only in how they are read.
            StockHqRsp rsp = (StockHqRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockMoneyFlowRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 14) {
            StockMoneyRankRsp rsp = (StockMoneyRankRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockMoneyRankRsp(context, req, rsp);
            handleResult(context, response, req);
        } else if (req.reqType == 15) {
            StockOrderQueueRsp rsp = (StockOrderQueueRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockOrderQueueRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 16) {
            StockPriceOrderRsp rsp = (StockPriceOrderRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockPriceOrderRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 17) {
            L2PoolRsp rsp = (L2PoolRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseL2PoolRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 18) {
            StockDDERsp rsp = (StockDDERsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockDDERsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 19) {
            StockIndexRsp rsp = (StockIndexRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockIndexRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 22) {
            StockIndexListRsp rsp = (StockIndexListRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseIndexStockListRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 20) {
            StockBrokerQueueRsp rsp = (StockBrokerQueueRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockBrokerQueueRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 21) {
            AHStockListRsp rsp = (AHStockListRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseAHStockListRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 24) {
            RelatedAHStockRsp rsp = (RelatedAHStockRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseRelatedAHStockRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 26) {
            OptStockRsp rsp = (OptStockRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseOptStockRsp(context, req, rsp);
            handleResult(context, response, req);
        } else if (req.reqType == 27) {
            HKWarrantRsp rsp = (HKWarrantRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseHKWarrantRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 28) {
            StockMoneyRankTopRsp rsp = (StockMoneyRankTopRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockMoneyRankTopRsp(context, req, rsp);
            handleResult(context, response, req);
        } else if (req.reqType == 29) {
            WarrantRelatedStockRsp rsp = (WarrantRelatedStockRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseWarrantRelatedStockRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 32) {
            FactorDataRsp rsp = (FactorDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockFactorDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 41) {
            StockPoolStatDataRsp rsp = (StockPoolStatDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockPoolStatDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 42) {
            StockPoolPreviewList rsp = (StockPoolPreviewList) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockPoolPreviewList(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 43) {
            GNNSubjectChangeDataRsp rsp = (GNNSubjectChangeDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseGNNSubjectChangeDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 44) {
            CustomType2StockRsp rsp = (CustomType2StockRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseCustomType2StockRsp(context, req, rsp);
            // The only caller that passes customGroup true. Items are sorted by period and limit
            // before delivery, after any missing base info has been fetched.
            handleResultInternal(context, response, req, true);
        } else if (req.reqType == 45) {
            DDERankDataRsp rsp = (DDERankDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseDDERankDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 46) {
            BatchDDEData rsp = (BatchDDEData) rsp2.data;
            MarketResponse response = MarketResponseParser.parseBatchDDEData(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 47) {
            RegIndexResult rsp = (RegIndexResult) rsp2.data;
            MarketResponse response = MarketResponseParser.parseIndexStockListRegRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 48) {
            RegStockIndexResult rsp = (RegStockIndexResult) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockIndexRegRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 49) {
            HeartBeatResult rsp = (HeartBeatResult) rsp2.data;
            MarketResponse response = MarketResponseParser.parseIndexHeartBeatRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 50) {
            StockPriceAmountRsp rsp = (StockPriceAmountRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockPriceAmountRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 51) {
            ChipDistributionRsp rsp = (ChipDistributionRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockChipDistributionRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 52) {
            OptionBaseInfoRsp rsp = (OptionBaseInfoRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseOptionBaseInfoRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 53) {
            OptionStockListRsp rsp = (OptionStockListRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseOptionStockListRsp(context, req, rsp);
            // Option stock lists skip the missing-info check and go straight to joining option
            // info by market and code.
            loadMarketMap(context, response, req);
        } else if (req.reqType == 54) {
            OptionUnderlyingListRsp rsp = (OptionUnderlyingListRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseOptionUnderlyingListRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 55) {
            XSBFXStockListRsp rsp = (XSBFXStockListRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseXSBFXStockListRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 56) {
            XSBYYStockListRsp rsp = (XSBYYStockListRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseXSBYYStockListRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 57) {
            StockChangeRsp rsp = (StockChangeRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockChangeRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 58) {
            DXJLRsp rsp = (DXJLRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseDXJLRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 59) {
            AuctionDataRsp rsp = (AuctionDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockAuctionData(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 60) {
            StockPoolAdjustData rsp = (StockPoolAdjustData) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockPoolAdjustData(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 61) {
            StockPoolPreviewBatchResult rsp = (StockPoolPreviewBatchResult) rsp2.data;
            // Takes a different payload class than type 42 but the same parser name, so the
            // overload is chosen by the static type of rsp.
            MarketResponse response = MarketResponseParser.parseStockPoolPreviewList(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 63) {
            FutureNameList rsp = (FutureNameList) rsp2.data;
            MarketResponse response = MarketResponseParser.parseFutureNameList(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 64) {
            Category2StockRsp rsp = (Category2StockRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseCategory2StockRsp(context, req, rsp);
            handleResult(context, response, req);
        } else if (req.reqType == 65) {
            RegPoolResult rsp = (RegPoolResult) rsp2.data;
            MarketResponse response = MarketResponseParser.parseRegPoolRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 66) {
            StkZNFactorResult rsp = (StkZNFactorResult) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockZNFactorRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 67) {
            StkZNFactorBatchResult rsp = (StkZNFactorBatchResult) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockZNFactorBatchRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 68) {
            L2DynamicDataRsp rsp = (L2DynamicDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseL2DynamicDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 69) {
            BatchKLineDataRsp rsp = (BatchKLineDataRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseBatchKLineDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 70) {
            RegStockIndexBatchResult rsp = (RegStockIndexBatchResult) rsp2.data;
            MarketResponse response = MarketResponseParser.parseBatchStockIndexDataRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 71) {
            HotStockResult rsp = (HotStockResult) rsp2.data;
            MarketResponse response = MarketResponseParser.parseHotStockListRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 72) {
            BlockGradeListRsp rsp = (BlockGradeListRsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseBlockGradeListRsp(context, req, rsp);
            postResult(response, req.callback);
        } else if (req.reqType == 73) {
            StockAuctionDataV2Rsp rsp = (StockAuctionDataV2Rsp) rsp2.data;
            MarketResponse response = MarketResponseParser.parseStockAuctionDataV2(context, req, rsp);
            postResult(response, req.callback);
        } else {
            // An unknown type throws on the caller's thread, and no callback is posted for this
            // request.
            throw new RuntimeException("reqType mismatch, reqType=" + req.reqType);
        }
    }

    // Attaches cached option info to the items, loading it first if the cache is empty
    private static void loadMarketMap(Context context, final MarketResponse response, final MarketRequest req) {
        // The mapped market id, or the first market when none is mapped, selects which cached
        // option map is used and which market the type-52 fallback request asks for.
        final int marketType = getMarketType(req.params);
        Map<String, OptionInfo> stockMap = UPMarketDataCache.getStockMap(marketType);
        // A null or empty map counts as not loaded. In that case a type-52 request is sent, and
        // this response waits for it.
        if (stockMap == null || stockMap.size() == 0) {
            // Type 52 is the option base-info request handled in dispatch. The query carries the
            // market type and a null code.
            MarketDataManager.requestData(context, 52, new QueryParams(marketType, null),
                    new OrderCallback() {
                        @Override
                        public void onResult(MarketResponse ret) {
                            // On success the cache is read again rather than using ret, so the
                            // join uses whatever the cache holds after the request. If the cache
                            // is still empty, applyCacheMap delivers the response without option
                            // info.
                            if (ret.isDefaultMode()) {
                                Map<String, OptionInfo> map = UPMarketDataCache.getStockMap(marketType);
                                applyCacheMap(response, map, req);
                            } else {
                                // A failed or non-default lookup still delivers the original
                                // response, without option details, so the caller is not left
                                // waiting.
                                postResult(response, req.callback);
                            }
                        }
                    });
        } else {
            // Cache hit: the join runs synchronously, with no extra request.
            applyCacheMap(response, stockMap, req);
        }
    }

    /**
     * Shared path for list results that may need missing base info. The no-sort variant is used by
     * every caller except type 44.
     */
    private static void handleResult(Context context, MarketResponse response, final MarketRequest req) {
        handleResultInternal(context, response, req, false);
    }

    /**
     * Runs up to three steps in order: fetch missing base info, sort custom groups, attach option
     * info. The last two run after the first finishes, either here or in requestAndCache's
     * callback, so sorting and joining always see the completed items.
     */
    private static void handleResultInternal(Context context, MarketResponse response, final MarketRequest req, boolean customGroup) {
        QueryParams qp = null;
        // Right type 2 skips the missing-info check, so qp stays null. Because the map step below
        // is also limited to other right types, such requests go straight to delivery after any
        // sort.
        if (req.params.getRightType() != 2) {
            qp = UPMarketDataCache.buildMissingRequest(selectItemList(req.reqType, response), req.params);
        }
        final MarketResponse rsp = response;
        // A non-null qp means buildMissingRequest found items it could not fill. Delivery then
        // waits for the type-3 request.
        if (qp != null) {
            requestAndCache(context, qp, rsp, req, customGroup);
        } else {
            // Same sort as in requestAndCache. This branch covers the case where nothing was
            // missing.
            if (customGroup) {
                SortHelper.sort(rsp.getItems(), req.params.getPeriod(), req.params.getLimit());
            }

            // Option info is joined only when some requested market is mapped and the right type
            // is not 2. Otherwise the response is delivered as it is.
            if (hasRetryFlag(req.params) && req.params.getRightType() != 2) {
                loadMarketMap(context, rsp, req);
            } else {
                postResult(rsp, req.callback);
            }
        }
    }

    /**
     * Final step of the option join. Every path here ends in one postResult call.
     */
    private static void applyCacheMap(MarketResponse response, Map<String, OptionInfo> map, MarketRequest req) {
        // With no option data there is nothing to join, so the items are left untouched and
        // delivered.
        if (map == null || map.size() == 0) {
            postResult(response, req.callback);
            return;
        }
        List<PayOrder> list = response.getItems();
        // An empty or null item list is delivered without a tick list being set.
        if (list != null && list.size() > 0) {
            for (PayOrder item : list) {
                // The key is the item's market type and code joined by an underscore; market type
                // 5 with code "10001" gives "5_10001". A key absent from the map sets detail to
                // null, replacing any earlier value.
                item.detail = map.get(item.marketType + "_" + item.code);
            }
            // Grouping runs after every item has its detail, so QuoteConverter.groupWarrants sees
            // the joined data.
            response.setTickList(QuoteConverter.groupWarrants(list));
        }
        postResult(response, req.callback);
    }

    /**
     * Chooses which list of the response holds the entries to complete. Money-rank responses (14)
     * use the block list, top money-rank responses (28) the report list, and all other types the
     * item list. The raw List type lets these differently typed lists share one path.
     */
    private static List selectItemList(int reqType, MarketResponse rsp) {
        if (reqType == 14) {
            return rsp.getBlockList();
        } else if (reqType == 28) {
            return rsp.getReportList();
        }
        return rsp.getItems();
    }

    /**
     * Returns the mapped id of the first market FactorIdMapper knows. If none is mapped, it
     * returns the market at index 0; for markets [3, 7] with only 7 mapped, the result is 7's
     * mapped id.
     */
    private static int getMarketType(QueryParams params) {
        List<Integer> stockMarkets = params.getStockMarkets();
        for (int s : stockMarkets) {
            if (FactorIdMapper.isMapped(s)) {
                // The first mapped market wins, so later mapped markets in the list are ignored.
                return FactorIdMapper.toMappedId(s);
            }
        }
        // No market is mapped, so index 0 is used as is.
        return params.getStockMarket(0);
    }

    // Loads the earlier minute data pages and prepends them to the current result
    private static void fetchNextPage(Context context, final MarketResponse rsp, final MarketRequest req) {
        // The first element of this list sets the follow-up query, so an empty page cannot be
        // extended.
        final List<Track> detailList = rsp.getDetailList();
        // Nothing to extend, so the single page is delivered at once and no follow-up request is
        // sent.
        if (detailList == null || detailList.isEmpty()) {
            postResult(rsp, req.callback);
            return;
        }
        // Only the first market and code of the request are carried over. Any other stocks in the
        // original request are not part of the follow-up.
        QueryParams qp = new QueryParams(req.params.getStockMarket(0), req.params.getStockCode(0));
        // The count of the first returned entry is passed as the follow-up's sort type. It is read
        // from index 0 before the prepend below changes what is at that position.
        qp.setSortType(detailList.get(0).count);
        // One fewer than requested, since the current response already holds one page. End index 2
        // becomes 1 here.
        qp.setEndIndex(req.params.getEndIndex() - 1);
        // Type 10 is delivered directly by dispatch, so this follow-up does not start another page
        // request; one call adds at most one extra batch.
        MarketDataManager.requestData(context, 10, qp, new OrderCallback() {
            @Override
            public void onResult(MarketResponse ret) {
                // Earlier data is inserted at index 0 so the combined list keeps its time order,
                // with the follow-up's entries before the current page.
                if (ret.getDetailList() != null) {
                    detailList.addAll(0, ret.getDetailList());
                }
                // Delivered whether or not the follow-up returned data, so a failed follow-up
                // still yields the first page.
                postResult(rsp, req.callback);
            }
        });
    }

    /**
     * Sends a type-3 base-info request for the missing stocks, then finishes the sort and
     * option-join steps in its callback. The original response, not ret, is what the callback
     * finally receives.
     */
    private static void requestAndCache(final Context context, QueryParams qp, final MarketResponse response,
                                        final MarketRequest req, final boolean customGroup) {
        // The qp built by buildMissingRequest already names only the missing stocks, so this
        // request covers just those.
        MarketDataManager.requestData(context, 3, qp, new OrderCallback() {
            @Override
            public void onResult(MarketResponse ret) {
                // Only a default-mode reply triggers the second buildMissingRequest pass. On other
                // replies the items are delivered as they were.
                if (ret.isDefaultMode()) {
                    List itemList = selectItemList(req.reqType, response);
                    // The returned query params are discarded here; this pass runs over the same
                    // item list and request params as the first check.
                    UPMarketDataCache.buildMissingRequest(itemList, req.params);
                }

                // Sorting waits until the base info has been fetched, so the sort runs over the
                // completed items.
                if (customGroup) {
                    SortHelper.sort(response.getItems(), req.params.getPeriod(), req.params.getLimit());
                }

                // Same rule as the no-missing path in handleResultInternal, so both paths attach
                // option info under the same conditions.
                if (hasRetryFlag(req.params) && req.params.getRightType() != 2) {
                    loadMarketMap(context, response, req);
                } else {
                    postResult(response, req.callback);
                }
            }
        });
    }
}

/*
 * Turns finished network calls into RequestResult objects and hands them to the caller's
 * ResultCallback on the main looper. deliverFailure wraps an error code. deliverResponse picks a
 * ResponseParser method by reqType and casts response.result to the matching response class. Types
 * 4, 6, 8 and 9 first go through handleResult, which may get a QueryParams from
 * MarketFacade.findCachedData, run MarketFacade.request3 with it and deliver only from that call's
 * callback. Types 4 and 9 are also sorted by StockSorter before delivery, and every delivery goes
 * through postResult.
 */
package app.garlazo.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.market.convert.StockSorter;
import app.request.dispatch.RequestResult;
import app.request.dispatch.ResultCallback;
import com.velrodor.taf.protocol.GarlaZo.GarlaZoRequestFactory;
import rpc.Response2;
import app.util2.Logger2;

import java.util.List;

/**
 * 回调派发
 */
final class CallbackDelivery {
    /**
     * Bound to the main looper, so every ResultCallback.onResult runs on the UI thread, whichever
     * thread parsed the response.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * A null callback is skipped silently; the result has already been built and is simply
     * dropped.
     */
    private static void postResult(RequestResult result, ResultCallback callback) {
        if (callback != null) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    static void deliverFailure(Context context, PendingRequest request, int errCode, Throwable error) {
        Logger2.error(context, "UPMarketFP"
                , "---onFailure---: errCode=" + errCode + (error != null ? ", error=" + error.getMessage() : "") + request.toString());

        // The failure result carries the request and the code unchanged, for example -3 when
        // NetworkExecutor saw an unsuccessful response.
        RequestResult result = new RequestResult(request, errCode);
        postResult(result, request.callback);
    }

    static void deliverResponse(Context context, PendingRequest request, Response2 response) {
        // reqType must match the type the request was built with, because each branch casts
        // response.result to one concrete response class and a mismatch throws ClassCastException.
        // Types 1, 10 and 11 all read MarketTrendVecResponse. A reqType outside 1 to 11 matches no
        // branch, so the callback is never called.
        if (request.reqType == 1) {
            RequestResult result = ResponseParser.parseRelatedAHStock(context, request
                    , (GarlaZoRequestFactory.MarketTrendVecResponse)response.result);
            postResult(result, request.callback);

        } else if (request.reqType == 2) {
            RequestResult result = ResponseParser.parseSubjectChange(context, request
                    , (GarlaZoRequestFactory.BlkChangesResponse)response.result); // 板块异动
            postResult(result, request.callback);

        } else if (request.reqType == 3) {
            RequestResult result = ResponseParser.parseLeadSubject(context, request
                    , (GarlaZoRequestFactory.LeadBlkResponse)response.result); // 领涨板块
            postResult(result, request.callback);

        } else if (request.reqType == 4) {
            RequestResult result = ResponseParser.parseStockPool(context, request
                    , (GarlaZoRequestFactory.StockPoolResponse)response.result);
            // Passing true lets handleResult sort this list before it is delivered.
            handleResult(context, result, request, true);

        } else if (request.reqType == 5) {
            RequestResult result = ResponseParser.parseFactorHistory(context, request
                    , (GarlaZoRequestFactory.HisFactorResponse)response.result); // 历史因子请求
            postResult(result, request.callback);

        } else if (request.reqType == 6) {
            RequestResult result = ResponseParser.parseZtTrendStock(context, request
                    , (GarlaZoRequestFactory.ZTTrendStockResponse)response.result);
            // false means this list goes through the findCachedData lookup but is never sorted.
            handleResult(context, result, request, false);

        } else if (request.reqType == 7) {
            RequestResult result = ResponseParser.parseBlockDragonHead(context, request
                    , (GarlaZoRequestFactory.DragonHeadStockResponse)response.result); // 龙头战法
            postResult(result, request.callback);

        } else if (request.reqType == 8) {
            RequestResult result = ResponseParser.parseZtModel(context, request
                    , (GarlaZoRequestFactory.ZTModelStockResponse)response.result); // 涨停模式
            handleResult(context, result, request, false);

        } else if (request.reqType == 9) {
            RequestResult result = ResponseParser.parseSubNewStock(context, request
                    , (GarlaZoRequestFactory.SubNewStockResponse)response.result);
            handleResult(context, result, request, true);

        } else if (request.reqType == 10) {
            RequestResult result = ResponseParser.parsePriceVolTrend(context, request
                    ,(GarlaZoRequestFactory.MarketTrendVecResponse) response.result);
        postResult(result, request.callback);

        } else if (request.reqType == 11) {
            RequestResult result = ResponseParser.parseNorthFundTrend(context, request
                    , (GarlaZoRequestFactory.MarketTrendVecResponse)response.result);
            postResult(result, request.callback);
        }
    }

    /**
     * When rightType is not 2, the parsed models go to MarketFacade.findCachedData, and a non-null
     * QueryParams back means an extra request3 round trip before delivery. When rightType is 2, or
     * the lookup returns null, the result is delivered at once, sorted first only for types 4 and
     * 9 with sort true.
     */
    private static void handleResult(Context context, RequestResult result, PendingRequest request, boolean sort) {
        QueryParams data = null;
        if (request.params.getRightType() != 2) {
            List models = selectResultList(request.reqType, result);
            data = MarketFacade.findCachedData(models, request.params);
        }
        if (data == null) {
            if (sort && (request.reqType == 4 || request.reqType == 9)) {
                StockSorter.sort(result.getModels(), request.params.getPeriod(), request.params.getLimit());
            }
            postResult(result, request.callback);

        } else {
            refreshAndDeliver(context, data, result, request, sort);
        }
    }

    /**
     * Types 4, 6 and 9 use the flat model list, type 8 flattens its groups into one list, and any
     * other type yields null.
     */
    private static List selectResultList(int reqType, RequestResult result) {
        List models;
        if (reqType == 4 || reqType == 6 || reqType == 9) {
            models = result.getModels();
        } else if (reqType == 8) {
            models = result.flattenGroups();
        } else {
            models = null;
        }
        return models;
    }

    /**
     * The caller's callback fires only from inside request3's OrderCallback, so delivery for this
     * request waits on that round trip. The sort matches the direct path in handleResult, so both
     * paths hand over the same ordering.
     */
    private static void refreshAndDeliver(Context context, final QueryParams data, final RequestResult result, final PendingRequest request, final boolean sort) {
        MarketFacade.request3(context, data, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    List models = selectResultList(request.reqType, result);
                    MarketFacade.findCachedData(models, request.params);
                }
                if (sort && (request.reqType == 4 || request.reqType == 9)) {
                    StockSorter.sort(result.getModels(), request.params.getPeriod(), request.params.getLimit());
                }
                postResult(result, request.callback);
            }
        });
    }
}

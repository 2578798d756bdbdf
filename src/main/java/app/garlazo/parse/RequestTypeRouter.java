/*
 * Maps a numeric reqType to the GarlaZoRequestBuilder method for that query. Each builder tags its
 * PendingRequest with the same number, which CallbackDelivery relies on to choose the parser.
 */
package app.garlazo.parse;

import android.content.Context;

import app.market.QueryParams;
import app.request.dispatch.ResultCallback;

public final class RequestTypeRouter {
    /**
     * Types 1 to 11 are accepted; type 10 maps to buildIndexTrendRequest and 11 to
     * buildMarketTrendDateRequest. Any other value throws IllegalArgumentException.
     */
    static PendingRequest buildRequest(Context context, int reqType, QueryParams params, ResultCallback callback) {
        PendingRequest request;
        if (reqType == 1) {
            request = GarlaZoRequestBuilder.buildMarketTrendsRequest(context, params, callback);
        } else if (reqType == 2) { // 板块异动
            request = GarlaZoRequestBuilder.buildBlockChangesRequest(context, params, callback);
        } else if (reqType == 3) { // 领涨板块
            request = GarlaZoRequestBuilder.buildLeadBlockRequest(context, params, callback);
        } else if (reqType == 4) {
            request = GarlaZoRequestBuilder.buildStockPoolRequest(context, params, callback);
        } else if (reqType == 5) { // 历史因子请求
            request = GarlaZoRequestBuilder.buildHisFactorRequest(context, params, callback);
        } else if (reqType == 6) {
            request = GarlaZoRequestBuilder.buildLimitUpTrendRequest(context, params, callback);
        } else if (reqType == 7) { // 龙头战法
            request = GarlaZoRequestBuilder.buildSubDragonHeadRequest(context, params, callback);
        } else if (reqType == 8) { // 涨停模式
            request = GarlaZoRequestBuilder.buildLimitUpModelRequest(context, params, callback);
        } else if (reqType == 9) {
            request = GarlaZoRequestBuilder.buildNewStockRequest(context, params, callback);
        } else if (reqType == 10) {
            request = GarlaZoRequestBuilder.buildIndexTrendRequest(context, params, callback);
        } else if (reqType == 11) {
            request = GarlaZoRequestBuilder.buildMarketTrendDateRequest(context, params, callback);
        } else {
            throw new IllegalArgumentException("reqType mismatch, reqType=" + reqType);
        }
        return request;
    }

    /**
     * Builds through buildRequest, so it throws on the same unknown types, then sets tag. The
     * result can be passed to RequestDispatcher.enqueue.
     */
    public static PendingRequest buildRequestWithTag(Context context, Object tag, int reqType, QueryParams params, ResultCallback callback) {
        PendingRequest request = buildRequest(context, reqType, params, callback);
        request.tag = tag;
        return request;
    }
}

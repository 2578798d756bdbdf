/*
 * Maps a numeric request type to the HqRequestBuilder method that builds it, sometimes editing the
 * passed QueryParams first. Several types turn caching on, type 4 rewrites the stock list and type
 * 5 may set a field id. createRequestWithId and createRequestWithTag call createRequest and then
 * set the request's id or tag; the manager uses the tag form for refreshed requests and the id
 * form for cancels. isRequestValid rejects type 6 requests that have no stocks.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.text.TextUtils;

import app.market.OrderCallback;
import app.market.QueryParams;
import app.log2.FactorIdMapper;

/**
 * 请求工厂类
 *
 */
final class RequestFactory {
    static boolean isRequestValid(MarketRequest request) {
        // Only type 6 is checked and needs params with at least one stock; every other type
        // passes, even with null params.
        return !(request.reqType == 6 && (request.params == null || request.params.getStockCount() == 0));
    }

    static MarketRequest createRequest(Context context, int reqType, QueryParams params, OrderCallback callback) {
        // Edits to params happen in place, so the caller's object sees them; an unknown type
        // throws IllegalArgumentException from the default branch.
        switch (reqType) {
            case 2: {
                return HqRequestBuilder.createRegStatusRequest(context, params, callback);
            }
            case 3:
                return HqRequestBuilder.createStockBaseInfoRequest(context, params, callback);
            case 4: {
                // 按映射后的因子 id 和 code 重建查询
                int factoryId = FactorIdMapper.mapFactorId(params.getFirstFieldId(), params.getStockMarket(0));
                String factoryCode = FactorIdMapper.mapFactorCode(params.getFirstFieldId());
                // An empty mapped code keeps the first stock's code under the mapped id; otherwise
                // the mapped code replaces it. In both branches params is cleared down to that
                // single stock.
                if (TextUtils.isEmpty(factoryCode)) {
                    String stockCode = params.getStockCode(0);
                    params.clear();
                    params.addStock(factoryId, stockCode);
                    // The field id picks the builder: isDerivedFactor sends it to the simple
                    // builder, anything else to the custom builder.
                    if (FactorIdMapper.isDerivedFactor(params.getFirstFieldId())) {
                        return HqRequestBuilder.createType2StockSimpleRequest(context, params, callback);
                    } else {
                        return HqRequestBuilder.createCustomType2StockRequest(context, params, callback);
                    }
                } else {
                    params.clear();
                    params.addStock(factoryId, factoryCode);
                    return HqRequestBuilder.createBlock2StockRequest(context, params, callback);
                }
            }
            case 5: {
                // A first code recognised by isFieldFactor becomes a field id for the custom
                // builder; other codes go to the block builder unchanged.
                if (FactorIdMapper.isFieldFactor(params.getStockCode(0))) {
                    params.setFieldId(FactorIdMapper.toFieldId(params.getStockCode(0)));
                    return HqRequestBuilder.createCustomType2StockRequest(context, params, callback);
                } else {
                    return HqRequestBuilder.createBlock2StockRequest(context, params, callback);
                }
            }
            case 23:
                return HqRequestBuilder.createStock2BlockRequest(context, params, callback);
            case 6:
                return HqRequestBuilder.createStockHqRequest(context, params, callback);
            case 7:
                return HqRequestBuilder.createTickDataRequest(context, params, callback);
            case 8:
                return HqRequestBuilder.createTransDataRequest(context, params, callback);
            case 9:
                // A positive sort type uses the history builder that type 11 also uses; otherwise
                // the realtime minute builder.
                if (params.getSortType() > 0) {
                    return HqRequestBuilder.createHisMinuteRequest(context, params, callback);
                } else {
                    return HqRequestBuilder.createRtMinDataRequest(context, params, callback);
                }
            case 10:
                return HqRequestBuilder.createHisMinBatchRequest(context, params, callback);
            case 11:
                return HqRequestBuilder.createHisMinuteRequest(context, params, callback);
            case 12:
                return HqRequestBuilder.createKLineDataRequest(context, params, callback);
            case 62:
                return HqRequestBuilder.createQXInfoRequest(context, params, callback);
            case 13:
                return HqRequestBuilder.createStockHqSimpleRequest(context, params, callback);
            case 14:
                return HqRequestBuilder.createMoneyFlowRankRequest(context, params, callback);
            case 15:
                return HqRequestBuilder.createOrderQueueRequest(context, params, callback);
            case 16:
                return HqRequestBuilder.createPriceOrderRequest(context, params, callback);
            case 17:
                // setCacheSettings(true, null) turns caching on before building, so needsCache on
                // the resulting request can report true; the same call precedes each cached type
                // below.
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createTypeDxjlByDateRequest(context, params, callback);
            case 18:
                return HqRequestBuilder.createStockDDZRequest(context, params, callback);
            case 19:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createIndexByIntervalRequest(context, params, callback);
            case 22:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createIndexByDateQueryRequest(context, params, callback);
            case 20:
                return HqRequestBuilder.createBrokerQueueRequest(context, params, callback);
            case 21:
                return HqRequestBuilder.createStockAHListRequest(context, params, callback);
            case 24:
                return HqRequestBuilder.createStockAHRequest(context, params, callback);
            case 26:
                return HqRequestBuilder.createOptStockHqExRequest(context, params, callback);
            case 27:
                return HqRequestBuilder.createHkWarrantRequest(context, params, callback);
            case 28:
                return HqRequestBuilder.createMoneyFlowRankSimRequest(context, params, callback);
            case 29:
                return HqRequestBuilder.createWarrantHkRequest(context, params, callback);
            case 32:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createStockFactorRequest(context, params, callback);
            case 41:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createIndexByDateRequest(context, params, callback);
            case 42:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createLeadBlockRequest(context, params, callback);
            case 43:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createBlockChangesRequest(context, params, callback);
            case 45:
                // Type 45 uses the batch builder only when a non-empty first code exists,
                // otherwise the rank builder; type 46 always uses the batch builder.
                if (params.getStockCodes().size() > 0 && !TextUtils.isEmpty(params.getStockCode(0))) {
                    return HqRequestBuilder.createStockDDEBatchRequest(context, params, callback);
                }
                return HqRequestBuilder.createDDERankRequest(context, params, callback);
            case 46:
                return HqRequestBuilder.createStockDDEBatchRequest(context, params, callback);
            case 47:
                return HqRequestBuilder.createRegIndexRequest(context, params, callback);
            case 48:
                return HqRequestBuilder.createRegStockIndexRequest(context, params, callback);
            case 50:
                return HqRequestBuilder.createVolPriceRequest(context, params, callback);
            case 51:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createChipDistributionRequest(context, params, callback);
            case 53:
                return HqRequestBuilder.createOptionStockRequest(context, params, callback);
            case 52:
                return HqRequestBuilder.createOptionBaseInfoRequest(context, params, callback);
            case 54:
                return HqRequestBuilder.createOptionUnderlyingDictRequest(context, params, callback);
            case 55:
                return HqRequestBuilder.createFXDataRequest(context, params, callback);
            case 56:
                return HqRequestBuilder.createYYDataRequest(context, params, callback);
            case 57:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createLatestDataRequest(context, params, callback);
            case 58:
                return HqRequestBuilder.createDxjlRequest(context, params, callback);
            case 59:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createHqSnapRequest(context, params, callback);
            case 60:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createStockAdjustmentRequest(context, params, callback);
            case 61:
                return HqRequestBuilder.createStockPoolPreviewRequest(context, params, callback);
            case 63:
                return HqRequestBuilder.createFutureNameListRequest(context, params, callback);
            case 64:
                return HqRequestBuilder.createType2StockRequest(context, params, callback);
            case 65:
                return HqRequestBuilder.createRegPoolRequest(context, params, callback);
            case 66:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createStkZNFactorRequest(context, params, callback);
            case 67:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createZNFactorBatchRequest(context, params, callback);
            case 68:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createL2DynamicRequest(context, params, callback);
            case 69:
                return HqRequestBuilder.createKLineByPeriodRequest(context, params, callback);
            case 70:
                return HqRequestBuilder.createRegStockIndexBatchRequest(context, params, callback);
            case 71:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createHotStockRequest(context, params, callback);
            case 72:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.createTsBlockLevelRequest(context, params, callback);
            case 73:
                return HqRequestBuilder.createRtminAuctionRequest(context, params, callback);
            default:
                // The message carries the rejected type for the log.
                throw new IllegalArgumentException("reqType mismatch, reqType=" + reqType);
        }
    }

    static MarketRequest createRequestWithId(Context context, int cmdId, int reqType, QueryParams params, OrderCallback callback) {
        MarketRequest cmd = createRequest(context, reqType, params, callback);
        // Overwrites the counter-assigned id; cancelRequest relies on this to send the cancel
        // under the original request's id.
        cmd.requestId = cmdId;
        return cmd;
    }

    static MarketRequest createRequestWithTag(Context context, Object tag, int reqType, QueryParams params, OrderCallback callback) {
        MarketRequest cmd = createRequest(context, reqType, params, callback);
        // The tag holds the command id that pushCallback casts back to int, so callers must pass
        // an Integer here.
        cmd.tag = tag;
        return cmd;
    }
}

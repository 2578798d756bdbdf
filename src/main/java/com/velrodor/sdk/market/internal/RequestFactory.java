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
    /**
     * Only stock quote requests (type 6) need at least one stock; every other type passes.
     */
    static boolean isRequestValid(MarketRequest request) {
        return !(request.reqType == 6 && (request.params == null || request.params.getStockCount() == 0));
    }

    /**
     * Maps a reqType to its builder and throws IllegalArgumentException for unknown types. Several
     * cases change params in place, such as forcing cache use, so the caller's params see those
     * changes.
     */
    static MarketRequest createRequest(Context context, int reqType, QueryParams params, OrderCallback callback) {
        switch (reqType) {
            case 2: {
                return HqRequestBuilder.buildDetailRequest(context, params, callback);
            }
            case 3:
                return HqRequestBuilder.buildMinuteRequest(context, params, callback);
            case 4: {
                // 按映射后的因子 id 和 code 重建查询
                int factoryId = FactorIdMapper.mapFactorId(params.getFirstFieldId(), params.getStockMarket(0));
                String factoryCode = FactorIdMapper.mapFactorCode(params.getFirstFieldId());
                // With no mapped factor code, the query goes to the derived or field factor
                // builder. Otherwise the stock list is replaced by the mapped id and code.
                if (TextUtils.isEmpty(factoryCode)) {
                    params.clear();
                    params.addStock(factoryId, params.getStockCode(0));
                    if (FactorIdMapper.isDerivedFactor(params.getFirstFieldId())) {
                        return HqRequestBuilder.buildDerivedFactorRequest(context, params, callback);
                    } else {
                        return HqRequestBuilder.buildFieldFactorRequest(context, params, callback);
                    }
                } else {
                    params.clear();
                    params.addStock(factoryId, factoryCode);
                    return HqRequestBuilder.buildFactorRequest(context, params, callback);
                }
            }
            case 5: {
                // A stock code that names a field factor is turned into a field id.
                if (FactorIdMapper.isFieldFactor(params.getStockCode(0))) {
                    params.setFieldId(FactorIdMapper.toFieldId(params.getStockCode(0)));
                    return HqRequestBuilder.buildFieldFactorRequest(context, params, callback);
                } else {
                    return HqRequestBuilder.buildFactorRequest(context, params, callback);
                }
            }
            case 23:
                return HqRequestBuilder.buildStockFlRequest(context, params, callback);
            case 6:
                return HqRequestBuilder.buildStockHqRequest(context, params, callback);
            case 7:
                return HqRequestBuilder.buildMdMinuteRequest(context, params, callback);
            case 8:
                return HqRequestBuilder.buildTickRequest(context, params, callback);
            case 9:
                // A positive sort type turns a plate query into a rank query.
                if (params.getSortType() > 0) {
                    return HqRequestBuilder.buildRankRequest(context, params, callback);
                } else {
                    return HqRequestBuilder.buildPlateRequest(context, params, callback);
                }
            case 10:
                return HqRequestBuilder.buildPlateDetailRequest(context, params, callback);
            case 11:
                return HqRequestBuilder.buildRankRequest(context, params, callback);
            case 12:
                return HqRequestBuilder.buildRelateRequest(context, params, callback);
            case 62:
                return HqRequestBuilder.buildFinancialRequest(context, params, callback);
            case 13:
                return HqRequestBuilder.buildFlowTrendRequest(context, params, callback);
            case 14:
                return HqRequestBuilder.buildFlowLevelCountRequest(context, params, callback);
            case 15:
                return HqRequestBuilder.buildFlowLevelDataRequest(context, params, callback);
            case 16:
                return HqRequestBuilder.buildFundMinuteRequest(context, params, callback);
            case 17:
                // These types always enable cache use before building.
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildFundInflowRealRequest(context, params, callback);
            case 18:
                return HqRequestBuilder.buildFundInflowHistoryRequest(context, params, callback);
            case 19:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildNewMarketRequest(context, params, callback);
            case 22:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildCrowdGuestRequest(context, params, callback);
            case 20:
                return HqRequestBuilder.buildCrowdRankRequest(context, params, callback);
            case 21:
                return HqRequestBuilder.buildTradeGuestRequest(context, params, callback);
            case 24:
                return HqRequestBuilder.buildLevel2CapitalRequest(context, params, callback);
            case 26:
                return HqRequestBuilder.buildFlowNorthRequest(context, params, callback);
            case 27:
                return HqRequestBuilder.buildPolicyRequest(context, params, callback);
            case 28:
                return HqRequestBuilder.buildPolicyDetailRequest(context, params, callback);
            case 29:
                return HqRequestBuilder.buildLimitRequest(context, params, callback);
            case 32:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildIndexSpeedRequest(context, params, callback);
            case 41:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildCbondHistoryRequest(context, params, callback);
            case 42:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildBreakLimitUpHistoryRequest(context, params, callback);
            case 43:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildContinueLimitUpHistoryRequest(context, params, callback);
            case 45:
                // With a non-empty first code this is the same request as type 46; without one it
                // asks for main force inflow.
                if (params.getStockCodes().size() > 0 && !TextUtils.isEmpty(params.getStockCode(0))) {
                    return HqRequestBuilder.buildBasicFastInflowRequest(context, params, callback);
                }
                return HqRequestBuilder.buildMainForceFastInflowRequest(context, params, callback);
            case 46:
                return HqRequestBuilder.buildBasicFastInflowRequest(context, params, callback);
            case 47:
                return HqRequestBuilder.buildStockChallengeRequest(context, params, callback);
            case 48:
                return HqRequestBuilder.buildConceptChallengeRequest(context, params, callback);
            case 50:
                return HqRequestBuilder.buildFundFlowUpdateRequest(context, params, callback);
            case 51:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildNorthFlowUpdateRequest(context, params, callback);
            case 53:
                return HqRequestBuilder.buildFlowControlRequest(context, params, callback);
            case 52:
                return HqRequestBuilder.buildNorthExchangeFlowRequest(context, params, callback);
            case 54:
                return HqRequestBuilder.buildMarginRequest(context, params, callback);
            case 55:
                return HqRequestBuilder.buildChipGoldenStoneRequest(context, params, callback);
            case 56:
                return HqRequestBuilder.buildChipGradientRequest(context, params, callback);
            case 57:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildBoardInflowRequest(context, params, callback);
            case 58:
                return HqRequestBuilder.buildRankDiagnosisRequest(context, params, callback);
            case 59:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildMinuteTimeRequest(context, params, callback);
            case 60:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildMainForceHoldingRequest(context, params, callback);
            case 61:
                return HqRequestBuilder.buildNewMarketRealRequest(context, params, callback);
            case 63:
                return HqRequestBuilder.buildHoldingBullRequest(context, params, callback);
            case 64:
                return HqRequestBuilder.buildBannerItemRequest(context, params, callback);
            case 65:
                return HqRequestBuilder.buildTradeLargeFlowRequest(context, params, callback);
            case 66:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildIndexEstimateRequest(context, params, callback);
            case 67:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildInternalControlAllRequest(context, params, callback);
            case 68:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildInternalControlBaseRequest(context, params, callback);
            case 69:
                return HqRequestBuilder.buildLevel2CrowdRequest(context, params, callback);
            case 70:
                return HqRequestBuilder.buildLevel2WeightedRequest(context, params, callback);
            case 71:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildKdjLimitRequest(context, params, callback);
            case 72:
                params.setCacheSettings(true, null);
                return HqRequestBuilder.buildBasicInfoRequest(context, params, callback);
            case 73:
                return HqRequestBuilder.buildChipRequest(context, params, callback);
            default:
                throw new IllegalArgumentException("reqType mismatch, reqType=" + reqType);
        }
    }

    static MarketRequest createRequestWithId(Context context, int cmdId, int reqType, QueryParams params, OrderCallback callback) {
        MarketRequest cmd = createRequest(context, reqType, params, callback);
        // Overrides the counter id, so a cancel reuses the id of the subscription it ends.
        cmd.requestId = cmdId;
        return cmd;
    }

    static MarketRequest createRequestWithTag(Context context, Object tag, int reqType, QueryParams params, OrderCallback callback) {
        MarketRequest cmd = createRequest(context, reqType, params, callback);
        // pushCallback casts this tag to int, so it must be an Integer cmdId when that callback is
        // used.
        cmd.tag = tag;
        return cmd;
    }
}

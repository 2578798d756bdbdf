/*
 * Builds one protocol request per query type from a QueryParams and wraps it, with the matching
 * protocol call, in a PendingRequest. Each PendingRequest is tagged with the type number that
 * CallbackDelivery later uses to choose a parser. Every builder stamps the header from
 * FactorIdMapper.buildHeader and gets a fresh GarlaZoRequestFactory from createProtocolClient.
 * Several optional fields, such as want-counts and start positions, are copied only when the
 * QueryParams value is positive; otherwise they keep the request's initial value.
 */
package app.garlazo.parse;

import android.content.Context;

import app.log2.FactorIdMapper;
import app.market.MarketFacade;
import app.market.QueryParams;
import app.request.dispatch.ResultCallback;
import com.velrodor.common.AppConfig;
import com.velrodor.taf.protocol.GarlaZo.FBatchSubDragonHeadStockReq;
import com.velrodor.taf.protocol.GarlaZo.FBlkChangesReq;
import com.velrodor.taf.protocol.GarlaZo.FHisFactorReq;
import com.velrodor.taf.protocol.GarlaZo.FLeadBlkReq;
import com.velrodor.taf.protocol.GarlaZo.FMarketTrendReq;
import com.velrodor.taf.protocol.GarlaZo.FStockPoolReq;
import com.velrodor.taf.protocol.GarlaZo.FSubDragonHeadBlkInfo;
import com.velrodor.taf.protocol.GarlaZo.FSubNewStockReq;
import com.velrodor.taf.protocol.GarlaZo.FTrendDataType;
import com.velrodor.taf.protocol.GarlaZo.FZTModelStockReq;
import com.velrodor.taf.protocol.GarlaZo.FZTTrendStockReq;
import com.velrodor.taf.protocol.GarlaZo.GarlaZoRequestFactory;
import com.velrodor.taf.protocol.GarlaZo.StockInfo;

class GarlaZoRequestBuilder {
    /**
     * 构建 FMarketTrendReq 请求
     */
    static PendingRequest buildMarketTrendsRequest(Context context, QueryParams params, ResultCallback callback) {
        // Builds one FTrendDataType per field id, each carrying that id as eTrend and the same
        // iDate. An empty fieldIds array gives an empty vecType, and fieldIds must not be null.
        FMarketTrendReq req = new FMarketTrendReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        req.vecType = new FTrendDataType[params.getFieldIds().length];
        int iDate = MarketFacade.computeKey(params.getSortType(), 0);
        for (int i = 0; i < params.getFieldIds().length; ++i) {
            int type = params.getFieldIds()[i];
            FTrendDataType dataType = new FTrendDataType();
            int rid = params.getRequestId();
            // The request id is re-read on each pass, so a -1 is overwritten with 0 in the
            // caller's params while handling the first element only. Example: fieldIds {7, 2} with
            // requestId -1 gives element 0 with eTrend 7, eFilterType 3 and eDate left as
            // constructed. Element 1 then gets eTrend 2 and eDate 0. PendingRequest clones params
            // afterwards, so the clone already holds 0.
            if (rid == -1) {
                params.setRequestId(0);
            } else {
                dataType.eDate = rid;
            }
            dataType.eTrend = type;
            dataType.iDate = iDate;
            // Only trend type 7 gets a filter type; every other entry keeps the value
            // FTrendDataType was created with.
            if (type == 7) {
                dataType.eFilterType = 3;
            }
            req.vecType[i] = dataType;
        }
        return new PendingRequest(1, createProtocolClient(context).marketTrend(req), req, params, callback);
    }

    /**
     * 构建 FMarketTrendReq 请求
     */
    static PendingRequest buildMarketTrendDateRequest(Context context, QueryParams params, ResultCallback callback) {
        FMarketTrendReq req = new FMarketTrendReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        // Single-entry trend request. iDate comes from computeKey as in buildMarketTrendsRequest,
        // eDate takes the page count, and the request is tagged type 11.
        req.vecType = new FTrendDataType[1];
        req.vecType[0] = new FTrendDataType();
        req.vecType[0].iDate = MarketFacade.computeKey(params.getSortType(), 0);
        req.vecType[0].eTrend = 14;
        req.vecType[0].eDate = params.getPageCount();
        // Only the first field id is used as the filter; a non-null but empty array would throw
        // ArrayIndexOutOfBoundsException.
        if (params.getFieldIds() != null) {
            req.vecType[0].eFilterType = params.getFieldIds()[0];
        }
        return new PendingRequest(11, createProtocolClient(context).marketTrend(req), req, params, callback);
    }

    /**
     * FMarketTrendReq
     */
    static PendingRequest buildIndexTrendRequest(Context context, QueryParams params, ResultCallback callback) {
        FMarketTrendReq req = new FMarketTrendReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        req.vecType = new FTrendDataType[1];
        req.vecType[0] = new FTrendDataType();
        req.vecType[0].iDate = MarketFacade.computeKey(params.getSortType(), 0);
        // Same shape as the date request, but with a fixed eTrend and an eDate of 0, tagged type
        // 10.
        req.vecType[0].eTrend = 13;
        req.vecType[0].eDate = 0;

        if (params.getFieldIds() != null) {
            req.vecType[0].eFilterType = params.getFieldIds()[0];
        }
        return new PendingRequest(10, createProtocolClient(context).marketTrend(req), req, params, callback);
    }

    static PendingRequest buildBlockChangesRequest(Context context, QueryParams params, ResultCallback callback) {
        FBlkChangesReq req = new FBlkChangesReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        req.eType = params.getFirstFieldId();
        // The block type is fixed at 0, and two lead stocks are asked for per block.
        req.iBlockType = 0;
        req.iBlkLeadStockNum = 2;
        // Unlike the stock pool request, iDate takes sortType as is, without computeKey.
        req.iDate = params.getSortType();
        req.iPos = params.getBeginIndex();
        // A want-count of 0 or less leaves iWantNum at its initial value.
        if (params.getEndIndex() > 0) {
            req.iWantNum = params.getEndIndex();
        }
        return new PendingRequest(2, createProtocolClient(context).blkChanges(req), req, params, callback);
    }

    /**
     * FLeadBlkReq (领涨板块)
     */
    static PendingRequest buildLeadBlockRequest(Context context, QueryParams params, ResultCallback callback) {
        FLeadBlkReq req = new FLeadBlkReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        req.iBlockType = 0;
        // iDate is the raw sortType here too, while the block type stays fixed at 0.
        req.iDate = params.getSortType();

        return new PendingRequest(3, createProtocolClient(context).leadBlk(req), req, params, callback);
    }

    static PendingRequest buildStockPoolRequest(Context context, QueryParams params, ResultCallback callback) {
        FStockPoolReq req = new FStockPoolReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        req.eStockType = params.getFirstFieldId();
        // iDate goes through computeKey. iWantNum and iBeg are set only for positive values, so a
        // begin index of 0 leaves iBeg as constructed.
        req.iDate = MarketFacade.computeKey(params.getSortType(), 0);
        if (params.getEndIndex() > 0) {
            req.iWantNum = params.getEndIndex();
        }
        if (params.getBeginIndex() > 0) {
            req.iBeg = params.getBeginIndex();
        }
        return new PendingRequest(4, createProtocolClient(context).stockPool(req), req, params, callback);
    }

    static PendingRequest buildHisFactorRequest(Context context, QueryParams params, ResultCallback callback) {
        FHisFactorReq req = new FHisFactorReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        req.eHisFactorType = params.getFirstFieldId();
        // Start and end come from pageSize and pageIndex, and only when both are positive;
        // otherwise both stay unset. nDayNum is copied even when the page count is 0.
        if (params.getPageSize() > 0 && params.getPageIndex() > 0) {
            req.nStartDate = params.getPageSize();
            req.nEndDate = params.getPageIndex();
        }
        req.nDayNum = params.getPageCount();
        return new PendingRequest(5, createProtocolClient(context).hisFactor(req), req, params, callback);
    }

    static PendingRequest buildLimitUpTrendRequest(Context context, QueryParams params, ResultCallback callback) {
        FZTTrendStockReq req = new FZTTrendStockReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        // iCount takes endIndex unconditionally, so 0 or a negative value is sent as is.
        req.iCount = params.getEndIndex();
        return new PendingRequest(6, createProtocolClient(context).ztTrendStock(req), req, params, callback);
    }

    static PendingRequest buildLimitUpModelRequest(Context context, QueryParams params, ResultCallback callback) {
        FZTModelStockReq req = new FZTModelStockReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        // As in the trend request, iCount is endIndex with no range check.
        req.iCount = params.getEndIndex();
        return new PendingRequest(8, createProtocolClient(context).ztModelStock(req), req, params, callback);
    }

    ///////////////////////////////////////////////
    ///// 龙头战法相关
    ///////////////////////////////////////////////
    static PendingRequest buildSubDragonHeadRequest(Context context, QueryParams params, ResultCallback callback) {
        FBatchSubDragonHeadStockReq req = new FBatchSubDragonHeadStockReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        // Although vecSubject is an array, only the first stock of params is sent; any further
        // stocks are not included.
        req.vecSubject = new FSubDragonHeadBlkInfo[1];
        req.vecSubject[0] = new FSubDragonHeadBlkInfo();
        req.vecSubject[0].blk = new StockInfo();
        // The market value is narrowed to short, so values outside the short range wrap.
        req.vecSubject[0].blk.shtSetcode = (short) params.getStockMarket(0);
        req.vecSubject[0].blk.sCode = params.getStockCode(0);

        return new PendingRequest(7, createProtocolClient(context).batchSubDragonHeadStock(req), req, params, callback);
    }

    static PendingRequest buildNewStockRequest(Context context, QueryParams params, ResultCallback callback) {
        FSubNewStockReq req = new FSubNewStockReq();
        req.stHeader = FactorIdMapper.buildHeader(context);
        // Only the header is filled. params still go with the request so that handleResult can
        // sort the answer by period and limit.
        return new PendingRequest(9, createProtocolClient(context).subNewStock(req), req, params, callback);
    }

    private static GarlaZoRequestFactory createProtocolClient(Context context) {
        GarlaZoRequestFactory request;
        // A new factory is created per request, and the service name depends on
        // AppConfig.isTeachApp for this context.
        if (AppConfig.isTeachApp(context)) {
            request = new GarlaZoRequestFactory(context, "hq_garlazo_guniuniu");
        } else {
            request = new GarlaZoRequestFactory(context, "hq_garlazo");
        }
        return request;
    }
}

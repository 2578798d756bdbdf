/*
 * Turns the generic slots of a QueryParams into typed request objects for several remote services,
 * covering quotes, indicators, factors, chips, snapshots and anomalies. Each builder creates a
 * request, fills its header or client info through FactorIdMapper, and copies values from
 * QueryParams into the request fields. Many slots are reused for other meanings: the sort type
 * carries a date, the page size and page index carry a start and end date, and the end index
 * carries a count. Each builder then gets a fresh service stub from a private factory and calls
 * its matching create method. It wraps the result, the raw request, the params and the callback in
 * a MarketRequest whose first argument is a fixed number per builder. The only shared state is the
 * static date formatter.
 */
package com.velrodor.sdk.market.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.protocol.HQExtend.CYQReq;
import com.velrodor.taf.protocol.HQExtend.LatestDataReq;
import com.velrodor.taf.protocol.HQSys.BlockChangesReq;
import com.velrodor.taf.protocol.HQSys.HBlock2StockReq;
import com.velrodor.taf.protocol.HQSys.HBrokerQueueReq;
import com.velrodor.taf.protocol.HQSys.HCustomType2StockReq;
import com.velrodor.taf.protocol.HQSys.HDDERankReq;
import com.velrodor.taf.protocol.HQSys.HDxjlReq;
import com.velrodor.taf.protocol.HQSys.HFXDataReq;
import com.velrodor.taf.protocol.HQSys.HFutureNameListReq;
import com.velrodor.taf.protocol.HQSys.HHisMinBatchReq;
import com.velrodor.taf.protocol.HQSys.HHisMinuteReq;
import com.velrodor.taf.protocol.HQSys.HHkWarrantReq;
import com.velrodor.taf.protocol.HQSys.HHqSnapReq;
import com.velrodor.taf.protocol.HQSys.HKLineDataByPeriodReq;
import com.velrodor.taf.protocol.HQSys.HKLineDataReq;
import com.velrodor.taf.protocol.HQSys.HMFRankSimReq;
import com.velrodor.taf.protocol.HQSys.HMFlowRankReq;
import com.velrodor.taf.protocol.HQSys.HMarketTypeData;
import com.velrodor.taf.protocol.HQSys.HOptionBaseInfoReq;
import com.velrodor.taf.protocol.HQSys.HOptionStockReq;
import com.velrodor.taf.protocol.HQSys.HOptionUnderlyingDictReq;
import com.velrodor.taf.protocol.HQSys.HOrderQueueReq;
import com.velrodor.taf.protocol.HQSys.HPriceOrderReq;
import com.velrodor.taf.protocol.HQSys.HQXInfoReq;
import com.velrodor.taf.protocol.HQSys.HRTMinDataReq;
import com.velrodor.taf.protocol.HQSys.HRegStatusReq;
import com.velrodor.taf.protocol.HQSys.HRtminAuctionReq;
import com.velrodor.taf.protocol.HQSys.HStock2BlockReq;
import com.velrodor.taf.protocol.HQSys.HStockAHListReq;
import com.velrodor.taf.protocol.HQSys.HStockAHReq;
import com.velrodor.taf.protocol.HQSys.HStockBaseInfoReq;
import com.velrodor.taf.protocol.HQSys.HStockDDEBatchReq;
import com.velrodor.taf.protocol.HQSys.HStockDDZReq;
import com.velrodor.taf.protocol.HQSys.HStockDatePeriod;
import com.velrodor.taf.protocol.HQSys.HStockFactorReq;
import com.velrodor.taf.protocol.HQSys.HStockHqReq;
import com.velrodor.taf.protocol.HQSys.HStockUnique;
import com.velrodor.taf.protocol.HQSys.HTickDataReq;
import com.velrodor.taf.protocol.HQSys.HTransDataReq;
import com.velrodor.taf.protocol.HQSys.HTsBlockLevelReq;
import com.velrodor.taf.protocol.HQSys.HType2StockReq;
import com.velrodor.taf.protocol.HQSys.HType2StockSimpleReq;
import com.velrodor.taf.protocol.HQSys.HUserLoginReq;
import com.velrodor.taf.protocol.HQSys.HVolPriceReq;
import com.velrodor.taf.protocol.HQSys.HWarrantHkReq;
import com.velrodor.taf.protocol.HQSys.HYYDataReq;
import com.velrodor.taf.protocol.HQSys.LeadBlockReq;
import com.velrodor.taf.protocol.HQSys.OptStockHqExReq;
import com.velrodor.taf.protocol.HQSys.SGetDxjlByDateReq;
import com.velrodor.taf.protocol.HQSys.SGetIndexByDateReq;
import com.velrodor.taf.protocol.HQSys.SGetIndexByIntervalReq;
import com.velrodor.taf.protocol.HQSys.SGetL2DynamicReq;
import com.velrodor.taf.protocol.HQSys.StockAdjustmentReq;
import com.velrodor.taf.protocol.IndicatorSys.HotStockReq;
import com.velrodor.taf.protocol.IndicatorSys.IndexBusTypeInfo;
import com.velrodor.taf.protocol.IndicatorSys.IndexHeartReq;
import com.velrodor.taf.protocol.IndicatorSys.IndexStockInfo;
import com.velrodor.taf.protocol.IndicatorSys.RegIndexReq;
import com.velrodor.taf.protocol.IndicatorSys.RegPoolReq;
import com.velrodor.taf.protocol.IndicatorSys.RegStockIndexBatchReq;
import com.velrodor.taf.protocol.IndicatorSys.RegStockIndexReq;
import com.velrodor.taf.protocol.IndicatorSys.StkZNFactorBatchReq;
import com.velrodor.taf.protocol.IndicatorSys.StkZNFactorReq;
import com.velrodor.taf.protocol.IndicatorSys.StockInfo;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewBatchReq;

import pushcolumns.ColumnIds;
import app.address2.DebugConfig;
import app.log2.FactorIdMapper;
import app.market.OrderCallback;
import app.market.QueryParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情数据请求对象构造帮助类
 */
public final class HqRequestBuilder {
    /**
     * Shared formatter for the client time sent with the login request. SimpleDateFormat keeps
     * mutable state while it formats, so every use in this class locks on this one instance. The
     * pattern gives a 19-character text: the date, a space, then the time to the second.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds the stock adjustment request for the index service. It sends a client-info block
     * rather than a header. The formula id is mapped from the first field id, and the start
     * position is the begin index used as is.
     */
    static MarketRequest createStockAdjustmentRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        StockAdjustmentReq req = new StockAdjustmentReq();
        req.stClientInfo = FactorIdMapper.newClientInfo(context);
        req.iFormulaId = FactorIdMapper.toIndexType(queryParams.getFirstFieldId());
        // The period is a fixed code sent with every adjustment request; nothing in QueryParams
        // can change it.
        req.shtPeriod = 7;
        req.uiStartPos = queryParams.getBeginIndex();
        // The count is floored at 1. An end index of 0 or -3 asks for 1 item, and 50 asks for 50.
        req.uiWantNum = Math.max(queryParams.getEndIndex(), 1);

        return new MarketRequest(60,
                createIndexService(context).createStockAdjustment(req), req, queryParams, callback);
    }

    /**
     * Builds the login request from raw user id and token bytes. No QueryParams is involved, so
     * MarketRequest receives null params. Unlike most builders here, it uses the plain header
     * without a market.
     */
    static MarketRequest createUserLoginRequest(Context context, byte[] userId, byte[] token, OrderCallback callback) {
        HUserLoginReq req = new HUserLoginReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        req.shtEncryptType = 1;
        req.vUserId = userId;
        req.vToken = token;
        // The auth type is set only when the business name equals "hks" exactly. For any other
        // name, including null, equals returns false and eAuthType keeps its default.
        if ("hks".equals(EnvConfig.getBusinessName(context))) {
            req.eAuthType = 2;
        }
        // Locks the shared static formatter because two threads formatting at the same time could
        // corrupt each other's output. The lock is held only for the single format call.
        synchronized (dateTimeFormat) {
            req.sCltTime = dateTimeFormat.format(new Date());
        }

        // Goes through createHqService, so the servant name is never taken from a QueryParams
        // cache key for login.
        return new MarketRequest(1, createHqService(context).createUserLogin(req), req, null, callback);
    }

    static MarketRequest createRegStatusRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HRegStatusReq req = new HRegStatusReq();
        // The registration status request carries nothing but a market header built for the first
        // stock's market. QueryParams still travels on in the MarketRequest for the callback side.
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));

        return new MarketRequest(2, createHqService(context).createRegStatus(req), req, queryParams, callback);
    }

    /**
     * Builds the chip distribution request for the chip service rather than the quote service.
     * Market and code come from the first stock slot only; any further slots are ignored.
     */
    static MarketRequest createChipDistributionRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        CYQReq req = new CYQReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.shtMarket = (short) queryParams.getStockMarket(0);
        req.sCode = queryParams.getStockCode(0);
        // 是否进行简化
        req.bSimpleChip = queryParams.isCompressed();
        // 日期大于0时才设置
        if (queryParams.getSortType() > 0) {
            req.iDate = queryParams.getSortType();
        }
        // 返回天数或个数
        if (queryParams.getEndIndex() > 0) {
            req.iNum = queryParams.getEndIndex();
        }
        // The request type is a fixed code for every chip request.
        req.eType = 1;

        return new MarketRequest(51, createChipService(context).createCYQ(req), req, queryParams, callback);
    }

    /**
     * Builds a volume-price request for the first stock. The sort-order slot is reused as the push
     * flag through the mapper.
     */
    static MarketRequest createVolPriceRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HVolPriceReq req = new HVolPriceReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());
        return new MarketRequest(50, createHqService(context).createVolPrice(req), req, queryParams, callback);
    }

    /**
     * Builds a block constituents request for the basic quote service, where QueryParams may
     * choose the servant through its cache key.
     */
    static MarketRequest createBlock2StockRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HBlock2StockReq req = new HBlock2StockReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.iStartPos = queryParams.getBeginIndex();
        // 设置排序规则
        if (queryParams.getPeriod() > 0) {
            req.eColumn = FactorIdMapper.toSortColumn(queryParams.getPeriod());
            req.eSort = FactorIdMapper.toSortOrder(queryParams.getLimit());
        }
        // 返回数个数
        if (queryParams.getEndIndex() > 0) {
            req.iWantNum = queryParams.getEndIndex();
        }
        // The data type comes from the first field id combined with the right type, the same
        // mapping used by several quote builders below.
        req.eHqData = FactorIdMapper.toHqDataType(queryParams.getFirstFieldId(), queryParams.getRightType());

        // Every stock code slot is read as a block code; the per-slot markets are not copied, only
        // market 0 goes into the header. A stock count of 0 gives an empty block array rather than
        // null.
        req.vBlockCode = new String[queryParams.getStockCount()];
        for (int i = 0; i < queryParams.getStockCount(); i++) {
            req.vBlockCode[i] = queryParams.getStockCode(i);
        }
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());
        return new MarketRequest(5, createBasicHqService(context, queryParams).createBlock2Stock(req), req, queryParams, callback);
    }

    /**
     * Builds the category constituents request. Paging and sorting follow the same rules as the
     * block request above: sorting only when the period is positive, and a count only when the end
     * index is positive.
     */
    static MarketRequest createType2StockRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HType2StockReq req = new HType2StockReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        // 开始位置
        req.iStartPos = queryParams.getBeginIndex();
        // 设置排序规则
        if (queryParams.getPeriod() > 0) {
            req.eColumn = FactorIdMapper.toSortColumn(queryParams.getPeriod());
            req.eSort = FactorIdMapper.toSortOrder(queryParams.getLimit());
        }
        // 返回数个数
        if (queryParams.getEndIndex() > 0) {
            req.iWantNum = queryParams.getEndIndex();
        }

        // The extra ids become the category list one to one, and an empty list gives an empty
        // array. Each element is unboxed, so a null entry would throw NullPointerException.
        List<Integer> exacts = queryParams.getExtraIds();
        req.vCategory = new int[exacts.size()];
        for (int i = 0; i < exacts.size(); i++) {
            req.vCategory[i] = exacts.get(i);
        }

        int[] fieldIds = queryParams.getFieldIds();
        List<Integer> stockMarkets = queryParams.getStockMarkets();
        // 多市场
        int l = Math.min(fieldIds.length, stockMarkets.size());
        if (l > 0) {
            req.vMarketType = new HMarketTypeData[l];
            for (int i = 0; i < l; i++) {
                int m = stockMarkets.get(i);
                // Both values are narrowed to short, so anything above 32767 wraps. For example,
                // 40000 becomes -25536.
                req.vMarketType[i] = new HMarketTypeData((short) m, (short) fieldIds[i]);
            }
        }

        // Uses the category variant of the data-type mapping, which takes only the right type and
        // ignores the first field id.
        req.eHqData = FactorIdMapper.toCategoryHqDataType(queryParams.getRightType());
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());

        return new MarketRequest(64, createBasicHqService(context, queryParams).createType2Stock(req), req, queryParams, callback);
    }

    /**
     * Builds the simpler category request. A single first field id drives three things: the market
     * range (together with market 0), the quote data type and the stock type list.
     */
    static MarketRequest createType2StockSimpleRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HType2StockSimpleReq req = new HType2StockSimpleReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        // 市场范围
        req.eBussType = FactorIdMapper.toBusinessType(queryParams.getFirstFieldId(), queryParams.getStockMarket(0));
        // 开始位置
        req.iStartPos = queryParams.getBeginIndex();
        // 设置排序规则
        if (queryParams.getPeriod() > 0) {
            req.eColumn = FactorIdMapper.toSortColumn(queryParams.getPeriod());
            req.eSort = FactorIdMapper.toSortOrder(queryParams.getLimit());
        }
        // 返回数个数
        if (queryParams.getEndIndex() > 0) {
            req.iWantNum = queryParams.getEndIndex();
        }
        req.eHqData = FactorIdMapper.toHqDataType(queryParams.getFirstFieldId(), queryParams.getRightType());
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());
        req.vType = FactorIdMapper.toStockTypes(queryParams.getFirstFieldId());

        return new MarketRequest(4, createBasicHqService(context, queryParams).createType2StockSimple(req), req, queryParams, callback);
    }

    static MarketRequest createHisMinBatchRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HHisMinBatchReq req = new HHisMinBatchReq();
        // Builds a historical minute batch request for one stock. Unlike the chip request, the
        // date and the count are copied without a positivity check, so a 0 is sent as 0.
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        // 开始日期
        req.iDate = queryParams.getSortType();
        // 日期数
        req.iNum = queryParams.getEndIndex();
        // 是否包括集合竞价分时
        req.bAuction = queryParams.isIncludeSuspended();
        return new MarketRequest(10, createBasicHqService(context, queryParams).createHisMinBatch(req), req, queryParams, callback);
    }

    /**
     * Builds a pool registration request for the indicator API. The business type is a fixed code,
     * and the push flag uses the indicator-specific mapping of the sort order.
     */
    static MarketRequest createRegPoolRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        RegPoolReq req = new RegPoolReq();
        // 请求头
        req.stHeader = FactorIdMapper.newIndicatorHeader(context);
        // 请求数据类型
        req.eBusType = 2;
        // 推送标志
        req.ePushFlag = FactorIdMapper.toIndexPushFlag(queryParams.getSortOrder());
        // 大于0时直接使用，否则由字段id转换
        req.iType = queryParams.getExtraCount() > 0 ? queryParams.getExtraCount() : FactorIdMapper.toIndexType(queryParams.getFirstFieldId());
        // 开始日期
        req.iStartDate = queryParams.getPageSize();
        // 结束日期
        req.iEndDate = queryParams.getPageIndex();
        // 起始位置
        req.iStartPos = queryParams.getBeginIndex();
        // 返回个数
        req.iWantNum = Math.max(queryParams.getEndIndex(), 1);
        // 数据类型
        req.eDataType = FactorIdMapper.toPoolDataType(queryParams.getRequestId());

        return new MarketRequest(65, createIndexDataService(context).createRegPool(req), req, queryParams, callback);
    }

    /**
     * Builds a warrant request whose header market is always 2, whatever market the stock slot
     * holds. eType is the raw first field id with no mapping.
     */
    static MarketRequest createHkWarrantRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HHkWarrantReq req = new HHkWarrantReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, 2);
        req.sCode = queryParams.getStockCode(0);
        req.eType = queryParams.getFirstFieldId();

        return new MarketRequest(27, createBasicHqService(context, queryParams).createHkWarrant(req), req, queryParams, callback);
    }

    /**
     * Builds the indicator API heartbeat. It is the only builder with neither QueryParams nor a
     * callback, and it passes null for both into MarketRequest.
     */
    public static MarketRequest createIndexHeartRequest(Context context) {
        IndexHeartReq req = new IndexHeartReq();
        // 请求头
        req.stHeader = FactorIdMapper.newIndicatorHeader(context);

        return new MarketRequest(49, createIndexDataService(context).createHeartBeat(req), req, null, null);
    }

    /**
     * Builds an order queue request for the first stock, with the push flag mapped from the sort
     * order.
     */
    static MarketRequest createOrderQueueRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HOrderQueueReq req = new HOrderQueueReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());

        return new MarketRequest(15, createBasicHqService(context, queryParams).createOrderQueue(req), req, queryParams, callback);
    }

    /**
     * Builds a lead block request on the plain header. The block type is always 0 and the date
     * comes from the sort-type slot without a check.
     */
    static MarketRequest createLeadBlockRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        LeadBlockReq req = new LeadBlockReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        req.iBlockType = 0;
        req.iDate = queryParams.getSortType();

        return new MarketRequest(42, createIndexService(context).createLeadBlock(req), req, queryParams, callback);
    }

    /**
     * Builds a historical minute request for one date, taken from the sort type, starting at the
     * begin index.
     */
    static MarketRequest createHisMinuteRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HHisMinuteReq req = new HHisMinuteReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        // 日期
        req.iDate = queryParams.getSortType();
        // 分钟图起始位置
        req.iStartPos = queryParams.getBeginIndex();

        return new MarketRequest(11, createBasicHqService(context, queryParams).createHisMinute(req), req, queryParams, callback);
    }

    /**
     * Builds the DDE rank request. The start number and the count are narrowed to short, so a
     * begin index of 40000 is sent as -25536. The count is set only when the end index is
     * positive.
     */
    static MarketRequest createDDERankRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HDDERankReq req = new HDDERankReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        // 起始编号
        req.shtStartxh = (short) queryParams.getBeginIndex();
        // 返回数据个数
        if (queryParams.getEndIndex() > 0) {
            req.shtWantNum = (short) queryParams.getEndIndex();
        }
        // 市场范围
        req.shtDomain = (short) FactorIdMapper.toBusinessType(queryParams.getFirstFieldId(), queryParams.getStockMarket(0));
        // 排序规则
        if (queryParams.getPeriod() > 0) {
            // The DDE rank has its own column mapping, so the same period value can pick a
            // different column here than in the block or category requests.
            req.eColumn = FactorIdMapper.toDdeSortColumn(queryParams.getPeriod());
            req.eSort = FactorIdMapper.toSortOrder(queryParams.getLimit());
        }

        return new MarketRequest(45, createHqService(context).createDDERank(req), req, queryParams, callback);
    }

    /**
     * Builds a price order request for the first stock, with the push flag taken from the sort
     * order.
     */
    static MarketRequest createPriceOrderRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HPriceOrderReq req = new HPriceOrderReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());

        return new MarketRequest(16, createBasicHqService(context, queryParams).createPriceOrder(req), req, queryParams, callback);
    }

    static MarketRequest createQXInfoRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HQXInfoReq req = new HQXInfoReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        // The stock list is built only when there is at least one slot and the first code is
        // non-empty. Otherwise vStock keeps its default. Each entry takes its own slot's market,
        // unlike the block request.
        if (queryParams.getStockCount() > 0 && !TextUtils.isEmpty(queryParams.getStockCode(0))) {
            req.vStock = new HStockUnique[queryParams.getStockCount()];
            for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
                req.vStock[i] = new HStockUnique();
                req.vStock[i].shtSetcode = (short) queryParams.getStockMarket(i);
                req.vStock[i].sCode = queryParams.getStockCode(i);
            }
        }

        return new MarketRequest(62, createBasicHqService(context, queryParams).createQXInfo(req), req, queryParams, callback);
    }

    /**
     * Builds a batch index registration. Markets and codes are paired by index over the length of
     * the market list, so the code list must be at least that long. A null or empty market list
     * leaves vStock at its default.
     */
    static MarketRequest createRegStockIndexBatchRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        RegStockIndexBatchReq req = new RegStockIndexBatchReq();
        req.stHeader = FactorIdMapper.newIndicatorHeader(context);
        req.eBusType = 2;
        req.iType = FactorIdMapper.toIndexType(queryParams.getFirstFieldId());

        List<Integer> stockMarkets = queryParams.getStockMarkets();
        List<String> stockCodes = queryParams.getStockCodes();
        int l = null == stockMarkets ? 0 : stockMarkets.size();
        if (l > 0) {
            req.vStock = new IndexStockInfo[l];
            for (int i = 0; i < l; i++) {
                IndexStockInfo stockInfo = new IndexStockInfo();
                stockInfo.shtMarket = stockMarkets.get(i).shortValue();
                stockInfo.sCode = stockCodes.get(i);
                req.vStock[i] = stockInfo;
            }
        }

        // 开始日期
        req.iStartDate = queryParams.getPageSize();
        // 结束日期
        req.iEndDate = queryParams.getPageIndex();
        // The count is copied even when 0 or negative; there is no floor here, unlike the pool
        // registration.
        req.iWantNum = queryParams.getEndIndex();
        return new MarketRequest(70, createIndexDataService(context).createRegStockIndexBatch(req), req, queryParams, callback);
    }

    /**
     * Builds the L2 dynamic request for the index service, with no header or client info. The time
     * comes from the sort type and the page size from the end index, both unchecked.
     */
    public static MarketRequest createL2DynamicRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        SGetL2DynamicReq req = new SGetL2DynamicReq();
        // 动因时间
        req.iTime = queryParams.getSortType();
        // 个数
        req.iPageSize = queryParams.getEndIndex();

        // The filter map comes from the params map and the need-type map from the extra params map
        // of QueryParams.
        req.mapFilterType = queryParams.getParams();

        req.mapNeedType = queryParams.getExtraParams();

        return new MarketRequest(68, createIndexService(context).createL2Dynamic(req), req, queryParams, callback);
    }

    /**
     * Builds a multi-stock quote request on the plain header. It makes one HStockUnique per slot,
     * each with its own market. A count of 0 gives an empty array.
     */
    static MarketRequest createStockHqRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HStockHqReq req = new HStockHqReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        req.eHqData = FactorIdMapper.toHqDataType(queryParams.getFirstFieldId(), queryParams.getRightType());
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());
        req.vStock = new HStockUnique[queryParams.getStockCount()];
        for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
            req.vStock[i] = new HStockUnique();
            req.vStock[i].shtSetcode = (short) queryParams.getStockMarket(i);
            req.vStock[i].sCode = queryParams.getStockCode(i);
        }
        return new MarketRequest(6, createBasicHqService(context, queryParams).createStockHq(req), req, queryParams, callback);
    }

    /**
     * Builds a single-stock variant of the same request class. It differs from the multi-stock
     * builder in three ways: the data type uses the stock-specific mapping of the first field id,
     * only slot 0 is used, and the first MarketRequest argument is different.
     */
    static MarketRequest createStockHqSimpleRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HStockHqReq req = new HStockHqReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        req.eHqData = FactorIdMapper.toStockHqDataType(queryParams.getFirstFieldId());
        req.vStock = new HStockUnique[1];
        req.vStock[0] = new HStockUnique();
        req.vStock[0].shtSetcode = (short) queryParams.getStockMarket(0);
        req.vStock[0].sCode = queryParams.getStockCode(0);
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());

        return new MarketRequest(13, createBasicHqService(context, queryParams).createStockHq(req), req, queryParams, callback);
    }

    /**
     * Builds the batch factor request. The stock array is built only when the first code is
     * non-empty, and its size is the stock count.
     */
    static MarketRequest createZNFactorBatchRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        StkZNFactorBatchReq req = new StkZNFactorBatchReq();
        req.stHeader = FactorIdMapper.newIndicatorHeader(context);
        if (!TextUtils.isEmpty(queryParams.getStockCode(0))) {
            req.vecStk = new StockInfo[queryParams.getStockCount()];
            for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
                req.vecStk[i] = new StockInfo();
                req.vecStk[i].shtSetcode = (short) queryParams.getStockMarket(i);
                req.vecStk[i].sCode = queryParams.getStockCode(i);
            }
        }
        int id = queryParams.getFirstFieldId();
        // A field id of 1 sends index type 360 and a field id of 2 sends 0. Any other id leaves
        // iIndexType at its default.
        if (id == 1) {
            req.iIndexType = 360;
        } else if (id == 2) {
            req.iIndexType = 0;
        }
        return new MarketRequest(67, createZNFactorService(context).createStkZNFactorBatch(req), req, queryParams, callback);
    }

    /**
     * Builds the single-stock index registration. The period type is mapped from the data-type
     * slot, and the page size and page index carry the start and end dates.
     */
    static MarketRequest createRegStockIndexRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        RegStockIndexReq req = new RegStockIndexReq();
        req.stHeader = FactorIdMapper.newIndicatorHeader(context);
        req.eBusType = 2;
        req.ePushFlag = FactorIdMapper.toIndexPushFlag(queryParams.getSortOrder());
        req.iType = FactorIdMapper.toIndexType(queryParams.getFirstFieldId());
        req.ePeriodType = FactorIdMapper.toPeriodType(queryParams.getDataType());
        req.stock = new IndexStockInfo();
        req.stock.shtMarket = (short) queryParams.getStockMarket(0);
        req.stock.sCode = queryParams.getStockCode(0);
        req.iStartDate = queryParams.getPageSize();
        req.iEndDate = queryParams.getPageIndex();

        return new MarketRequest(48, createIndexDataService(context).createRegStockIndex(req), req, queryParams, callback);
    }

    /**
     * Builds the custom block constituents request. The first field id drives both the custom
     * block type and the data type. The count is set only when the end index is positive.
     */
    static MarketRequest createCustomType2StockRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HCustomType2StockReq req = new HCustomType2StockReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        // 自定义板块类型
        req.iType = FactorIdMapper.toCustomBlockType(queryParams.getFirstFieldId());
        // 开始位置
        req.iStartPos = queryParams.getBeginIndex();
        req.eHqData = FactorIdMapper.toHqDataType(queryParams.getFirstFieldId(), queryParams.getRightType());
        // 返回数个数
        if (queryParams.getEndIndex() > 0) {
            req.iWantNum = queryParams.getEndIndex();
        }

        return new MarketRequest(44, createBasicHqService(context, queryParams).createCustomType2Stock(req), req, queryParams, callback);
    }

    /**
     * Builds a request for the blocks that contain one stock, using the generic sort column
     * mapping and a count set only when the end index is positive.
     */
    static MarketRequest createStock2BlockRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HStock2BlockReq req = new HStock2BlockReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sStockCode = queryParams.getStockCode(0);
        if (queryParams.getPeriod() > 0) {
            //设置排序规则
            req.eColumn = FactorIdMapper.toSortColumn(queryParams.getPeriod());
            req.eSort = FactorIdMapper.toSortOrder(queryParams.getLimit());
        }
        //返回数个数
        if (queryParams.getEndIndex() > 0) {
            req.iWantNum = queryParams.getEndIndex();
        }
        req.eHqData = FactorIdMapper.toHqDataType(queryParams.getFirstFieldId(), queryParams.getRightType());
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());

        return new MarketRequest(23, createBasicHqService(context, queryParams).createStock2Block(req), req, queryParams, callback);
    }

    /**
     * Builds the money flow rank request on the plain header. It works in two exclusive modes: an
     * explicit stock list, or a ranking over a market range with paging.
     */
    static MarketRequest createMoneyFlowRankRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HMFlowRankReq req = new HMFlowRankReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        if (queryParams.getPeriod() > 0) {
            // 排序列
            req.eColumn = FactorIdMapper.toMoneyFlowColumn(queryParams.getPeriod());
            // 排序规则
            req.eSort = FactorIdMapper.toSortOrder(queryParams.getLimit());
        }
        // List mode applies when at least one slot has a non-empty first code. In that mode the
        // market range, start number and count all keep their defaults.
        if (queryParams.getStockCount() > 0 && !TextUtils.isEmpty(queryParams.getStockCode(0))) {
            req.vStock = new HStockUnique[queryParams.getStockCount()];
            for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
                req.vStock[i] = new HStockUnique();
                req.vStock[i].shtSetcode = (short) queryParams.getStockMarket(i);
                req.vStock[i].sCode = queryParams.getStockCode(i);
            }
        } else {
            // 市场范围
            req.eBussType = FactorIdMapper.toBusinessType(queryParams.getFirstFieldId(), queryParams.getStockMarket(0));
            // 开始编号
            req.shtStartxh = (short) queryParams.getBeginIndex();
            // 返回数据个数
            if (queryParams.getEndIndex() > 0) {
                req.shtWantNum = (short) queryParams.getEndIndex();
            }
        }
        return new MarketRequest(14, createBasicHqService(context, queryParams).createMFlowRank(req), req, queryParams, callback);
    }

    /**
     * Builds a tick data request: a short start number, a count only when the end index is
     * positive, and the push flag from the sort order.
     */
    static MarketRequest createTickDataRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HTickDataReq req = new HTickDataReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        // 起始编号
        req.shtStartxh = (short) queryParams.getBeginIndex();
        // 返回数据个数
        if (queryParams.getEndIndex() > 0) {
            req.shtWantNum = (short) queryParams.getEndIndex();
        }
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());

        return new MarketRequest(7, createBasicHqService(context, queryParams).createTickData(req), req, queryParams, callback);
    }

    /**
     * Builds an index-by-date request that uses only the first field id, wrapped in a one-element
     * type array. The data type is mapped from the same id.
     */
    static MarketRequest createIndexByDateRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        SGetIndexByDateReq req = new SGetIndexByDateReq();
        req.stClientInfo = FactorIdMapper.newClientInfo(context);
        if (null != queryParams.getFieldIds()) {
            req.eType = new int[]{FactorIdMapper.toIndexType(queryParams.getFirstFieldId())};
        }
        // 请求类型
        req.iDataType = FactorIdMapper.toIndexDataType(queryParams.getFirstFieldId());
        // Both dates must be nonzero. For example, start 5 with end 0 sets neither, so a
        // half-given range is dropped as a whole.
        if (queryParams.getPageSize() != 0 && queryParams.getPageIndex() != 0) {
            // 开始起始日期
            req.uiStartDate = queryParams.getPageSize();
            // 开始结束日期
            req.uiEndDate = queryParams.getPageIndex();
        }

        return new MarketRequest(41, createIndexService(context).createIndexByDate(req), req, queryParams, callback);
    }

    /**
     * Builds an index-by-interval request on a client-info block. The level slot becomes the
     * adjustment type and the data-type slot becomes the period. The start and the count are
     * copied without checks.
     */
    static MarketRequest createIndexByIntervalRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        SGetIndexByIntervalReq req = new SGetIndexByIntervalReq();
        req.stClientInfo = FactorIdMapper.newClientInfo(context);
        req.shtMarket = (short) queryParams.getStockMarket(0);
        req.sCode = queryParams.getStockCode(0);
        // 起始位置
        req.uiStartNum = queryParams.getBeginIndex();
        // 返回数据个数
        req.ushtNum = queryParams.getEndIndex();
        // 请求类型
        req.eType = FactorIdMapper.toIndexType(queryParams.getFirstFieldId());
        // 调整类型
        req.shtTQ = (short) queryParams.getLevel();
        // 数据周期
        req.ePeriod = FactorIdMapper.toPeriodType(queryParams.getDataType());

        return new MarketRequest(19, createIndexService(context).createIndexByInterval(req), req, queryParams, callback);
    }

    /**
     * Builds the query variant of the index-by-date request. It maps every field id to an index
     * type and merges each id's query conditions into one map.
     */
    static MarketRequest createIndexByDateQueryRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        SGetIndexByDateReq req = new SGetIndexByDateReq();
        req.stClientInfo = FactorIdMapper.newClientInfo(context);
        if (null != queryParams.getFieldIds()) {
            req.eType = new int[queryParams.getFieldIds().length];
            req.mQueryCondition = new HashMap<>();
            for (int i = 0; i < queryParams.getFieldIds().length; i++) {
                req.eType[i] = FactorIdMapper.toIndexType(queryParams.getFieldIds()[i]);
                // The conditions depend on both the field id and the request id, and empty maps
                // are skipped. Because putAll goes into a HashMap, a key returned for a later
                // field id overwrites the same key from an earlier one.
                Map<String, String> queryConditions = FactorIdMapper.toQueryConditions(queryParams.getFieldIds()[i], queryParams.getRequestId());
                if (!queryConditions.isEmpty()) {
                    req.mQueryCondition.putAll(queryConditions);
                }
            }
        }
        // 请求类型
        req.iDataType = FactorIdMapper.toIndexDataType(queryParams.getFirstFieldId());
        if (queryParams.getPageSize() != 0 && queryParams.getPageIndex() != 0) {
            // 起始日期
            req.uiStartDate = queryParams.getPageSize();
            // 结束日期
            req.uiEndDate = queryParams.getPageIndex();
        }
        // 返回个数
        if (queryParams.getEndIndex() > 0) {
            req.iNum = queryParams.getEndIndex();
        }
        // 最新N次
        if (queryParams.getPageCount() > 0) {
            req.iTradeDateNum = queryParams.getPageCount();
        }
        // 排序字段
        if (queryParams.getPeriod() > 0) {
            req.iSortType = FactorIdMapper.toIndexSortType(queryParams.getLimit());
            req.sSortField = FactorIdMapper.toIndexSortField(queryParams.getPeriod());
        }

        return new MarketRequest(22, createIndexService(context).createIndexByDateQuery(req), req, queryParams, callback);
    }

    /**
     * Builds the single-stock factor request. The stock block is created only when at least one
     * slot exists; otherwise stk keeps its default.
     */
    static MarketRequest createStkZNFactorRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        StkZNFactorReq req = new StkZNFactorReq();
        req.stHeader = FactorIdMapper.newIndicatorHeader(context);

        if (queryParams.getStockCount() > 0) {
            req.stk = new StockInfo();
            req.stk.shtSetcode = (short) queryParams.getStockMarket(0);
            req.stk.sCode = queryParams.getStockCode(0);
        }
        return new MarketRequest(66, createZNFactorService(context).createStkZNFactor(req), req, queryParams, callback);
    }

    /**
     * Builds the DDZ request. The start number and count are narrowed to short, and the DDZ type
     * is mapped from the first field id.
     */
    static MarketRequest createStockDDZRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HStockDDZReq req = new HStockDDZReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        req.shtStartxh = (short) queryParams.getBeginIndex();
        if (queryParams.getEndIndex() > 0) {
            req.shtWantNum = (short) queryParams.getEndIndex();
        }
        req.eType = FactorIdMapper.toDdzType(queryParams.getFirstFieldId());

        return new MarketRequest(18, createBasicHqService(context, queryParams).createStockDDZ(req), req, queryParams, callback);
    }

    /**
     * Builds the futures name list request without a header. The array is sized by the stock count
     * and filled from the market list, each market narrowed to short.
     */
    static MarketRequest createFutureNameListRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HFutureNameListReq req = new HFutureNameListReq();
        req.vMarket = new short[queryParams.getStockCount()];
        List<Integer> stockMarkets = queryParams.getStockMarkets();
        for (int i = 0; i < stockMarkets.size(); i++) {
            int m = stockMarkets.get(i);
            req.vMarket[i] = (short) m;
        }
        return new MarketRequest(63, createHqService(context).createFutureNameList(req), req, queryParams, callback);
    }

    /**
     * Builds a block level request that always sends an empty block code array. QueryParams is
     * used only to pick the servant and to pass on to MarketRequest.
     */
    static MarketRequest createTsBlockLevelRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HTsBlockLevelReq req = new HTsBlockLevelReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        req.vBlockCode = new String[0];
        return new MarketRequest(72, createBasicHqService(context, queryParams).createTsBlockLevel(req), req, queryParams, callback);
    }

    /**
     * Builds the simple money flow rank request. The rank type is always 6, the stock type is
     * mapped like the market range elsewhere, and the count is copied unchecked.
     */
    static MarketRequest createMoneyFlowRankSimRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HMFRankSimReq req = new HMFRankSimReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        req.eRankType = 6;
        // 市场范围
        req.eStockType = FactorIdMapper.toBusinessType(queryParams.getFirstFieldId(), queryParams.getStockMarket(0));
        req.iNum = queryParams.getEndIndex();
        return new MarketRequest(28, createBasicHqService(context, queryParams).createMFRankSim(req), req, queryParams, callback);
    }

    /**
     * Builds an index registration for a single date, taken from the sort type. The push flag uses
     * the indicator-specific mapping.
     */
    static MarketRequest createRegIndexRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        RegIndexReq req = new RegIndexReq();
        // 请求头
        req.stHeader = FactorIdMapper.newIndicatorHeader(context);
        // 请求数据类型
        req.eBusType = 2;
        // 推送标志
        req.ePushFlag = FactorIdMapper.toIndexPushFlag(queryParams.getSortOrder());
        // 指标类型
        req.iType = FactorIdMapper.toIndexType(queryParams.getFirstFieldId());
        // 日期
        req.iDate = queryParams.getSortType();

        return new MarketRequest(47, createIndexDataService(context).createRegIndex(req), req, queryParams, callback);
    }

    static MarketRequest createDxjlRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HDxjlReq req = new HDxjlReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        // The count is sent negated. An end index of 20 sends -20, while 0 or less leaves iNumEx
        // at its default.
        if (queryParams.getEndIndex() > 0) {
            req.iNumEx = -queryParams.getEndIndex();
        }
        // The increase mode is always on, whatever QueryParams holds.
        req.IncreaseMode = true;

        // Markets are copied only when the list is non-empty; otherwise vMarket keeps its default
        // instead of becoming an empty array.
        if (queryParams.getStockMarkets().size() > 0) {
            req.vMarket = new short[queryParams.getStockMarkets().size()];
            List<Integer> stockMarkets = queryParams.getStockMarkets();
            for (int i = 0; i < stockMarkets.size(); i++) {
                int m = stockMarkets.get(i);
                req.vMarket[i] = (short) m;
            }
        }

        // 未指定类型时使用默认类型列表
        int[] ids = ColumnIds.ids;
        // For example, field ids [3, 4] replace the default list completely, while null or an
        // empty array keeps ColumnIds.ids.
        if (queryParams.getFieldIds() != null && queryParams.getFieldIds().length > 0) {
            ids = queryParams.getFieldIds();
        }
        // Each type id is narrowed to short, so ids above 32767 wrap.
        req.vType = new short[ids.length];
        for (int i = 0; i < ids.length; i++) {
            int m = ids[i];
            req.vType[i] = (short) m;
        }

        return new MarketRequest(58, createHqService(context).createDxjl(req), req, queryParams, callback);
    }

    /**
     * Builds the YY data request with both the header market and shtMarket taken from slot 0. The
     * per-stock list is built only when the first code is non-empty.
     */
    public static MarketRequest createYYDataRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HYYDataReq req = new HYYDataReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.shtMarket = (short) queryParams.getStockMarket(0);
        if (!TextUtils.isEmpty(queryParams.getStockCode(0))) {
            req.vStock = new HStockUnique[queryParams.getStockCount()];
            for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
                req.vStock[i] = new HStockUnique();
                req.vStock[i].shtSetcode = (short) queryParams.getStockMarket(i);
                req.vStock[i].sCode = queryParams.getStockCode(i);
            }
        }

        return new MarketRequest(56, createHqService(context).createYYData(req), req, queryParams, callback);
    }

    /**
     * Builds a single-stock AH request that carries only the header market and the code.
     */
    static MarketRequest createStockAHRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HStockAHReq req = new HStockAHReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);

        return new MarketRequest(24, createBasicHqService(context, queryParams).createStockAH(req), req, queryParams, callback);
    }

    /**
     * Builds the AH list request on the plain header. It uses the AH-specific sort column mapping
     * and short paging values, with the count set only when the end index is positive.
     */
    static MarketRequest createStockAHListRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HStockAHListReq req = new HStockAHListReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        // 起始编号
        req.shtStartxh = (short) queryParams.getBeginIndex();
        // 返回数据个数
        if (queryParams.getEndIndex() > 0) {
            req.shtWantNum = (short) queryParams.getEndIndex();
        }
        // 设置排序规则
        if (queryParams.getPeriod() > 0) {
            req.eColumn = FactorIdMapper.toAhSortColumn(queryParams.getPeriod());
            req.eSort = FactorIdMapper.toSortOrder(queryParams.getLimit());
        }

        return new MarketRequest(21, createBasicHqService(context, queryParams).createStockAHList(req), req, queryParams, callback);
    }

    /**
     * Builds a base info request with one entry per slot, each carrying its own market and code.
     */
    static MarketRequest createStockBaseInfoRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HStockBaseInfoReq req = new HStockBaseInfoReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        req.vStock = new HStockUnique[queryParams.getStockCount()];
        for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
            req.vStock[i] = new HStockUnique();
            req.vStock[i].shtSetcode = (short) queryParams.getStockMarket(i);
            req.vStock[i].sCode = queryParams.getStockCode(i);
        }

        return new MarketRequest(3, createBasicHqService(context, queryParams).createStockBaseInfo(req), req, queryParams, callback);
    }

    static MarketRequest createTransDataRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HTransDataReq req = new HTransDataReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        // The start position is always -1 and is never taken from the begin index. The count comes
        // from the end index without a check.
        req.iStatPos = -1;
        req.iWantNum = queryParams.getEndIndex();
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());

        return new MarketRequest(8, createBasicHqService(context, queryParams).createTransData(req), req, queryParams, callback);
    }

    /**
     * Builds the hot stock request. A negative begin index switches to random mode and leaves the
     * offset at its default. For example, -1 sets bRand, and 10 sends offset 10 with bRand unset.
     */
    static MarketRequest createHotStockRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HotStockReq req = new HotStockReq();
        req.stHeader = FactorIdMapper.newIndicatorHeader(context);
        int start = queryParams.getBeginIndex();
        if (start < 0) {
            req.bRand = true;
        } else {
            req.iOfst = start;
        }
        req.iWantNum = queryParams.getEndIndex();
        return new MarketRequest(71, createZNFactorService(context).createHotStock(req), req, queryParams, callback);
    }

    static MarketRequest createStockPoolPreviewRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        StockPoolPreviewBatchReq req = new StockPoolPreviewBatchReq();
        req.stHeader = FactorIdMapper.newIndicatorHeader(context);

        // Each field id becomes one type entry with the same fixed business type used by the other
        // indicator requests. Null field ids leave vType at its default.
        if (null != queryParams.getFieldIds()) {
            req.vType = new IndexBusTypeInfo[queryParams.getFieldIds().length];
            for (int i = 0; i < queryParams.getFieldIds().length; i++) {
                req.vType[i] = new IndexBusTypeInfo();
                req.vType[i].iType = FactorIdMapper.toIndexType(queryParams.getFieldIds()[i]);
                req.vType[i].eBusType = 2;
            }
        }

        // Preview type 1 sends an explicit stock list, and 0 sends none. The list mode needs at
        // least one slot with a non-empty first code.
        if (queryParams.getStockCount() > 0 && !TextUtils.isEmpty(queryParams.getStockCode(0))) {
            req.ePreviewType = 1;
            req.vStock = new String[queryParams.getStockCount()];
            for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
                // Each stock is encoded as market, a pipe, then code. For example, market 1 with
                // code X gives "1|X".
                req.vStock[i] = queryParams.getStockMarket(i) + "|" + queryParams.getStockCode(i);
            }
        } else {
            req.ePreviewType = 0;
        }

        return new MarketRequest(61, createIndexDataService(context).createStockPoolPreviewBatch(req), req, queryParams, callback);
    }

    /**
     * Builds the extended option quote request. It reuses several unrelated QueryParams flags:
     * delayed becomes iDelayFlag 1 or 0, paging-enabled becomes bRtMin, and the page offset
     * becomes the short shtType.
     */
    static MarketRequest createOptStockHqExRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        OptStockHqExReq req = new OptStockHqExReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        req.vStock = new HStockUnique[queryParams.getStockCount()];
        for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
            req.vStock[i] = new HStockUnique();
            req.vStock[i].shtSetcode = (short) queryParams.getStockMarket(i);
            req.vStock[i].sCode = queryParams.getStockCode(i);
        }

        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());
        req.iDelayFlag = queryParams.isDelayed() ? 1 : 0;
        // 是否返回集合竞价分时数据
        req.bAuction = queryParams.isIncludeSuspended();
        req.bRtMin = queryParams.isPagingEnabled();
        // 起始偏移量
        req.iStartPos = queryParams.getBeginIndex();
        req.shtType = (short) queryParams.getPageOffset();

        return new MarketRequest(26, createBasicHqService(context, queryParams).createOptStockHqEx(req), req, queryParams, callback);
    }

    /**
     * Builds a K-line request. The line type is mapped from the first field id, the level slot is
     * the adjustment mode, and same-unit output is always requested.
     */
    static MarketRequest createKLineDataRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HKLineDataReq req = new HKLineDataReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        req.shtStartxh = (short) queryParams.getBeginIndex();
        if (queryParams.getEndIndex() > 0) {
            req.shtWantNum = (short) queryParams.getEndIndex();
        }
        req.eLineType = FactorIdMapper.toKLineType(queryParams.getFirstFieldId());
        req.eQxMode = queryParams.getLevel();
        req.bSameUnit = true;
        if (queryParams.getSortType() > 0) {
            // The date gets four zero digits appended as a long. For example, a sort type of 5
            // becomes 50000. Zero or negative leaves lDate at its default.
            req.lDate = queryParams.getSortType() * 10000L;
        }
        // The response type is set to 1 only when indexing is enabled; otherwise it keeps its
        // default.
        if (queryParams.isIndexEnabled()) {
            req.shtTypeRsp = 1;
        }

        return new MarketRequest(12, createBasicHqService(context, queryParams).createKLineData(req), req, queryParams, callback);
    }

    /**
     * Builds a K-line-by-period request. Every stock entry gets the same start date, end date and
     * count from the page-size, page-index and end-index slots. Markets and codes are paired by
     * index over the market list length.
     */
    static MarketRequest createKLineByPeriodRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HKLineDataByPeriodReq req = new HKLineDataByPeriodReq();
        req.stHeader = FactorIdMapper.newHeader(context);

        List<Integer> stockMarkets = queryParams.getStockMarkets();
        List<String> stockCodes = queryParams.getStockCodes();
        int l = null == stockMarkets ? 0 : stockMarkets.size();
        if (l > 0) {
            req.vStockDatePeriod = new HStockDatePeriod[l];
            for (int i = 0; i < l; i++) {
                HStockDatePeriod hStockDatePeriod = new HStockDatePeriod();
                hStockDatePeriod.stStock = new HStockUnique(stockMarkets.get(i).shortValue(), stockCodes.get(i));
                hStockDatePeriod.iStartDate = queryParams.getPageSize();
                hStockDatePeriod.iEndDate = queryParams.getPageIndex();

                hStockDatePeriod.iNum = queryParams.getEndIndex();
                req.vStockDatePeriod[i] = hStockDatePeriod;
            }
        }
        // The line type is always 0 and the XRXD flag always false; neither is read from
        // QueryParams.
        req.eLineType = 0;
        req.bXRXDFlag = false;
        return new MarketRequest(69, createBasicHqService(context, queryParams).createKLineDataByPeriod(req), req, null, callback);
    }

    /**
     * Builds the snapshot request for the L1 snapshot service. The start time, end time and count
     * are fixed values and not taken from QueryParams; only the market and code vary.
     */
    static MarketRequest createHqSnapRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HHqSnapReq req = new HHqSnapReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        req.iStartTime = 91500;
        req.iEndTime = 92500;
        req.iWantNum = 500;

        return new MarketRequest(59, createSnapL1Service(context).createHqSnap(req), req, queryParams, callback);
    }

    /**
     * Builds a real-time minute request from the begin index, with the include-suspended flag
     * reused as the auction flag.
     */
    static MarketRequest createRtMinDataRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HRTMinDataReq req = new HRTMinDataReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        req.iStartPos = queryParams.getBeginIndex();
        req.bAuction = queryParams.isIncludeSuspended();

        return new MarketRequest(9, createBasicHqService(context, queryParams).createRTMinData(req), req, queryParams, callback);
    }

    /**
     * Like the other warrant builder, this one always builds the header for market 2, whatever the
     * stock's market is.
     */
    static MarketRequest createWarrantHkRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HWarrantHkReq req = new HWarrantHkReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, 2);
        req.sCode = queryParams.getStockCode(0);

        return new MarketRequest(29, createBasicHqService(context, queryParams).createWarrantHk(req), req, queryParams, callback);
    }

    /**
     * Builds the auction minute request through createHqService, so it never uses a cache key,
     * even though QueryParams is available.
     */
    static MarketRequest createRtminAuctionRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HRtminAuctionReq req = new HRtminAuctionReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.sCode = queryParams.getStockCode(0);
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());

        return new MarketRequest(73, createHqService(context).createRtminAuction(req), req, queryParams, callback);
    }

    /**
     * Builds a broker queue request for one stock. Market 0 goes both into the header and into the
     * stock's own setcode.
     */
    static MarketRequest createBrokerQueueRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HBrokerQueueReq req = new HBrokerQueueReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.stock = new HStockUnique();
        req.stock.shtSetcode = (short) queryParams.getStockMarket(0);
        req.stock.sCode = queryParams.getStockCode(0);
        req.ePushFlag = FactorIdMapper.toPushFlag(queryParams.getSortOrder());

        return new MarketRequest(20, createBasicHqService(context, queryParams).createBrokerQueue(req), req, queryParams, callback);
    }

    /**
     * Builds a block changes request on the index service. The event type is the raw first field
     * id, the block type is always 0, and each block asks for 3 lead stocks.
     */
    static MarketRequest createBlockChangesRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        BlockChangesReq req = new BlockChangesReq();
        req.stHeader = FactorIdMapper.newHeader(context);
        req.eType = queryParams.getFirstFieldId();
        req.iBlockType = 0;
        req.iBlkLeadStockNum = 3;
        req.iDate = queryParams.getSortType();
        req.iPos = queryParams.getBeginIndex();
        if (queryParams.getEndIndex() > 0) {
            req.iWantNum = queryParams.getEndIndex();
        }
        return new MarketRequest(43, createIndexService(context).createBlockChanges(req), req, queryParams, callback);
    }

    /**
     * Builds a DDE batch request with one entry per slot, each carrying its own market.
     */
    static MarketRequest createStockDDEBatchRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HStockDDEBatchReq req = new HStockDDEBatchReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.vStock = new HStockUnique[queryParams.getStockCount()];
        for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
            req.vStock[i] = new HStockUnique();
            req.vStock[i].shtSetcode = (short) queryParams.getStockMarket(i);
            req.vStock[i].sCode = queryParams.getStockCode(i);
        }

        return new MarketRequest(46, createHqService(context).createStockDDEBatch(req), req, queryParams, callback);
    }

    /**
     * Builds an FX data request. Its shape matches the YY request: market 0 for the header, and a
     * stock list only when the first code is non-empty.
     */
    public static MarketRequest createFXDataRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HFXDataReq req = new HFXDataReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.shtMarket = (short) queryParams.getStockMarket(0);
        if (!TextUtils.isEmpty(queryParams.getStockCode(0))) {
            req.vStock = new HStockUnique[queryParams.getStockCount()];
            for (int i = 0, size = queryParams.getStockCount(); i < size; i++) {
                req.vStock[i] = new HStockUnique();
                req.vStock[i].shtSetcode = (short) queryParams.getStockMarket(i);
                req.vStock[i].sCode = queryParams.getStockCode(i);
            }
        }
        return new MarketRequest(55, createHqService(context).createFXData(req), req, queryParams, callback);
    }

    /**
     * Builds the option chain request. The header market is converted through toOptionMarket,
     * while the underlying market is sent raw. The contract type is set only for a non-empty tag.
     */
    public static MarketRequest createOptionStockRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HOptionStockReq req = new HOptionStockReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, FactorIdMapper.toOptionMarket(queryParams.getStockMarket(0)));
        req.eHqData = FactorIdMapper.toHqDataType(queryParams.getFirstFieldId(), queryParams.getRightType());
        req.usUnderlyingMarket = queryParams.getStockMarket(0);
        req.sUnderlyingCode = queryParams.getStockCode(0);
        // 返回数个数
        if (queryParams.getEndIndex() > 0) {
            req.iWantNum = queryParams.getEndIndex();
        }
        // 设置排序规则
        if (queryParams.getPeriod() > 0) {
            req.eColumn = FactorIdMapper.toSortColumn(queryParams.getPeriod());
            req.eSort = FactorIdMapper.toSortOrder(queryParams.getLimit());
        }
        // 合约类型
        if (!TextUtils.isEmpty(queryParams.getTag())) {
            req.sContractType = queryParams.getTag();
        }
        return new MarketRequest(53, createHqService(context).createOptionStock(req), req, queryParams, callback);
    }

    /**
     * Builds the option underlying dictionary request. It is sized by the stock count and filled
     * from the market list without narrowing, since the field is an int array.
     */
    public static MarketRequest createOptionUnderlyingDictRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HOptionUnderlyingDictReq req = new HOptionUnderlyingDictReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, queryParams.getStockMarket(0));
        req.vecMarket = new int[queryParams.getStockCount()];
        List<Integer> stockMarkets = queryParams.getStockMarkets();
        for (int i = 0; i < stockMarkets.size(); i++) {
            int m = stockMarkets.get(i);
            req.vecMarket[i] = m;
        }
        return new MarketRequest(54, createHqService(context).createOptionUnderlyingDict(req), req, queryParams, callback);
    }

    /**
     * Builds the option base info request, which carries only a header for the converted option
     * market.
     */
    public static MarketRequest createOptionBaseInfoRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HOptionBaseInfoReq req = new HOptionBaseInfoReq();
        req.stHeader = FactorIdMapper.newMarketHeader(context, FactorIdMapper.toOptionMarket(queryParams.getStockMarket(0)));
        return new MarketRequest(52, createHqService(context).createOptionBaseInfo(req), req, queryParams, callback);
    }

    /**
     * Public entry to the quote service. Passing null params skips the cache-key step of the
     * servant lookup.
     */
    public static com.velrodor.taf.protocol.HQSys.HqService createHqService(Context context) {
        return createBasicHqService(context, null);
    }

    /**
     * Picks the servant name by taking the first non-empty value among the cache key, the debug
     * config and the environment config, falling back to "hq_basichq". A new stub is built on
     * every call.
     */
    private static com.velrodor.taf.protocol.HQSys.HqService createBasicHqService(Context context, QueryParams queryParams) {
        String servantName = null;
        // The cache key is used only when the params exist and caching is on. An empty key falls
        // through to the next source, just like null.
        if (queryParams != null && queryParams.isUseCache()) {
            servantName = queryParams.getCacheKey();
        }
        if (TextUtils.isEmpty(servantName)) {
            servantName = DebugConfig.getServantName(context);
        }
        if (TextUtils.isEmpty(servantName)) {
            servantName = EnvConfig.getHqServantName(context);
        }
        if (TextUtils.isEmpty(servantName)) {
            servantName = "hq_basichq";
        }
        return new com.velrodor.taf.protocol.HQSys.HqService(context, servantName);
    }

    /**
     * Uses the environment's index servant name when it is non-empty, else "ic_index"; a fresh
     * stub is made on every call.
     */
    private static com.velrodor.taf.protocol.HQSys.IndexService createIndexService(Context context) {
        String servantName = EnvConfig.getIndexServantName(context);
        if (!TextUtils.isEmpty(servantName)) {
            return new com.velrodor.taf.protocol.HQSys.IndexService(context, servantName);
        }
        return new com.velrodor.taf.protocol.HQSys.IndexService(context, "ic_index");
    }

    /**
     * The indicator API always uses one fixed servant name, with no config lookup, unlike the
     * quote and index services.
     */
    private static com.velrodor.taf.protocol.IndicatorSys.IndicatorApi createIndexDataService(Context context) {
        return new com.velrodor.taf.protocol.IndicatorSys.IndicatorApi(context, "index_data_app");
    }

    private static com.velrodor.taf.protocol.IndicatorSys.HotStockFactorApi createZNFactorService(Context context) {
        return new com.velrodor.taf.protocol.IndicatorSys.HotStockFactorApi(context, "index_zn_factor");
    }

    private static com.velrodor.taf.protocol.HQSys.SnapL1Service createSnapL1Service(Context context) {
        return new com.velrodor.taf.protocol.HQSys.SnapL1Service(context, "hq_snapL1");
    }

    private static com.velrodor.taf.protocol.HQSys.FactorQueryService createFactorQueryService(Context context) {
        return new com.velrodor.taf.protocol.HQSys.FactorQueryService(context, "factor_query");
    }

    private static com.velrodor.taf.protocol.HQExtend.ChipService createChipService(Context context) {
        return new com.velrodor.taf.protocol.HQExtend.ChipService(context, "hq_chip");
    }

    /**
     * Builds a factor query request with the factor header. It maps each field id to a factor
     * type, leaves vFactorType at its default when the ids are null, and takes the dates from the
     * page slots.
     */
    static MarketRequest createStockFactorRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        HStockFactorReq req = new HStockFactorReq();
        req.stHeader = FactorIdMapper.newFactorHeader(context);
        req.shtMarket = (short) queryParams.getStockMarket(0);
        req.strCode = queryParams.getStockCode(0);
        int[] ids = queryParams.getFieldIds();
        if (null != ids) {
            req.vFactorType = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                req.vFactorType[i] = FactorIdMapper.toFactorType(ids[i]);
            }
        }
        req.iStartDate = queryParams.getPageSize();
        req.iEndDate = queryParams.getPageIndex();

        return new MarketRequest(32, createFactorQueryService(context).createStockFactor(req), req, queryParams, callback);
    }

    /**
     * Uses the environment's stock-change servant name when it is non-empty, else "stock_anomaly".
     */
    private static com.velrodor.taf.protocol.HQExtend.AnomalyService createAnomalyService(Context context) {
        String servantName = EnvConfig.getStockChangeServantName(context);
        if (!TextUtils.isEmpty(servantName)) {
            return new com.velrodor.taf.protocol.HQExtend.AnomalyService(context, servantName);
        }
        return new com.velrodor.taf.protocol.HQExtend.AnomalyService(context, "stock_anomaly");
    }

    /**
     * Builds a latest data request for the anomaly service. It has no header, sends the raw first
     * field id as the type, and sets the count only when the end index is positive.
     */
    static MarketRequest createLatestDataRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        LatestDataReq req = new LatestDataReq();
        req.eType = queryParams.getFirstFieldId();
        if (queryParams.getEndIndex() > 0) {
            req.iWantNum = queryParams.getEndIndex();
        }
        return new MarketRequest(57, createAnomalyService(context).createLatestData(req), req, queryParams, callback);
    }

    /**
     * Builds a DXJL-by-date request that carries only a client-info block and a type mapped from
     * the first field id.
     */
    static MarketRequest createTypeDxjlByDateRequest(Context context, QueryParams queryParams, OrderCallback callback) {
        SGetDxjlByDateReq req = new SGetDxjlByDateReq();
        req.stClientInfo = FactorIdMapper.newClientInfo(context);
        req.eType = FactorIdMapper.toDxjlType(queryParams.getFirstFieldId());
        return new MarketRequest(17, createIndexService(context).createDxjlByDate(req), req, queryParams, callback);
    }
}

/*
 * Builds one Call2 request object per server method of a single servant, nine in all, each pairing
 * a caller-supplied request struct with a fixed method-name literal. The factory keeps only the
 * application context and servant name from its constructor and passes both, with the struct, into
 * each request it returns. Every request subclass has the same shape: putParams stores the struct
 * under "stReq", and parseResponse turns the reply WupDataMap into a small holder of an int code
 * plus the response struct read from "stRsp". Each factory call makes a new request object; the
 * factory caches nothing and keeps no reference to what it returns.
 */
package com.velrodor.taf.protocol.GarlaZo;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;
import wupcall.Call2;

/**
 * 复盘的请求工厂类
 */
public final class GarlaZoRequestFactory {

    /**
     * Application-level context, passed to every request this factory builds.
     */
    private final Context appContext;
    /**
     * Servant name shared by all nine requests built here; only the method literal differs between
     * them.
     */
    private final String servantName;

    public GarlaZoRequestFactory(final Context context, final String servantName) {
        // Keeping the application context instead of the caller's means a long-lived factory does
        // not keep an Activity or other short-lived context alive; a null context throws a
        // NullPointerException here.
        this.appContext = context.getApplicationContext();
        this.servantName = servantName;
    }

    /**
     * 按日期获取领先板块接口
     */
    public LeadBlkRequest leadBlk(FLeadBlkReq req) {
        // The request holds req itself, not a copy, so changes made to req before putParams runs
        // are what gets stored in the params.
        return new LeadBlkRequest(appContext, servantName, req);
    }

    /**
     * 领先板块接口返回结构体
     */
    public static final class LeadBlkResponse {
        /**
         * Status code filled in by parseResponse, with 0 given to the lookup as its default.
         */
        public final int code;
        public final FLeadBlkRsp rsp;

        public LeadBlkResponse(final int code, final FLeadBlkRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * The method literal passed to Call2 is written out by hand and is not tied to the factory
     * method name, so renaming leadBlk or this class does not change it.
     */
    public static final class LeadBlkRequest extends Call2<LeadBlkResponse> {

        private final FLeadBlkReq req;

        public LeadBlkRequest(final Context context, final String servantName, final FLeadBlkReq req) {
            super(context, servantName, "getLeadBlkByDate");
            this.req = req;
        }

        @Override
        public void putParams(final WupDataMap data) {
            // The struct goes into the map as is with no null check, so a null req passed to
            // leadBlk reaches the map as null.
            data.put("stReq", req);
        }

        @Override
        public LeadBlkResponse parseResponse(final WupDataMap data) {
            // Two lookups build the response: the int code with 0 as default, and the "stRsp"
            // struct with a newly built FLeadBlkRsp as default, so rsp is non-null whenever the
            // map falls back to that default.
            return new LeadBlkResponse(data.getInt("", 0), data.get("stRsp", new FLeadBlkRsp()));
        }
    }

    /**
     * 次新股接口
     */
    public SubNewStockRequest subNewStock(FSubNewStockReq req) {
        return new SubNewStockRequest(appContext, servantName, req);
    }

    /**
     * 次新股接口返回结构体
     */
    public static final class SubNewStockResponse {
        public final int code;
        public final FSubNewStockRsp rsp;

        public SubNewStockResponse(final int code, final FSubNewStockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class SubNewStockRequest extends Call2<SubNewStockResponse> {

        private final FSubNewStockReq req;

        public SubNewStockRequest(final Context context, final String servantName, final FSubNewStockReq req) {
            // Only the method literal and the struct types set this request apart from the others
            // in this factory.
            super(context, servantName, "getSubNewStock");
            this.req = req;
        }

        @Override
        public void putParams(final WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public SubNewStockResponse parseResponse(final WupDataMap data) {
            return new SubNewStockResponse(data.getInt("", 0), data.get("stRsp", new FSubNewStockRsp()));
        }
    }

    /**
     * 涨停模型股票接口
     */
    public ZTModelStockRequest ztModelStock(FZTModelStockReq req) {
        return new ZTModelStockRequest(appContext, servantName, req);
    }

    /**
     * 涨停模型股票接口返回结构体
     */
    public static final class ZTModelStockResponse {
        public final int code;
        public final FZTModelStockRsp rsp;

        public ZTModelStockResponse(final int code, final FZTModelStockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class ZTModelStockRequest extends Call2<ZTModelStockResponse> {

        private final FZTModelStockReq req;

        public ZTModelStockRequest(final Context context, final String servantName, final FZTModelStockReq req) {
            // Sends "getZTModelStock"; the trend variant below follows the same pattern with
            // "getZTTrendStock".
            super(context, servantName, "getZTModelStock");
            this.req = req;
        }

        @Override
        public void putParams(final WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public ZTModelStockResponse parseResponse(final WupDataMap data) {
            return new ZTModelStockResponse(data.getInt("", 0), data.get("stRsp", new FZTModelStockRsp()));
        }
    }

    /**
     * 涨停走势股票接口
     */
    public ZTTrendStockRequest ztTrendStock(FZTTrendStockReq req) {
        return new ZTTrendStockRequest(appContext, servantName, req);
    }

    /**
     * 涨停走势股票接口返回结构体
     */
    public static final class ZTTrendStockResponse {
        public final int code;
        public final FZTTrendStockRsp rsp;

        public ZTTrendStockResponse(final int code, final FZTTrendStockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class ZTTrendStockRequest extends Call2<ZTTrendStockResponse> {

        private final FZTTrendStockReq req;

        public ZTTrendStockRequest(final Context context, final String servantName, final FZTTrendStockReq req) {
            super(context, servantName, "getZTTrendStock");
            this.req = req;
        }

        @Override
        public void putParams(final WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public ZTTrendStockResponse parseResponse(final WupDataMap data) {
            return new ZTTrendStockResponse(data.getInt("", 0), data.get("stRsp", new FZTTrendStockRsp()));
        }
    }

    /**
     * 市场走势接口
     */
    public MarketTrendVecRequest marketTrend(FMarketTrendReq req) {
        // The factory method is named marketTrend, but the request class, the method literal
        // "marketTrendVec" and the reply struct FMarketTrendVecRsp all carry the Vec form, while
        // the input stays FMarketTrendReq.
        return new MarketTrendVecRequest(appContext, servantName, req);
    }

    /**
     * 市场走势接口返回结构体
     */
    public static final class MarketTrendVecResponse {
        public final int code;
        public final FMarketTrendVecRsp rsp;

        public MarketTrendVecResponse(final int code, final FMarketTrendVecRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class MarketTrendVecRequest extends Call2<MarketTrendVecResponse> {

        private final FMarketTrendReq req;

        public MarketTrendVecRequest(final Context context, final String servantName, final FMarketTrendReq req) {
            super(context, servantName, "marketTrendVec");
            this.req = req;
        }

        @Override
        public void putParams(final WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public MarketTrendVecResponse parseResponse(final WupDataMap data) {
            return new MarketTrendVecResponse(data.getInt("", 0), data.get("stRsp", new FMarketTrendVecRsp()));
        }
    }

    /**
     * 股池接口
     */
    public StockPoolRequest stockPool(FStockPoolReq req) {
        return new StockPoolRequest(appContext, servantName, req);
    }

    /**
     * 股池接口返回结构体
     */
    public static final class StockPoolResponse {
        public final int code;
        public final FStockPoolRsp rsp;

        public StockPoolResponse(final int code, final FStockPoolRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class StockPoolRequest extends Call2<StockPoolResponse> {

        private final FStockPoolReq req;

        public StockPoolRequest(final Context context, final String servantName, final FStockPoolReq req) {
            // The literal "stockPool" has no "get" prefix, unlike most literals here; it is sent
            // exactly as written.
            super(context, servantName, "stockPool");
            this.req = req;
        }

        @Override
        public void putParams(final WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public StockPoolResponse parseResponse(final WupDataMap data) {
            return new StockPoolResponse(data.getInt("", 0), data.get("stRsp", new FStockPoolRsp()));
        }
    }

    /**
     * 板块变动
     */
    public BlkChangesRequest blkChanges(FBlkChangesReq req) {
        return new BlkChangesRequest(appContext, servantName, req);
    }

    /**
     * 板块变动返回结构体
     */
    public static final class BlkChangesResponse {
        public final int code;
        public final FBlkChangesRsp rsp;

        public BlkChangesResponse(final int code, final FBlkChangesRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class BlkChangesRequest extends Call2<BlkChangesResponse> {

        private final FBlkChangesReq req;

        public BlkChangesRequest(final Context context, final String servantName, final FBlkChangesReq req) {
            // Literal "getBlkChanges" keeps the get prefix that the factory method blkChanges
            // drops.
            super(context, servantName, "getBlkChanges");
            this.req = req;
        }

        @Override
        public void putParams(final WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public BlkChangesResponse parseResponse(final WupDataMap data) {
            return new BlkChangesResponse(data.getInt("", 0), data.get("stRsp", new FBlkChangesRsp()));
        }
    }

    /**
     * 批量获取龙头股
     */
    public BatchSubDragonHeadStockRequest batchSubDragonHeadStock(FBatchSubDragonHeadStockReq req) {
        // The batch request's reply is parsed into DragonHeadStockResponse, which wraps an
        // FSubDragonHeadStockRsp rather than a batch-named struct.
        return new BatchSubDragonHeadStockRequest(appContext, servantName, req);
    }

    /**
     * 龙头股返回结构体
     */
    public static final class DragonHeadStockResponse {
        public final int code;
        public final FSubDragonHeadStockRsp rsp;

        public DragonHeadStockResponse(final int code, final FSubDragonHeadStockRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class BatchSubDragonHeadStockRequest extends Call2<DragonHeadStockResponse> {

        private final FBatchSubDragonHeadStockReq req;

        public BatchSubDragonHeadStockRequest(final Context context, final String servantName, final FBatchSubDragonHeadStockReq req) {
            super(context, servantName, "batchSubDragonHeadStock");
            this.req = req;
        }

        @Override
        public void putParams(final WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public DragonHeadStockResponse parseResponse(final WupDataMap data) {
            // The default for "stRsp" is the single-stock FSubDragonHeadStockRsp, matching the
            // type of the response field.
            return new DragonHeadStockResponse(data.getInt("", 0), data.get("stRsp", new FSubDragonHeadStockRsp()));
        }
    }

    /**
     * 历史因子数据
     */
    public HisFactorRequest hisFactor(final FHisFactorReq req) {
        return new HisFactorRequest(appContext, servantName, req);
    }
    /**
     * 历史因子数据返回结构体
     */
    public static final class HisFactorResponse {
        public final int code;

        public final FHisFactorRsp rsp;

        public HisFactorResponse(final int code, final FHisFactorRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class HisFactorRequest extends Call2<HisFactorResponse> {
        private final FHisFactorReq req;

        public HisFactorRequest(Context context, String servantName, FHisFactorReq req) {
            // Literal "getHisFactorData" adds a Data suffix that the factory method hisFactor does
            // not have.
            super(context, servantName, "getHisFactorData");
            this.req = req;
        }

        @Override
        public void putParams(final WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public HisFactorResponse parseResponse(final WupDataMap data) {
            // Java evaluates both arguments before the call, so a new FHisFactorRsp is built on
            // every parse even when "stRsp" is present in the map.
            return new HisFactorResponse(data.getInt("", 0), data.get("stRsp", new FHisFactorRsp()));
        }
    }
}

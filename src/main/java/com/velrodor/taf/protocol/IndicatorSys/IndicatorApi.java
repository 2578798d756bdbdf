/*
 * Builds client-side calls for six indicator functions of one servant: stock pool previews, pool,
 * index and stock-index registration (single and batch), and a heartbeat. The API object stores an
 * application context and servant name, and each create method wraps them with the caller's
 * request in a new Call2 task. Every task writes its request under "stReq" and names its remote
 * function in the super constructor. In parseResponse it reads an int return code and, except for
 * the heartbeat, a response struct under "stRsp". It wraps both in a result that keeps them as
 * public fields and also forwards them to an IndicatorAgent response superclass.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

public final class IndicatorApi {
    private final Context appContext;
    private final String servant;

    public IndicatorApi(Context context, String servant) {
        // Keeping the application context lets tasks outlive the screen that built this API
        // without holding it; a null context throws a NullPointerException here.
        this.appContext = context.getApplicationContext();
        this.servant = servant;
    }

    /**
     * A new task is returned for every call and the request is held by reference, not copied.
     */
    public StockPoolPreviewBatchTask createStockPoolPreviewBatch(StockPoolPreviewBatchReq req) {
        return new StockPoolPreviewBatchTask(appContext, servant, req);
    }

    /**
     * The return code and response are stored twice: as the final fields here and through the
     * superclass constructor.
     */
    public final static class StockPoolPreviewBatchResult extends IndicatorAgent.StockPoolPreviewListResponse {
        public final int iRet;
        public final StockPoolPreviewBatchRsp rsp;

        public StockPoolPreviewBatchResult(int iRet, StockPoolPreviewBatchRsp rsp) {
            super(iRet, rsp);
            this.iRet = iRet;
            this.rsp = rsp;
        }
    }
    public final static class StockPoolPreviewBatchTask extends Call2<StockPoolPreviewBatchResult> {
        private final StockPoolPreviewBatchReq req;

        public StockPoolPreviewBatchTask(Context context, String servant, StockPoolPreviewBatchReq req) {
            super(context, servant, "stockPoolPreviewBatch");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public StockPoolPreviewBatchResult parseResponse(WupDataMap map) {
            // Each parse passes 0 and a newly built response struct as the default arguments, so
            // every call gets its own default object rather than a shared one.
            return new StockPoolPreviewBatchResult(map.getInt("", 0), map.get("stRsp", new StockPoolPreviewBatchRsp()));
        }
    }

    public RegPoolTask createRegPool(RegPoolReq req) {
        return new RegPoolTask(appContext, servant, req);
    }

    public final static class RegPoolResult extends IndicatorAgent.RegPoolResponse {
        public final int iRet;
        public final RegPoolRsp rsp;

        public RegPoolResult(int iRet, RegPoolRsp rsp) {
            super(iRet, rsp);
            this.iRet = iRet;
            this.rsp = rsp;
        }
    }
    public final static class RegPoolTask extends Call2<RegPoolResult> {
        private final RegPoolReq req;

        public RegPoolTask(Context context, String servant, RegPoolReq req) {
            super(context, servant, "regPool");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public RegPoolResult parseResponse(WupDataMap map) {
            return new RegPoolResult(map.getInt("", 0), map.get("stRsp", new RegPoolRsp()));
        }
    }

    public RegIndexTask createRegIndex(RegIndexReq req) {
        return new RegIndexTask(appContext, servant, req);
    }

    /**
     * Unlike the other results, the payload type is IndexSerialData rather than a matching Rsp
     * class.
     */
    public final static class RegIndexResult extends IndicatorAgent.IndexStockListRegResponse {
        public final int iRet;
        public final IndexSerialData rsp;

        public RegIndexResult(int iRet, IndexSerialData rsp) {
            super(iRet, rsp);
            this.iRet = iRet;
            this.rsp = rsp;
        }
    }
    public final static class RegIndexTask extends Call2<RegIndexResult> {
        private final RegIndexReq req;

        public RegIndexTask(Context context, String servant, RegIndexReq req) {
            super(context, servant, "regIndex");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public RegIndexResult parseResponse(WupDataMap map) {
            // The "stRsp" entry is decoded as IndexSerialData, the same type RegIndexResult
            // expects.
            return new RegIndexResult(map.getInt("", 0), map.get("stRsp", new IndexSerialData()));
        }
    }

    public HeartBeatTask createHeartBeat(IndexHeartReq req) {
        return new HeartBeatTask(appContext, servant, req);
    }

    /**
     * This result carries only the return code; the heartbeat reply has no response struct.
     */
    public final static class HeartBeatResult extends IndicatorAgent.HeartBeatResponse {
        public final int iRet;

        public HeartBeatResult(int iRet) {
            super(iRet);
            this.iRet = iRet;
        }
    }
    public final static class HeartBeatTask extends Call2<HeartBeatResult> {
        private final IndexHeartReq req;

        public HeartBeatTask(Context context, String servant, IndexHeartReq req) {
            super(context, servant, "heartBeat");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public HeartBeatResult parseResponse(WupDataMap map) {
            // Only the return code is read; any other entries in the reply map are ignored.
            return new HeartBeatResult(map.getInt("", 0));
        }
    }

    public RegStockIndexBatchTask createRegStockIndexBatch(RegStockIndexBatchReq req) {
        return new RegStockIndexBatchTask(appContext, servant, req);
    }

    public final static class RegStockIndexBatchResult extends IndicatorAgent.BatchStockIndexResponse {
        public final int iRet;
        public final RegStockIndexBatchRsp rsp;

        public RegStockIndexBatchResult(int iRet, RegStockIndexBatchRsp rsp) {
            super(iRet, rsp);
            this.iRet = iRet;
            this.rsp = rsp;
        }
    }
    public final static class RegStockIndexBatchTask extends Call2<RegStockIndexBatchResult> {
        private final RegStockIndexBatchReq req;

        public RegStockIndexBatchTask(Context context, String servant, RegStockIndexBatchReq req) {
            super(context, servant, "regStockIndexBatch");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public RegStockIndexBatchResult parseResponse(WupDataMap map) {
            return new RegStockIndexBatchResult(map.getInt("", 0), map.get("stRsp", new RegStockIndexBatchRsp()));
        }
    }

    public RegStockIndexTask createRegStockIndex(RegStockIndexReq req) {
        return new RegStockIndexTask(appContext, servant, req);
    }

    /**
     * Like RegIndexResult, the payload is a data struct, StockIndexData, rather than a matching
     * Rsp class.
     */
    public final static class RegStockIndexResult extends IndicatorAgent.StockIndexRegResponse {
        public final int iRet;
        public final StockIndexData rsp;

        public RegStockIndexResult(int iRet, StockIndexData rsp) {
            super(iRet, rsp);
            this.iRet = iRet;
            this.rsp = rsp;
        }
    }
    public final static class RegStockIndexTask extends Call2<RegStockIndexResult> {
        private final RegStockIndexReq req;

        public RegStockIndexTask(Context context, String servant, RegStockIndexReq req) {
            super(context, servant, "regStockIndex");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public RegStockIndexResult parseResponse(WupDataMap map) {
            // An empty StockIndexData is supplied as the default argument for the "stRsp" lookup.
            return new RegStockIndexResult(map.getInt("", 0), map.get("stRsp", new StockIndexData()));
        }
    }
}

/*
 * Builds client-side calls for three remote functions of one servant: a hot-stock list and single
 * and batch factor queries. The API object keeps an application context and the servant name and
 * hands both, with the caller's request, to a new task for each call. Each task extends Call2 and
 * names its remote function in the super constructor. It places its request under "stReq" in
 * fillRequest and turns the reply map into a result object in parseResponse. Each result stores
 * the return code and response struct as public fields and also passes both to its
 * StockFactorAgent superclass.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

public final class HotStockFactorApi {
    private final Context appContext;
    private final String servant;

    public HotStockFactorApi(Context context, String servant) {
        // The application context is kept instead of the given one, so tasks created later do not
        // hold on to an Activity; a null context fails here with a NullPointerException.
        this.appContext = context.getApplicationContext();
        this.servant = servant;
    }

    /**
     * Each call returns a new task bound to the stored context and servant; the request is held by
     * reference, so changing it before the task is used changes what is put into the map.
     */
    public HotStockTask createHotStock(HotStockReq req) {
        return new HotStockTask(appContext, servant, req);
    }

    public final static class HotStockResult extends StockFactorAgent.HotStockListResponse {
        public final int iRet;
        public final HotStockRsp rsp;

        public HotStockResult(int iRet, HotStockRsp rsp) {
            super(iRet, rsp);
            this.iRet = iRet;
            this.rsp = rsp;
        }
    }
    public final static class HotStockTask extends Call2<HotStockResult> {
        private final HotStockReq req;

        public HotStockTask(Context context, String servant, HotStockReq req) {
            // The third argument is the remote function name this task invokes on the servant.
            super(context, servant, "getHotStock");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public HotStockResult parseResponse(WupDataMap map) {
            // The return code and the "stRsp" entry are read with 0 and a freshly built
            // HotStockRsp supplied as the default arguments.
            return new HotStockResult(map.getInt("", 0), map.get("stRsp", new HotStockRsp()));
        }
    }

    public StkZNFactorTask createStkZNFactor(StkZNFactorReq req) {
        return new StkZNFactorTask(appContext, servant, req);
    }

    public final static class StkZNFactorResult extends StockFactorAgent.ZNFactorResponse {
        public final int iRet;
        public final StkZNFactorRsp rsp;

        public StkZNFactorResult(int iRet, StkZNFactorRsp rsp) {
            super(iRet, rsp);
            this.iRet = iRet;
            this.rsp = rsp;
        }
    }
    public final static class StkZNFactorTask extends Call2<StkZNFactorResult> {
        private final StkZNFactorReq req;

        public StkZNFactorTask(Context context, String servant, StkZNFactorReq req) {
            super(context, servant, "stockZNFactor");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public StkZNFactorResult parseResponse(WupDataMap map) {
            // The response is looked up under "stRsq", with a new empty StkZNFactorRsp supplied as
            // the default argument.
            return new StkZNFactorResult(map.getInt("", 0), map.get("stRsq", new StkZNFactorRsp()));
        }
    }

    public StkZNFactorBatchTask createStkZNFactorBatch(StkZNFactorBatchReq req) {
        return new StkZNFactorBatchTask(appContext, servant, req);
    }

    public final static class StkZNFactorBatchResult extends StockFactorAgent.ZNFactorBatchResponse {
        public final int iRet;
        public final StkZNFactorBatchRsp rsp;

        public StkZNFactorBatchResult(int iRet, StkZNFactorBatchRsp rsp) {
            super(iRet, rsp);
            this.iRet = iRet;
            this.rsp = rsp;
        }
    }
    public final static class StkZNFactorBatchTask extends Call2<StkZNFactorBatchResult> {
        private final StkZNFactorBatchReq req;

        public StkZNFactorBatchTask(Context context, String servant, StkZNFactorBatchReq req) {
            super(context, servant, "stockZNFactorBatch");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public StkZNFactorBatchResult parseResponse(WupDataMap map) {
            // Uses the same "stRsq" key as the single-stock factor task, with an empty
            // StkZNFactorBatchRsp as the supplied default.
            return new StkZNFactorBatchResult(map.getInt("", 0), map.get("stRsq", new StkZNFactorBatchRsp()));
        }
    }
}

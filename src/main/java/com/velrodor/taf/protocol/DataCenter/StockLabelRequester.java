/*
 * Builds calls for the "getStockLabel" name. The requester holds an application context and key,
 * and each createStockLabelTask call returns a new StockLabelTask carrying one StockLabelReq. The
 * task sends that request under "req". It reads the reply into a StockLabelResult, whose code
 * comes from an int read with default 0 and whose rsp is the "rsp" entry.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;
import wupcall.Call2;

/**
 * 个股标签请求类
 */
public final class StockLabelRequester {

    private final Context context;
    private final String key;

    public StockLabelRequester(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
    }

    /**
     * 创建个股标签请求任务
     * @param req 请求
     */
    public StockLabelTask createStockLabelTask(StockLabelReq req) {
        // Each call makes a separate task; nothing here reuses or caches earlier tasks.
        return new StockLabelTask(context, key, req);
    }

    /**
     * 个股标签请求
     */
    public static final class StockLabelTask extends Call2<StockLabelResult> {

        private final StockLabelReq request;

        public StockLabelTask(Context context, String key, StockLabelReq req) {
            super(context, key, "getStockLabel");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public StockLabelResult readResponse(WupDataMap wupDataMap) {
            return new StockLabelResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new StockLabelRsp()));
        }
    }

    /**
     * 个股标签响应
     */
    public static final class StockLabelResult {
        public final int code;
        public final StockLabelRsp rsp;

        public StockLabelResult(int code, StockLabelRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

}

/*
 * Each nested holder is immutable: the constructor sets final fields once, and there are no
 * setters.
 */
package com.velrodor.taf.protocol.IndicatorSys;

/**
 * Results of the indicator servant's calls: the return code and the body. The results of
 * {@link IndicatorApi}'s tasks are these responses under the names of the results.
 */
public class IndicatorAgent {
    /**
     * Pairs a return code with a StockIndexData body. Neither value is checked, so a null body is
     * stored as given.
     */
    public static class StockIndexRegResponse {
        public final int _ret;
        public final StockIndexData body;

        public StockIndexRegResponse(int _ret, StockIndexData body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class StockPoolPreviewListResponse {
        public final int _ret;
        public final StockPoolPreviewBatchRsp body;

        public StockPoolPreviewListResponse(int _ret, StockPoolPreviewBatchRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class BatchStockIndexResponse {
        public final int _ret;
        public final RegStockIndexBatchRsp body;

        public BatchStockIndexResponse(int _ret, RegStockIndexBatchRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * The only holder without a body: a heartbeat result carries just the return code.
     */
    public static class HeartBeatResponse {
        public final int _ret;

        public HeartBeatResponse(int _ret) {
            this._ret = _ret;
        }
    }

    public static class IndexStockListRegResponse {
        public final int _ret;
        public final IndexSerialData body;

        public IndexStockListRegResponse(int _ret, IndexSerialData body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Pairs a return code with the RegPoolRsp decoded for it. That type's vData array may itself
     * be null when its tag is absent.
     */
    public static class RegPoolResponse {
        public final int _ret;
        public final RegPoolRsp body;

        public RegPoolResponse(int _ret, RegPoolRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }
}

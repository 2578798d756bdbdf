package com.velrodor.taf.protocol.IndicatorSys;

/**
 * Results of the stock factor servant's calls: the return code and the body. The results of
 * {@link HotStockFactorApi}'s tasks are these responses under the names of the results.
 */
public class StockFactorAgent {
    public static class HotStockListResponse {
        public final int _ret;
        public final HotStockRsp body;

        public HotStockListResponse(int _ret, HotStockRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class ZNFactorBatchResponse {
        public final int _ret;
        public final StkZNFactorBatchRsp body;

        public ZNFactorBatchResponse(int _ret, StkZNFactorBatchRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class ZNFactorResponse {
        public final int _ret;
        public final StkZNFactorRsp body;

        public ZNFactorResponse(int _ret, StkZNFactorRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }
}

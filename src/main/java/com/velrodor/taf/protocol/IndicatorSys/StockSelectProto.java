package com.velrodor.taf.protocol.IndicatorSys;

/**
 * The stock factor results under their own names.
 */
public final class StockSelectProto {
    private StockSelectProto() {
    }

    public static final class HotStockResult extends StockFactorAgent.HotStockListResponse {
        public HotStockResult(int _ret, HotStockRsp body) {
            super(_ret, body);
        }
    }

    public static final class StkZNFactorBatchResult extends StockFactorAgent.ZNFactorBatchResponse {
        public StkZNFactorBatchResult(int _ret, StkZNFactorBatchRsp body) {
            super(_ret, body);
        }
    }

    public static final class StkZNFactorResult extends StockFactorAgent.ZNFactorResponse {
        public StkZNFactorResult(int _ret, StkZNFactorRsp body) {
            super(_ret, body);
        }
    }
}

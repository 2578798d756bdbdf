package com.velrodor.taf.protocol.IndicatorSys;

/**
 * The indicator results under their own names, each one an {@link IndicatorAgent} result.
 */
public final class IndexProto {
    private IndexProto() {
    }

    public static final class RegStockIndexResult extends IndicatorAgent.StockIndexRegResponse {
        public RegStockIndexResult(int _ret, StockIndexData body) {
            super(_ret, body);
        }
    }

    public static final class StockPoolPreviewBatchResult extends IndicatorAgent.StockPoolPreviewListResponse {
        public StockPoolPreviewBatchResult(int _ret, StockPoolPreviewBatchRsp body) {
            super(_ret, body);
        }
    }

    public static final class RegStockIndexBatchResult extends IndicatorAgent.BatchStockIndexResponse {
        public RegStockIndexBatchResult(int _ret, RegStockIndexBatchRsp body) {
            super(_ret, body);
        }
    }

    public static final class HeartBeatResult extends IndicatorAgent.HeartBeatResponse {
        public HeartBeatResult(int _ret) {
            super(_ret);
        }
    }

    public static final class RegIndexResult extends IndicatorAgent.IndexStockListRegResponse {
        public RegIndexResult(int _ret, IndexSerialData body) {
            super(_ret, body);
        }
    }

    public static final class RegPoolResult extends IndicatorAgent.RegPoolResponse {
        public RegPoolResult(int _ret, RegPoolRsp body) {
            super(_ret, body);
        }
    }
}

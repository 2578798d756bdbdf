/*
 * Names result types by extending response holders from IndexAgent and IndicatorAgent. Each nested
 * class adds no state; its constructor passes the return code and body straight to its parent. One
 * class per body type keeps results distinct, for example StockPoolAdjustData pairs an int code
 * with a StockAdjustmentRsp.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.IndicatorSys.IndicatorAgent;
import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewBatchRsp;

/**
 * The results of {@link IndexService}'s calls.
 */
public final class StockPoolProto {
    /**
     * Private constructor: the class serves only as a namespace for its nested types and is never
     * instantiated.
     */
    private StockPoolProto() {
    }

    /**
     * Adds nothing to IndexAgent.StockIndexResponse; the int code and SGetIndexByIntervalRsp body
     * go to super unchanged.
     */
    public static final class StockIndexRsp extends IndexAgent.StockIndexResponse {
        public StockIndexRsp(int _ret, SGetIndexByIntervalRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockPoolAdjustData extends IndexAgent.StockPoolAdjustResponse {
        public StockPoolAdjustData(int _ret, StockAdjustmentRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockPoolStatDataRsp extends IndexAgent.StockPoolStatResponse {
        public StockPoolStatDataRsp(int _ret, SGetIndexByDateRsp body) {
            super(_ret, body);
        }
    }

    public static final class StockIndexListRsp extends IndexAgent.IndexStockListResponse {
        public StockIndexListRsp(int _ret, SIndexListRsp body) {
            super(_ret, body);
        }
    }

    public static final class GNNSubjectChangeDataRsp extends IndexAgent.GNNSubjectChangeResponse {
        public GNNSubjectChangeDataRsp(int _ret, BlockChangesRsp body) {
            super(_ret, body);
        }
    }

    public static final class L2DynamicDataRsp extends IndexAgent.L2DynamicResponse {
        public L2DynamicDataRsp(int _ret, SGetL2DynamicRsp body) {
            super(_ret, body);
        }
    }

    public static final class L2PoolRsp extends IndexAgent.L2PoolResponse {
        public L2PoolRsp(int _ret, SGetDxjlByDateRsp body) {
            super(_ret, body);
        }
    }

    /**
     * Unlike the classes above, the parent is IndicatorAgent.StockPoolPreviewListResponse, which
     * stores _ret and body as final fields with no null check.
     */
    public static final class StockPoolPreviewList extends IndicatorAgent.StockPoolPreviewListResponse {
        public StockPoolPreviewList(int _ret, StockPoolPreviewBatchRsp body) {
            super(_ret, body);
        }
    }
}

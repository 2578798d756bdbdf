/*
 * Eight static nested holders, each with two final fields set once in its constructor: the int
 * _ret and a body of one answer struct type. None of them checks its arguments, so a null body or
 * any code passes through unchanged, and none has any method besides its constructor.
 */
package com.velrodor.taf.protocol.HQSys;

/**
 * Results of the index servant's calls: the return code and the body (null when the answer has
 * none). {@link StockPoolProto} holds them under the names the calls return.
 */
public class IndexAgent {
    public static class StockIndexResponse {
        public final int _ret;
        public final SGetIndexByIntervalRsp body;

        public StockIndexResponse(int _ret, SGetIndexByIntervalRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class StockPoolAdjustResponse {
        public final int _ret;
        public final StockAdjustmentRsp body;

        public StockPoolAdjustResponse(int _ret, StockAdjustmentRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * StockPoolStatResponse carries the by-date body SGetIndexByDateRsp, while StockIndexResponse
     * carries the by-interval one; the two are easy to swap.
     */
    public static class StockPoolStatResponse {
        public final int _ret;
        public final SGetIndexByDateRsp body;

        public StockPoolStatResponse(int _ret, SGetIndexByDateRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class IndexStockListResponse {
        public final int _ret;
        public final SIndexListRsp body;

        public IndexStockListResponse(int _ret, SIndexListRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * Both GNN holders carry block structs: this one BlockChangesRsp, the later one LeadBlockRsp.
     */
    public static class GNNSubjectChangeResponse {
        public final int _ret;
        public final BlockChangesRsp body;

        public GNNSubjectChangeResponse(int _ret, BlockChangesRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class L2DynamicResponse {
        public final int _ret;
        public final SGetL2DynamicRsp body;

        public L2DynamicResponse(int _ret, SGetL2DynamicRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    /**
     * L2PoolResponse carries SGetDxjlByDateRsp, unlike L2DynamicResponse above, whose body is
     * SGetL2DynamicRsp.
     */
    public static class L2PoolResponse {
        public final int _ret;
        public final SGetDxjlByDateRsp body;

        public L2PoolResponse(int _ret, SGetDxjlByDateRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }

    public static class GNNLeadSubjectResponse {
        public final int _ret;
        public final LeadBlockRsp body;

        public GNNLeadSubjectResponse(int _ret, LeadBlockRsp body) {
            this._ret = _ret;
            this.body = body;
        }
    }
}

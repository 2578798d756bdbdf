/*
 * Builds one remote call per operation of an index servant. Each create method wraps its request
 * in a new HqTask that carries the stored context, the servant name and a fixed function name. It
 * overrides readResponse to turn the returned WupDataMap into a typed StockPoolProto result. Every
 * result pairs code(map) with body(map, fresh), where fresh is a new, empty response struct of the
 * kind that function answers with. The service holds only its two final fields, so one instance
 * can serve any number of create calls.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.protocol.IndicatorSys.StockPoolPreviewBatchRsp;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the index servant (ic_index by default).
 */
public final class IndexService {
    /**
     * Handed unchanged to every HqTask this service builds.
     */
    private final Context context;
    /**
     * Servant name given to every task; the constructor stores it without any check, so a null or
     * empty name reaches each task as it is.
     */
    private final String servant;

    public IndexService(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * The function name string (here "indexByInterval") picks the remote operation. It must match
     * the servant's operation name exactly; a typo still compiles but calls the wrong or no
     * operation.
     */
    public Call2<StockPoolProto.StockIndexRsp> createIndexByInterval(SGetIndexByIntervalReq req) {
        return new HqTask<StockPoolProto.StockIndexRsp>(context, servant, "indexByInterval", req) {
            @Override
            public StockPoolProto.StockIndexRsp readResponse(WupDataMap map) {
                // A new SGetIndexByIntervalRsp is built for each response decoded, so no decode
                // starts from a struct left over from an earlier call.
                return new StockPoolProto.StockIndexRsp(code(map), body(map, new SGetIndexByIntervalRsp()));
            }
        };
    }

    public Call2<StockPoolProto.StockPoolAdjustData> createStockAdjustment(StockAdjustmentReq req) {
        return new HqTask<StockPoolProto.StockPoolAdjustData>(context, servant, "stockAdjustment", req) {
            @Override
            public StockPoolProto.StockPoolAdjustData readResponse(WupDataMap map) {
                return new StockPoolProto.StockPoolAdjustData(code(map), body(map, new StockAdjustmentRsp()));
            }
        };
    }

    /**
     * createIndexByDate and createIndexByDateQuery take the same SGetIndexByDateReq but call
     * different functions and decode into different bodies. This one uses SGetIndexByDateRsp
     * wrapped as StockPoolStatDataRsp; the query variant uses SIndexListRsp wrapped as
     * StockIndexListRsp.
     */
    public Call2<StockPoolProto.StockPoolStatDataRsp> createIndexByDate(SGetIndexByDateReq req) {
        return new HqTask<StockPoolProto.StockPoolStatDataRsp>(context, servant, "indexByDate", req) {
            @Override
            public StockPoolProto.StockPoolStatDataRsp readResponse(WupDataMap map) {
                return new StockPoolProto.StockPoolStatDataRsp(code(map), body(map, new SGetIndexByDateRsp()));
            }
        };
    }

    public Call2<StockPoolProto.StockIndexListRsp> createIndexByDateQuery(SGetIndexByDateReq req) {
        return new HqTask<StockPoolProto.StockIndexListRsp>(context, servant, "indexByDateQuery", req) {
            @Override
            public StockPoolProto.StockIndexListRsp readResponse(WupDataMap map) {
                return new StockPoolProto.StockIndexListRsp(code(map), body(map, new SIndexListRsp()));
            }
        };
    }

    public Call2<StockPoolProto.GNNSubjectChangeDataRsp> createBlockChanges(BlockChangesReq req) {
        return new HqTask<StockPoolProto.GNNSubjectChangeDataRsp>(context, servant, "blockChanges", req) {
            @Override
            public StockPoolProto.GNNSubjectChangeDataRsp readResponse(WupDataMap map) {
                return new StockPoolProto.GNNSubjectChangeDataRsp(code(map), body(map, new BlockChangesRsp()));
            }
        };
    }

    /**
     * Request and body types go in pairs per function: SGetL2DynamicReq is sent, SGetL2DynamicRsp
     * is filled from the answer.
     */
    public Call2<StockPoolProto.L2DynamicDataRsp> createL2Dynamic(SGetL2DynamicReq req) {
        return new HqTask<StockPoolProto.L2DynamicDataRsp>(context, servant, "l2Dynamic", req) {
            @Override
            public StockPoolProto.L2DynamicDataRsp readResponse(WupDataMap map) {
                return new StockPoolProto.L2DynamicDataRsp(code(map), body(map, new SGetL2DynamicRsp()));
            }
        };
    }

    public Call2<StockPoolProto.L2PoolRsp> createDxjlByDate(SGetDxjlByDateReq req) {
        return new HqTask<StockPoolProto.L2PoolRsp>(context, servant, "dxjlByDate", req) {
            @Override
            public StockPoolProto.L2PoolRsp readResponse(WupDataMap map) {
                return new StockPoolProto.L2PoolRsp(code(map), body(map, new SGetDxjlByDateRsp()));
            }
        };
    }

    public Call2<StockPoolProto.StockPoolPreviewList> createLeadBlock(LeadBlockReq req) {
        return new HqTask<StockPoolProto.StockPoolPreviewList>(context, servant, "leadBlock", req) {
            @Override
            public StockPoolProto.StockPoolPreviewList readResponse(WupDataMap map) {
                return new StockPoolProto.StockPoolPreviewList(code(map), body(map, new StockPoolPreviewBatchRsp()));
            }
        };
    }
}

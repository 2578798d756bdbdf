/*
 * Builds one call object per alarm-subscription function. Each method wraps the request in an
 * anonymous HqTask named with the function string, and readResponse pairs code(map) with a fresh
 * response struct passed to body(map, ...). The result types are immutable holders of that code
 * and response. Each client's tasks share the one context and servant given to the constructor.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the price alarm servant: the user's alarm subscriptions.
 */
public final class HQSysClient {
    /**
     * Set once in the constructor and passed to every task this client creates.
     */
    private final Context context;
    private final String servant;

    public HQSysClient(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * Each invocation returns a new task object; the function name is a plain string, so a
     * misspelling is not caught at compile time.
     */
    public Call2<HQSysClient.GetUserSubResult> getUserSub(HGetUserSubReq req) {
        return new HqTask<HQSysClient.GetUserSubResult>(context, servant, "getUserSub", req) {
            @Override
            public HQSysClient.GetUserSubResult readResponse(WupDataMap map) {
                // A new HGetUserSubRsp is created on each readResponse, so results from separate
                // calls never share a response object.
                return new HQSysClient.GetUserSubResult(code(map), body(map, new HGetUserSubRsp()));
            }
        };
    }

    /**
     * Same pattern as getUserSub, with "getUserStockSub" as the function name and
     * HGetUserStockSubRsp as the response type.
     */
    public Call2<HQSysClient.GetUserStockSubResult> getUserStockSub(HGetUserStockSubReq req) {
        return new HqTask<HQSysClient.GetUserStockSubResult>(context, servant, "getUserStockSub", req) {
            @Override
            public HQSysClient.GetUserStockSubResult readResponse(WupDataMap map) {
                return new HQSysClient.GetUserStockSubResult(code(map), body(map, new HGetUserStockSubRsp()));
            }
        };
    }

    /**
     * Same pattern again for "batchDelSub", with HBatchDelSubRsp as the response.
     */
    public Call2<HQSysClient.BatchDelSubResult> batchDelSub(HBatchDelSubReq req) {
        return new HqTask<HQSysClient.BatchDelSubResult>(context, servant, "batchDelSub", req) {
            @Override
            public HQSysClient.BatchDelSubResult readResponse(WupDataMap map) {
                return new HQSysClient.BatchDelSubResult(code(map), body(map, new HBatchDelSubRsp()));
            }
        };
    }

    /**
     * Same pattern for "subAlarmEx", with HSubAlarmExRsp as the response.
     */
    public Call2<HQSysClient.SubAlarmExResult> subAlarmEx(HSubAlarmExReq req) {
        return new HqTask<HQSysClient.SubAlarmExResult>(context, servant, "subAlarmEx", req) {
            @Override
            public HQSysClient.SubAlarmExResult readResponse(WupDataMap map) {
                return new HQSysClient.SubAlarmExResult(code(map), body(map, new HSubAlarmExRsp()));
            }
        };
    }

    /**
     * The final fields fix which code and response a result holds, but the response struct's own
     * public fields stay mutable.
     */
    public static final class GetUserSubResult {
        public final int resultCode;
        public final HGetUserSubRsp data;

        public GetUserSubResult(int resultCode, HGetUserSubRsp data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static final class GetUserStockSubResult {
        public final int resultCode;
        public final HGetUserStockSubRsp data;

        public GetUserStockSubResult(int resultCode, HGetUserStockSubRsp data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static final class BatchDelSubResult {
        public final int resultCode;
        public final HBatchDelSubRsp data;

        public BatchDelSubResult(int resultCode, HBatchDelSubRsp data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static final class SubAlarmExResult {
        public final int resultCode;
        public final HSubAlarmExRsp data;

        public SubAlarmExResult(int resultCode, HSubAlarmExRsp data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}

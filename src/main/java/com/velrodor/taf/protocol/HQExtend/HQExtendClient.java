/*
 * Builds three calls to one servant, each an HqTask keyed by a function name and a request struct.
 * When a reply arrives, the task's readResponse turns the reply map into a result object holding
 * code(map) and a body decoded into a new response struct. The three result classes are plain
 * final holders, so callers read resultCode and data directly.
 */
package com.velrodor.taf.protocol.HQExtend;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the alarm message cache servant: the alarm messages of a user and of a stock.
 */
public final class HQExtendClient {
    /**
     * Both are fixed at construction and passed unchanged to every task the client creates.
     */
    private final Context context;
    private final String servant;

    public HQExtendClient(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * Sends "getUserMsg" with the given request; the returned Call2 decodes replies as
     * HGetUserMsgRsp.
     */
    public Call2<HQExtendClient.GetUserMsgResult> getUserMsg(HGetUserMsgReq req) {
        return new HqTask<HQExtendClient.GetUserMsgResult>(context, servant, "getUserMsg", req) {
            @Override
            public HQExtendClient.GetUserMsgResult readResponse(WupDataMap map) {
                return new HQExtendClient.GetUserMsgResult(code(map), body(map, new HGetUserMsgRsp()));
            }
        };
    }

    /**
     * Sends "getStockSortMsg"; its reply type differs from the other two, holding HStockSortMsg
     * groups rather than HUserMsg entries directly.
     */
    public Call2<HQExtendClient.GetStockSortMsgResult> getStockSortMsg(HGetStockSortMsgReq req) {
        return new HqTask<HQExtendClient.GetStockSortMsgResult>(context, servant, "getStockSortMsg", req) {
            @Override
            public HQExtendClient.GetStockSortMsgResult readResponse(WupDataMap map) {
                return new HQExtendClient.GetStockSortMsgResult(code(map), body(map, new HGetStockSortMsgRsp()));
            }
        };
    }

    /**
     * Sends "getUserStockMsg" and decodes the reply as HGetUserStockMsgRsp.
     */
    public Call2<HQExtendClient.GetUserStockMsgResult> getUserStockMsg(HGetUserStockMsgReq req) {
        return new HqTask<HQExtendClient.GetUserStockMsgResult>(context, servant, "getUserStockMsg", req) {
            @Override
            public HQExtendClient.GetUserStockMsgResult readResponse(WupDataMap map) {
                return new HQExtendClient.GetUserStockMsgResult(code(map), body(map, new HGetUserStockMsgRsp()));
            }
        };
    }

    /**
     * Immutable pair of return code and decoded body; the other two result classes below follow
     * the same pattern.
     */
    public static final class GetUserMsgResult {
        public final int resultCode;
        public final HGetUserMsgRsp data;

        public GetUserMsgResult(int resultCode, HGetUserMsgRsp data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static final class GetStockSortMsgResult {
        public final int resultCode;
        public final HGetStockSortMsgRsp data;

        public GetStockSortMsgResult(int resultCode, HGetStockSortMsgRsp data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static final class GetUserStockMsgResult {
        public final int resultCode;
        public final HGetUserStockMsgRsp data;

        public GetUserStockMsgResult(int resultCode, HGetUserStockMsgRsp data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}

/*
 * Builds remote calls for one servant, whose name is fixed at construction. Each call is an
 * anonymous HqTask bound to the stored context, the servant and a method name. Its readResponse
 * pairs code(map) with a body decoded into a fresh GetStockDetailEventPromptsRsp.
 */
package com.velrodor.taf.protocol.Gnn;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the stock event servant.
 */
public final class GnnClient {
    private final Context context;
    private final String servant;

    public GnnClient(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * Returns the task without running it. The string passed here is the method name sent to the
     * servant.
     */
    public Call2<GnnClient.GetStockDetailEventPromptsResponse> getStockDetailEventPrompts(GetStockDetailEventPromptsReq req) {
        return new HqTask<GnnClient.GetStockDetailEventPromptsResponse>(context, servant, "getStockDetailEventPrompts", req) {
            @Override
            public GnnClient.GetStockDetailEventPromptsResponse readResponse(WupDataMap map) {
                // A new response struct is created on every decode, so separate calls never share
                // a body.
                return new GnnClient.GetStockDetailEventPromptsResponse(code(map), body(map, new GetStockDetailEventPromptsRsp()));
            }
        };
    }

    /**
     * Immutable pair of the call's result code and its decoded body.
     */
    public static final class GetStockDetailEventPromptsResponse {
        public final int ret;
        public final GetStockDetailEventPromptsRsp rsp;

        public GetStockDetailEventPromptsResponse(int ret, GetStockDetailEventPromptsRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}

/*
 * Builds a call to the getUserMsgEx method of a servant chosen by the caller. An anonymous HqTask
 * maps the response into a GetUserMsgExResponse that holds the code and a decoded GetUserMsgExRsp.
 * The client keeps only the context and servant name, and each call makes a new task.
 */
package com.velrodor.taf.protocol.SA;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the stock message servant.
 */
public final class SAClient {
    private final Context context;
    private final String servant;

    public SAClient(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<SAClient.GetUserMsgExResponse> getUserMsgEx(GetUserMsgExReq req) {
        return new HqTask<SAClient.GetUserMsgExResponse>(context, servant, "getUserMsgEx", req) {
            @Override
            public SAClient.GetUserMsgExResponse readResponse(WupDataMap map) {
                // A fresh GetUserMsgExRsp is passed to body on each response, so results do not
                // share an object.
                return new SAClient.GetUserMsgExResponse(code(map), body(map, new GetUserMsgExRsp()));
            }
        };
    }

    /**
     * Pairs the code with the response in final fields, set once by the constructor.
     */
    public static final class GetUserMsgExResponse {
        public final int ret;
        public final GetUserMsgExRsp rsp;

        public GetUserMsgExResponse(int ret, GetUserMsgExRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}

/*
 * Builds call objects for the getCompany and getLastest operations of one servant. ProtocolClient
 * keeps the application Context and the servant name, and hands both to each task it creates. Each
 * task passes them, with its operation name, to TafCall. In writeParams it puts its request into
 * the encoder under "req". In readResult it pairs an int, read with fallback 0, with the response
 * read under "rsp", using a fresh empty response object as that fallback.
 */
package com.velrodor.taf.protocol.SA;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import tafcall.TafCall;

/**
 * 协议客户端
 */
public final class ProtocolClient {
    private final Context appContext;
    private final String servant;

    public ProtocolClient(Context context, String servant) {
        // Keeping the application Context instead of the given one avoids holding a shorter-lived
        // Context, such as an Activity, for as long as the client lives.
        appContext = context.getApplicationContext();
        this.servant = servant;
    }

    public GetCompanyTask createCompanyTask(getCompanyReq req) {
        return new GetCompanyTask(appContext, servant, req);
    }

    public GetLastestTask createLastestTask(getLastestReq req) {
        return new GetLastestTask(appContext, servant, req);
    }

    /**
     * Immutable pair of the call's int result and its decoded response, built once in readResult.
     */
    public static final class GetCompanyResult {
        public final int ret;
        public final getCompanyRsp rsp;

        public GetCompanyResult(int ret, getCompanyRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class GetCompanyTask extends TafCall<GetCompanyResult> {
        private final getCompanyReq req;

        public GetCompanyTask(Context context, String servant, getCompanyReq req) {
            super(context, servant, "getCompany");
            this.req = req;
        }

        @Override
        public void writeParams(WupDataMap encoder) {
            encoder.put("req", req);
        }

        @Override
        public GetCompanyResult readResult(WupDataMap decoder) {
            return new GetCompanyResult(decoder.getInt("", 0),
                decoder.get("rsp", new getCompanyRsp()));
        }
    }

    public static final class GetLastestResult {
        public final int ret;
        public final getLastestRsp rsp;

        public GetLastestResult(int ret, getLastestRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class GetLastestTask extends TafCall<GetLastestResult> {
        private final getLastestReq req;

        public GetLastestTask(Context context, String servant, getLastestReq req) {
            super(context, servant, "getLastest");
            this.req = req;
        }

        @Override
        public void writeParams(WupDataMap encoder) {
            encoder.put("req", req);
        }

        @Override
        public GetLastestResult readResult(WupDataMap decoder) {
            return new GetLastestResult(decoder.getInt("", 0),
                decoder.get("rsp", new getLastestRsp()));
        }
    }
}

/*
 * Builds the getColumns remote call for a servant. The API stores an application context and the
 * servant name, and createGetColumns wraps them with a GetColumnsReq in a Call2 task. The task
 * writes the request under "stReq" and parses the reply into a GetColumnsResult.
 */
package com.velrodor.taf.protocol.MSG;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

public final class GetColumnsApi {
    private final Context appContext;
    private final String servant;

    public GetColumnsApi(Context context, String servant) {
        this.appContext = context.getApplicationContext();
        this.servant = servant;
    }

    public GetColumnsTask createGetColumns(GetColumnsReq req) {
        return new GetColumnsTask(appContext, servant, req);
    }

    /**
     * A plain holder with no superclass, unlike the indicator results; it just keeps the return
     * code and response.
     */
    public final static class GetColumnsResult {
        public final int iRet;
        public final GetColumnsRsp rsp;

        public GetColumnsResult(int iRet, GetColumnsRsp rsp) {
            this.iRet = iRet;
            this.rsp = rsp;
        }
    }
    public final static class GetColumnsTask extends Call2<GetColumnsResult> {
        private final GetColumnsReq req;

        public GetColumnsTask(Context context, String servant, GetColumnsReq req) {
            super(context, servant, "getColumns");
            this.req = req;
        }

        @Override
        public void fillRequest(WupDataMap map) {
            map.put("stReq", req);
        }

        @Override
        public GetColumnsResult parseResponse(WupDataMap map) {
            // The return code is read with 0 as the default, and the "stRsp" entry with a freshly
            // built GetColumnsRsp.
            return new GetColumnsResult(map.getInt("", 0), map.get("stRsp", new GetColumnsRsp()));
        }
    }
}

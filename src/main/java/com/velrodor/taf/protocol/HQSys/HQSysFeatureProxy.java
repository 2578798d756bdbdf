/*
 * Issues the marketsUpdate call through an anonymous HqTask, using the context and servant held by
 * the proxy. readResponse pairs code(map) with a fresh JMarketsUpdateRsp passed to body(map, ...).
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the quote feature servant: the stock code table updates.
 */
public final class HQSysFeatureProxy {
    private final Context context;
    private final String servant;

    public HQSysFeatureProxy(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<HQSysFeatureProxy.MarketsUpdateResult> marketsUpdate(JMarketsUpdateReq req) {
        // A new task object is made per call, and "marketsUpdate" is a plain string that the
        // compiler does not check.
        return new HqTask<HQSysFeatureProxy.MarketsUpdateResult>(context, servant, "marketsUpdate", req) {
            @Override
            public HQSysFeatureProxy.MarketsUpdateResult readResponse(WupDataMap map) {
                // Each response gets its own new JMarketsUpdateRsp, so nothing is shared between
                // calls.
                return new HQSysFeatureProxy.MarketsUpdateResult(code(map), body(map, new JMarketsUpdateRsp()));
            }
        };
    }

    /**
     * Holds the call's code in ret and the response in result; the fields are final, but the
     * response object itself stays mutable.
     */
    public static final class MarketsUpdateResult {
        public final int ret;
        public final JMarketsUpdateRsp result;

        public MarketsUpdateResult(int ret, JMarketsUpdateRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}

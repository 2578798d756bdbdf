/*
 * Builds summary calls: the factory keeps an application context and an app key, and each
 * createSummaryRequest call wraps the caller's RzrqSummaryInfoReq in a new RzrqSummaryRequest
 * built from those two values. That request puts the object under "req" in fillRequest. Its
 * parseResponse turns the reply map into a SummaryResult holding an int result code and an
 * RzrqSummaryInfoRsp.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * 融资融券工厂
 *
 */
public final class RzrqSummaryFactory {

    private final String appKey;
    private final Context appContext;

    public RzrqSummaryFactory(Context context, String appKey) {
        // Only the application context is stored, so the factory does not keep the shorter-lived
        // Context the caller may have passed.
        appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    public RzrqSummaryRequest createSummaryRequest(RzrqSummaryInfoReq req) {
        return new RzrqSummaryRequest(appContext, appKey, req);
    }

    /**
     * 融资融券汇总结果
     */
    public final static class SummaryResult {

        public final int resultCode;
        public final RzrqSummaryInfoRsp summary;

        public SummaryResult(int resultCode, RzrqSummaryInfoRsp summary) {
            this.resultCode = resultCode;
            this.summary = summary;
        }
    }

    /**
     * 融资融券请求
     */
    public final static class RzrqSummaryRequest extends Call2<SummaryResult> {

        private final RzrqSummaryInfoReq request;

        public RzrqSummaryRequest(Context context, String appKey, RzrqSummaryInfoReq request) {
            // The fixed name "getRzrqSummaryList" goes to the Call2 constructor together with the
            // context and key.
            super(context, appKey, "getRzrqSummaryList");
            this.request = request;
        }

        @Override
        public void fillRequest(WupDataMap wupData) {
            wupData.put("req", request);
        }

        @Override
        public SummaryResult parseResponse(WupDataMap wupData) {
            // Each parse creates a new RzrqSummaryInfoRsp and hands it to get with the "rsp" key,
            // and hands 0 to getInt for the result code.
            return new SummaryResult(wupData.getInt("", 0), wupData.get("rsp", new RzrqSummaryInfoRsp()));
        }
    }
}

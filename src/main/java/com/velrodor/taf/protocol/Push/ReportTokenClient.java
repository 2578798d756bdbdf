/*
 * Builds a call to the reportToken method of a servant named by the caller. An anonymous HqTask
 * maps the response into a ReportTokenResult that pairs the code with a decoded ReportTokenRsp.
 * The client only stores the context and servant name, and each newReportTokenTask call returns a
 * new task.
 */
package com.velrodor.taf.protocol.Push;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the third-party push token servant.
 */
public final class ReportTokenClient {
    private final Context context;
    private final String servant;

    public ReportTokenClient(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<ReportTokenClient.ReportTokenResult> newReportTokenTask(ReportTokenReq req) {
        return new HqTask<ReportTokenClient.ReportTokenResult>(context, servant, "reportToken", req) {
            @Override
            public ReportTokenClient.ReportTokenResult readResponse(WupDataMap map) {
                // A fresh ReportTokenRsp is passed to body each time, so results do not share a
                // response object.
                return new ReportTokenClient.ReportTokenResult(code(map), body(map, new ReportTokenRsp()));
            }
        };
    }

    /**
     * Holds the code and response in final fields, set once by the constructor.
     */
    public static final class ReportTokenResult {
        public final int resultCode;
        public final ReportTokenRsp response;

        public ReportTokenResult(int resultCode, ReportTokenRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }
}

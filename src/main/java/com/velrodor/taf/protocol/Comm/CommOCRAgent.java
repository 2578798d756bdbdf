/*
 * Same request path as CommAgent under other names. newAnalyRequest sends an OCRReq to the
 * function "ocr" on the stored servant through an HqTask. readResponse builds an AnalyResponse
 * from the map's code and an OCRRsp produced by body.
 */
package com.velrodor.taf.protocol.Comm;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the picture recognition servant, under the names of the market OCR screen.
 */
public final class CommOCRAgent {
    private final Context context;
    private final String servant;

    public CommOCRAgent(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<CommOCRAgent.AnalyResponse> newAnalyRequest(OCRReq req) {
        return new HqTask<CommOCRAgent.AnalyResponse>(context, servant, "ocr", req) {
            @Override
            public CommOCRAgent.AnalyResponse readResponse(WupDataMap map) {
                // No OCRRsp instance is reused between responses: a new one goes to body each time
                // readResponse runs.
                return new CommOCRAgent.AnalyResponse(code(map), body(map, new OCRRsp()));
            }
        };
    }

    /**
     * Holds the pair from code(map) and body(map, ...) without inspecting either, so any check on
     * ret is up to the caller.
     */
    public static final class AnalyResponse {
        public final int ret;
        public final OCRRsp rsp;

        public AnalyResponse(int ret, OCRRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}

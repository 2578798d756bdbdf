/*
 * Turns an OCRReq into a Call2 on the servant given at construction. ocr wraps the request in an
 * HqTask that names the function "ocr". When a response map comes back, readResponse pairs the
 * map's code with an OCRRsp from body in an OCRResult.
 */
package com.velrodor.taf.protocol.Comm;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the picture recognition servant.
 */
public final class CommAgent {
    private final Context context;
    private final String servant;

    public CommAgent(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<CommAgent.OCRResult> ocr(OCRReq req) {
        return new HqTask<CommAgent.OCRResult>(context, servant, "ocr", req) {
            @Override
            public CommAgent.OCRResult readResponse(WupDataMap map) {
                // A new OCRRsp is created for each response and passed to body along with the map.
                // ret holds whatever code returns and is not checked here.
                return new CommAgent.OCRResult(code(map), body(map, new OCRRsp()));
            }
        };
    }

    public static final class OCRResult {
        public final int ret;
        public final OCRRsp rsp;

        public OCRResult(int ret, OCRRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}

/*
 * Wraps the upload servant's "uploadFile" function as an HqTask built from the stored context and
 * servant. The answer becomes an UploadFileResponse that holds the code and the UploadFileRsp
 * returned by body.
 */
package com.velrodor.taf.protocol.COMM;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the file upload servant.
 */
public final class CommRequest {
    private final Context context;
    private final String servant;

    public CommRequest(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<CommRequest.UploadFileResponse> newUploadFileRequest(UploadFileReq req) {
        return new HqTask<CommRequest.UploadFileResponse>(context, servant, "uploadFile", req) {
            @Override
            public CommRequest.UploadFileResponse readResponse(WupDataMap map) {
                return new CommRequest.UploadFileResponse(code(map), body(map, new UploadFileRsp()));
            }
        };
    }

    /**
     * resultCode comes from the answer map, apart from UploadFileRsp.iRet inside the body; the two
     * are read from different places and need not agree.
     */
    public static final class UploadFileResponse {
        public final int resultCode;
        public final UploadFileRsp rsp;

        public UploadFileResponse(int resultCode, UploadFileRsp rsp) {
            this.resultCode = resultCode;
            this.rsp = rsp;
        }
    }
}

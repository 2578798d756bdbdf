/*
 * Wraps an app key and the application context so that each upload request becomes a call object
 * for the remote "uploadFile" operation. createUploadTask passes both values and the caller's
 * UploadFileReq into an UploadFileTask. That task's encodeRequest puts the request under the key
 * "req", and its decodeResponse builds an UploadFileResult from an int and the value under "rsp".
 */
package com.velrodor.taf.protocol.COMM;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * 文件上传客户端
 */
public final class UploadFileClient {

    private final Context appContext;
    private final String appKey;

    public UploadFileClient(Context context, String appKey) {
        // Keeps the application-wide context rather than the one passed in, so a long-lived client
        // does not hold on to a shorter-lived context such as an activity.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * 创建UploadFileTask
     *
     * @param req  请求参数
     * @return UploadFileTask
     */
    public UploadFileTask createUploadTask(UploadFileReq req) {
        return new UploadFileTask(appContext, appKey, req);
    }

    /**
     * 上传文件请求
     */
    public final static class UploadFileTask extends Call2<UploadFileResult> {
        private final UploadFileReq request;

        public UploadFileTask(Context context, String appKey, UploadFileReq request) {
            // The third argument names the remote operation that this task calls.
            super(context, appKey, "uploadFile");
            this.request = request;
        }

        @Override
        public void encodeRequest(WupDataMap vuwup) {
            vuwup.put("req", request);
        }

        @Override
        public UploadFileResult decodeResponse(WupDataMap vuwup) {
            // A new UploadFileRsp is created on each call and passed with the "rsp" key, so no
            // decoded result shares an instance with another.
            return new UploadFileResult(vuwup.getInt("", 0), vuwup.get("rsp", new UploadFileRsp()));
        }
    }

    /**
     * 上传文件结果
     */
    public final static class UploadFileResult {
        public final int ret;
        public final UploadFileRsp rsp;

        public UploadFileResult(int ret, UploadFileRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}

/*
 * Builds calls to the remote getAppIndexVideoList method. The client keeps the application context
 * and an app key, and each newVideoListRequest call wraps a GetVideoListReq in a new
 * VideoListRequest. That Call2 subclass puts the request under "req" in writeRequest, and in
 * parseResponse it pairs an int code with the "rsp" entry to build a VideoListResult.
 */
package com.velrodor.taf.protocol.YTG;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

public final class VideoListClient {

    private final Context context;
    private final String appKey;

    public VideoListClient(Context context, String appKey) {
        // The client keeps the application context rather than the context it is given, so it does
        // not hold on to a shorter-lived one.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public VideoListRequest newVideoListRequest(GetVideoListReq req) {
        return new VideoListRequest(context, appKey, req);
    }

    public static final class VideoListResult {
        public final int code;
        public final GetAppIndexVideoListRsp response;

        public VideoListResult(int code, GetAppIndexVideoListRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class VideoListRequest extends Call2<VideoListResult> {

        private final GetVideoListReq request;

        public VideoListRequest(Context context, String appkey, GetVideoListReq request) {
            super(context, appkey, "getAppIndexVideoList");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", this.request);
        }

        /**
         * A new GetAppIndexVideoListRsp is passed as the default argument for "rsp", and 0 is
         * passed for the code.
         */
        @Override
        public VideoListResult parseResponse(WupDataMap wupDataMap) {
            // the return code is stored under the empty key
            return new VideoListResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new GetAppIndexVideoListRsp()));
        }
    }
}

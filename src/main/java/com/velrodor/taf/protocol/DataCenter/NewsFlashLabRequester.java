/*
 * Serves two names through one requester. createHomePageLabsTask builds a HomePageLabsTask for
 * "getHomePageLabsForApp", and createNewsFlashTask builds a NewsFlashTask for
 * "getNewsFlashByLabCodeArrayForApp". Both tasks get the same stored application context and key
 * and send their request object under "req". Each reads the reply into its own result class, which
 * holds an int code and the typed "rsp" payload.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;
import wupcall.Call2;

/**
 * 快讯标签主页面请求类
 */
public final class NewsFlashLabRequester {

    private final Context context;
    private final String key;

    public NewsFlashLabRequester(Context context, String key) {
        // Both factory methods reuse this application context and key, so every task from one
        // requester shares them.
        this.context = context.getApplicationContext();
        this.key = key;
    }

    /**
     * 创建快讯标签主页面请求任务
     * @param req 请求
     */
    public HomePageLabsTask createHomePageLabsTask(GetHomePageLabsReq req) {
        return new HomePageLabsTask(context, key, req);
    }

    /**
     * 创建快讯请求任务
     * @param req 请求
     */
    public NewsFlashTask createNewsFlashTask(GetNewsFlashByLabCodeArrayAppReq req) {
        return new NewsFlashTask(context, key, req);
    }

    /**
     * 快讯标签主页面请求
     */
    public static final class HomePageLabsTask extends Call2<HomePageLabsResult> {

        private final GetHomePageLabsReq request;

        public HomePageLabsTask(Context context, String key, GetHomePageLabsReq req) {
            super(context, key, "getHomePageLabsForApp");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public HomePageLabsResult readResponse(WupDataMap wupDataMap) {
            // The code is read with 0 as the default, and the payload with an empty
            // HomePageLabsRsp as the fallback.
            return new HomePageLabsResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new HomePageLabsRsp()));
        }
    }

    /**
     * 快讯
     */
    public static final class NewsFlashTask extends Call2<NewsFlashResult> {

        private final GetNewsFlashByLabCodeArrayAppReq request;

        public NewsFlashTask(Context context, String key, GetNewsFlashByLabCodeArrayAppReq req) {
            super(context, key, "getNewsFlashByLabCodeArrayForApp");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public NewsFlashResult readResponse(WupDataMap wupDataMap) {
            // The reply is decoded as NewsFlashMainAppRsp; changing the type here also means
            // changing NewsFlashResult.rsp.
            return new NewsFlashResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new NewsFlashMainAppRsp()));
        }
    }

    /**
     * 快讯标签主页面响应
     */
    public static final class HomePageLabsResult {
        public final int code;
        public final HomePageLabsRsp rsp;

        public HomePageLabsResult(int code, HomePageLabsRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * 快讯响应
     */
    public static final class NewsFlashResult {
        /**
         * Each result is an immutable pair of code and payload, built by the matching task's
         * readResponse.
         */
        public final int code;
        public final NewsFlashMainAppRsp rsp;

        public NewsFlashResult(int code, NewsFlashMainAppRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

}

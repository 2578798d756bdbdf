/*
 * Builds calls for the "getJjzlList" name in the same shape. One requester holds the application
 * context and key shared by every task it creates, and each JjzlTask carries one GetJjzlListReq.
 * fillRequest puts that request under "req". readResponse builds a JjzlResult from an int read
 * with 0 as its default and the "rsp" entry.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;
import wupcall.Call2;

/**
 * Jjzl 列表请求类
 */
public final class JjzlRequester {

    private final Context context;
    private final String key;

    public JjzlRequester(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
    }

    /**
     * 创建 Jjzl 列表请求任务
     * @param req 请求
     */
    public JjzlTask createJjzlListTask(GetJjzlListReq req) {
        return new JjzlTask(context, key, req);
    }

    /**
     * Jjzl 列表请求
     */
    public static final class JjzlTask extends Call2<JjzlResult> {

        private final GetJjzlListReq request;

        public JjzlTask(Context context, String key, GetJjzlListReq req) {
            super(context, key, "getJjzlList");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public JjzlResult readResponse(WupDataMap wupDataMap) {
            // A fresh GetJjzlListRsp is the fallback handed to get alongside the "rsp" key, so the
            // call is typed to that response class.
            return new JjzlResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new GetJjzlListRsp()));
        }
    }

    /**
     * Jjzl 列表响应
     */
    public static final class JjzlResult {
        public final int code;
        public final GetJjzlListRsp rsp;

        public JjzlResult(int code, GetJjzlListRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

}

/*
 * Builds calls for the "getNewStkApplyList" name. The requester shares its application context and
 * key with every NewStkApplyTask it creates, and each task holds one NewStkApplyReq. On send, the
 * request goes under "req". On reply, readResponse pairs an int code, read with 0 as its default,
 * with the "rsp" payload in a NewStkApplyResult.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;
import wupcall.Call2;

/**
 * 新股申购请求类
 */
public final class NewStkApplyRequester {

    private final Context context;
    private final String key;

    public NewStkApplyRequester(Context context, String key) {
        // getApplicationContext is taken once here, so tasks never hold the caller's own context.
        this.context = context.getApplicationContext();
        this.key = key;
    }

    /**
     * 创建新股申购列表请求任务
     * @param req 请求
     */
    public NewStkApplyTask createNewStkApplyTask(NewStkApplyReq req) {
        return new NewStkApplyTask(context, key, req);
    }

    /**
     * 新股申购列表请求
     */
    public static final class NewStkApplyTask extends Call2<NewStkApplyResult> {

        private final NewStkApplyReq request;

        public NewStkApplyTask(Context context, String key, NewStkApplyReq req) {
            super(context, key, "getNewStkApplyList");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public NewStkApplyResult readResponse(WupDataMap wupDataMap) {
            return new NewStkApplyResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new NewStkApplyRsp()));
        }
    }

    /**
     * 新股申购列表响应
     */
    public static final class NewStkApplyResult {
        /**
         * code and rsp are final and set by the constructor, so a result does not change after
         * readResponse builds it.
         */
        public final int code;
        public final NewStkApplyRsp rsp;

        public NewStkApplyResult(int code, NewStkApplyRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }


}

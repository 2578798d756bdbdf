/*
 * Builds calls for the "getDPFX" name. The requester stores an application context and a key, and
 * createDpfxTask passes both, with the caller's DPFXReq, into a new DpfxTask whose Call2 base also
 * gets that name. The task writes the request under "req" and reads the reply back into a
 * DpfxResult.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;
import wupcall.Call2;

/**
 * DPFX 请求类
 */
public final class DpfxRequester {

    private final Context context;
    private final String key;

    public DpfxRequester(Context context, String key) {
        // Storing the application context keeps tasks from holding a short-lived Activity; a null
        // context throws a NullPointerException here.
        this.context = context.getApplicationContext();
        this.key = key;
    }

    /**
     * 创建 DPFX 请求任务
     * @param req 请求
     */
    public DpfxTask createDpfxTask(DPFXReq req) {
        return new DpfxTask(context, key, req);
    }

    /**
     * DPFX 请求
     */
    public static final class DpfxTask extends Call2<DpfxResult> {

        private final DPFXReq request;

        public DpfxTask(Context context, String key, DPFXReq req) {
            super(context, key, "getDPFX");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public DpfxResult readResponse(WupDataMap wupDataMap) {
            return new DpfxResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new DPFXRsp()));
        }
    }

    /**
     * DPFX 响应
     */
    public static final class DpfxResult {
        public final int code;
        public final DPFXRsp rsp;

        public DpfxResult(int code, DPFXRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

}

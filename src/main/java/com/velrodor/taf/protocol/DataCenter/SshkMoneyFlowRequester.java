/*
 * Builds calls for the "getSSHKMoneyFlow" name. An SshkMoneyFlowRequester keeps an application
 * context and key, and createSshkMoneyFlowTask hands them, with a SSHKMoneyFlowReq, to a new
 * SshkMoneyFlowTask. The task's Call2 base is given that name. fillRequest stores the request
 * under "req", and readResponse builds an SshkMoneyFlowResult from an int code and the "rsp"
 * payload.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;
import wupcall.Call2;

/**
 * 沪深港通资金流动请求类
 */
public final class SshkMoneyFlowRequester {

    private final Context context;
    private final String key;

    public SshkMoneyFlowRequester(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
    }

    /**
     * 创建沪深港通资金流动请求任务
     * @param req 请求
     */
    public SshkMoneyFlowTask createSshkMoneyFlowTask(SSHKMoneyFlowReq req) {
        return new SshkMoneyFlowTask(context, key, req);
    }

    /**
     * 沪深港通资金流动请求
     */
    public static final class SshkMoneyFlowTask extends Call2<SshkMoneyFlowResult> {

        /**
         * The request is fixed at construction, so a task sends the same SSHKMoneyFlowReq each
         * time fillRequest runs.
         */
        private final SSHKMoneyFlowReq request;

        public SshkMoneyFlowTask(Context context, String key, SSHKMoneyFlowReq req) {
            super(context, key, "getSSHKMoneyFlow");

            request = req;
        }

        @Override
        public void fillRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public SshkMoneyFlowResult readResponse(WupDataMap wupDataMap) {
            // 0 is the default for the code, and a new SSHKMoneyFlowRsp is the fallback for the
            // payload.
            return new SshkMoneyFlowResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new SSHKMoneyFlowRsp()));
        }
    }

    /**
     * 沪深港通资金流动响应
     */
    public static final class SshkMoneyFlowResult {
        public final int code;
        public final SSHKMoneyFlowRsp rsp;

        public SshkMoneyFlowResult(int code, SSHKMoneyFlowRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

}

/*
 * Builds and decodes the checkUpgrade remote call. newRequest wraps a CheckUpgradeReq in a
 * CheckUpgradeRequest. That request's Call2 hooks put the request into the outgoing WupDataMap
 * under "req", then turn the reply map into a CheckUpgradeResult holding a code and a
 * CheckUpgradeRsp.
 */
package com.velrodor.taf.protocol.upgrade;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

public final class UpgradeChecker {
    private final Context context;
    private final String appKey;

    public UpgradeChecker(Context context, String appKey) {
        // Keeping only the application context means the checker does not hold on to an activity
        // or service that was passed in.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public CheckUpgradeRequest newRequest(CheckUpgradeReq checkUpgradeReq) {
        return new CheckUpgradeRequest(this.context, this.appKey, checkUpgradeReq);
    }

    public static final class CheckUpgradeResult {
        public final int ret;
        public final CheckUpgradeRsp rsp;

        public CheckUpgradeResult(int ret, CheckUpgradeRsp checkUpgradeRsp) {
            this.ret = ret;
            this.rsp = checkUpgradeRsp;
        }
    }

    public static final class CheckUpgradeRequest extends Call2<CheckUpgradeResult> {
        private final CheckUpgradeReq req;

        public CheckUpgradeRequest(Context context, String appKey, CheckUpgradeReq checkUpgradeReq) {
            super(context, appKey, "checkUpgrade");
            this.req = checkUpgradeReq;
        }

        @Override
        public void buildRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", this.req);
        }

        @Override
        public CheckUpgradeResult parseResponse(WupDataMap wupDataMap) {
            // The code is read with a default of 0, and the "rsp" entry with a fresh empty
            // CheckUpgradeRsp as its default.
            return new CheckUpgradeResult(wupDataMap.getInt("", 0), wupDataMap.get("rsp", new CheckUpgradeRsp()));
        }
    }
}

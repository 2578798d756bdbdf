/*
 * Builds remote-call requests for one operation. The client keeps the application context and app
 * id, and newRequest wraps a SuggestStockForUCReq2 in a Call2 subclass. putParams stores that
 * struct under the key stReq, and parseResult turns the reply map into a result that pairs the
 * return code with a SuggestStockForUCRsp2.
 */
package com.velrodor.taf.protocol.AISuggest;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

public final class SuggestStockForUC2Client {
    private final Context context;
    private final String appId;

    public SuggestStockForUC2Client(Context context, String appId) {
        // Keeping the application context instead of the caller's avoids holding on to a
        // short-lived Android context such as an activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public SuggestStockForUC2Request newRequest(SuggestStockForUCReq2 stReq) {
        return new SuggestStockForUC2Request(context, appId, stReq);
    }

    public static final class SuggestStockForUC2Request extends Call2<SuggestStockForUC2Result> {
        private final SuggestStockForUCReq2 stReq;

        public SuggestStockForUC2Request(Context context, String appId, SuggestStockForUCReq2 stReq) {
            super(context, appId, "getSuggestStockForUC2");
            this.stReq = stReq;
        }

        @Override
        public void putParams(WupDataMap map) {
            map.put("stReq", stReq);
        }

        @Override
        public SuggestStockForUC2Result parseResult(WupDataMap map) {
            return new SuggestStockForUC2Result(
                    map.getInt("", 0),
                    map.get("stRsp", new SuggestStockForUCRsp2())
            );
        }
    }

    public static final class SuggestStockForUC2Result {
        public final int ret;
        public final SuggestStockForUCRsp2 stRsp;

        public SuggestStockForUC2Result(int ret, SuggestStockForUCRsp2 stRsp) {
            this.ret = ret;
            this.stRsp = stRsp;
        }
    }
}

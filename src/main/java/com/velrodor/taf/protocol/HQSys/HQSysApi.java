package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

/**
 * The real-time minute stream: pushes of the minute data that a subscribed
 * {@link HqService#createRTMinData} call answers under the same function name.
 */
public final class HQSysApi {
    private HQSysApi() {
    }

    public static final class MinRawData extends QuoteAgent.RtMinuteResponse {
        public MinRawData(int _ret, HRTMinDataRsp body) {
            super(_ret, body);
        }
    }

    /**
     * Reads one pushed minute packet; with a null request it only decodes pushes.
     */
    public static final class MinStreamProcessor extends HqTask<MinRawData> {
        public MinStreamProcessor(Context context, String servant, HRTMinDataReq req) {
            super(context, servant, "getRTMinData", req);
        }

        @Override
        public MinRawData readResponse(WupDataMap map) {
            return new MinRawData(code(map), body(map, new HRTMinDataRsp()));
        }
    }
}

/*
 * Wraps one servant call, "latestData". The task decodes its reply into a LatestDataRsp and pairs
 * it with code(map) inside a ChangeProto.StockChangeRsp.
 */
package com.velrodor.taf.protocol.HQExtend;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the stock anomaly servant.
 */
public final class AnomalyService {
    private final Context context;
    private final String servant;

    public AnomalyService(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * Returns an unstarted HqTask. The method name sent to the servant differs from this Java
     * method's name.
     */
    public Call2<ChangeProto.StockChangeRsp> createLatestData(LatestDataReq req) {
        return new HqTask<ChangeProto.StockChangeRsp>(context, servant, "latestData", req) {
            @Override
            public ChangeProto.StockChangeRsp readResponse(WupDataMap map) {
                // A fresh LatestDataRsp is used for every decode.
                return new ChangeProto.StockChangeRsp(code(map), body(map, new LatestDataRsp()));
            }
        };
    }
}

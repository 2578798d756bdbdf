/*
 * Builds calls to the stockFactor function of the configured servant. Each call is an HqTask whose
 * readResponse turns the response map into a FactorDataRsp.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the factor query servant.
 */
public final class FactorQueryService {
    private final Context context;
    private final String servant;

    public FactorQueryService(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<FactorProto.FactorDataRsp> createStockFactor(HStockFactorReq req) {
        return new HqTask<FactorProto.FactorDataRsp>(context, servant, "stockFactor", req) {
            @Override
            public FactorProto.FactorDataRsp readResponse(WupDataMap map) {
                // Each response hands a new HStockFactorRsp to body to fill, so results from
                // separate calls never share a body instance.
                return new FactorProto.FactorDataRsp(code(map), body(map, new HStockFactorRsp()));
            }
        };
    }
}

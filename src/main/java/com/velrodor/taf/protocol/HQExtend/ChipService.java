/*
 * Builds "cyq" calls against one servant name: each call is an HqTask whose readResponse decodes
 * the reply map into a ChipDistributionRsp.
 */
package com.velrodor.taf.protocol.HQExtend;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the chip distribution servant.
 */
public final class ChipService {
    private final Context context;
    private final String servant;

    public ChipService(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    public Call2<ChipProto.ChipDistributionRsp> createCYQ(CYQReq req) {
        return new HqTask<ChipProto.ChipDistributionRsp>(context, servant, "cyq", req) {
            @Override
            public ChipProto.ChipDistributionRsp readResponse(WupDataMap map) {
                // A new CYQRsp is handed to body for each response, and the value of code(map)
                // becomes _ret.
                return new ChipProto.ChipDistributionRsp(code(map), body(map, new CYQRsp()));
            }
        };
    }
}

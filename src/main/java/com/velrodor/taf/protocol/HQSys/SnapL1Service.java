/*
 * Builds calls to a named servant, with the Android context and servant name fixed at construction
 * and handed to each task it creates.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * Calls of the level-1 snapshot servant.
 */
public final class SnapL1Service {
    private final Context context;
    private final String servant;

    public SnapL1Service(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * Each call makes a new anonymous HqTask for function "hqSnap" carrying req. Its readResponse
     * wraps code(map) and body(map, ...) in an AuctionDataRsp, making a fresh HHqSnapRsp per
     * response.
     */
    public Call2<AuctionProto.AuctionDataRsp> createHqSnap(HHqSnapReq req) {
        return new HqTask<AuctionProto.AuctionDataRsp>(context, servant, "hqSnap", req) {
            @Override
            public AuctionProto.AuctionDataRsp readResponse(WupDataMap map) {
                return new AuctionProto.AuctionDataRsp(code(map), body(map, new HHqSnapRsp()));
            }
        };
    }
}

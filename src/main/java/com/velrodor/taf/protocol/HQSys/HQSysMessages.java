package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

/**
 * The level-2 login call and its result, told apart by type where the market data manager
 * routes login answers to the level-2 login manager.
 */
public final class HQSysMessages {
    private HQSysMessages() {
    }

    public static final class L2LoginRequest extends HqTask<L2LoginResponse> {
        public L2LoginRequest(Context context, String servant, HUserLoginReq req) {
            super(context, servant, "userLogin", req);
        }

        @Override
        public L2LoginResponse readResponse(WupDataMap map) {
            return new L2LoginResponse(code(map), body(map, new HUserLoginRsp()));
        }
    }

    public static final class L2LoginResponse extends HQSysAgent.UserLoginResult {
        public L2LoginResponse(int ret, HUserLoginRsp rsp) {
            super(ret, rsp);
        }
    }
}

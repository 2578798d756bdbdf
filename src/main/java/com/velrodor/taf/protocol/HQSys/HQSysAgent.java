package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

/**
 * Results of the quote servant's session calls: the level-2 login and the server load query
 * that the address tester sends to each stored server.
 */
public class HQSysAgent {

    public static class UserLoginResult {
        public final int ret;
        public final HUserLoginRsp rsp;

        public UserLoginResult(int ret, HUserLoginRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class ServerInfoResult {
        public final int retCode;
        public final HServerInfoRsp response;

        public ServerInfoResult(int retCode, HServerInfoRsp response) {
            this.retCode = retCode;
            this.response = response;
        }
    }

    static final class ServerInfoTask extends HqTask<ServerInfoResult> {
        ServerInfoTask(Context context, String servant, HServerInfoReq req) {
            super(context, servant, "serverInfo", req);
        }

        @Override
        public ServerInfoResult readResponse(WupDataMap map) {
            return new ServerInfoResult(code(map), body(map, new HServerInfoRsp()));
        }
    }
}

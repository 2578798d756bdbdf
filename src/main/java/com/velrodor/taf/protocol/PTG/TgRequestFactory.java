/*
 * Wraps three remote operations as tasks that a caller builds from one factory. The factory keeps
 * an application context and an app id, and each create method hands both to a new task together
 * with the request. A task names its operation when it is built, puts the request into the
 * outgoing data map under "stReq", and turns the reply map into a result. The result pairs the
 * integer return code with the response read from "stRsp".
 */
package com.velrodor.taf.protocol.PTG;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * TG请求构造器
 */
public final class TgRequestFactory {

    private final Context appContext;
    private final String appId;

    /**
     * TG请求构造器构造函数
     *
     * @param context 上下文{@link Context}
     * @param appId   AppId
     */
    public TgRequestFactory(Context context, String appId) {
        // Stores the application context rather than the context passed in, so the factory never
        // holds on to a shorter-lived context such as an Activity. A null context fails here with
        // a NullPointerException.
        appContext = context.getApplicationContext();
        this.appId = appId;
    }

    public AssembleLivingVideoTask createAssembleLivingVideoTask(AssembleLivingVideoReq req) {
        // Builds a new task on every call, so two calls with the same request still give two
        // separate task objects.
        return new TgRequestFactory.AssembleLivingVideoTask(appContext, appId, req);
    }

    public FollowTgTask createFollowTgTask(FollowTgReq req) {
        return new TgRequestFactory.FollowTgTask(appContext, appId, req);
    }

    public QueryTgRankingListTask createQueryTgRankingListTask(QueryTgRankingListReq req) {
        return new TgRequestFactory.QueryTgRankingListTask(appContext, appId, req);
    }

    /**
     * Holds the parsed return code and response of one ranking-list call; both fields are final
     * and are set only by parseResponse.
     */
    public static final class QueryTgRankingListResult {
        public final int ret;
        public final QueryTgRankingListRsp rsp;

        public QueryTgRankingListResult(int ret, QueryTgRankingListRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class QueryTgRankingListTask extends Call2<QueryTgRankingListResult> {
        private final QueryTgRankingListReq req;

        public QueryTgRankingListTask(Context context, String appId, QueryTgRankingListReq req) {
            // The string passed up is the operation name this task is bound to; the other two
            // tasks pass "followTg" and "assembleLivingVideo" in the same way.
            super(context, appId, "queryTgRankingList");
            this.req = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            // The request goes in under the same "stReq" key in all three tasks; a null request is
            // stored as it is.
            data.put("stReq", req);
        }

        @Override
        public QueryTgRankingListResult parseResponse(WupDataMap data) {
            // The return code is read with 0 given as the default.
            int ret = data.getInt("", 0);
            // A new empty response is built on each parse and passed in as the default, so no
            // default instance is ever shared between two results.
            QueryTgRankingListRsp rsp = data.get("stRsp", new QueryTgRankingListRsp());
            return new QueryTgRankingListResult(ret, rsp);
        }
    }

    public static final class FollowTgResult {
        public final int ret;
        public final FollowTgRsp rsp;

        public FollowTgResult(int ret, FollowTgRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class FollowTgTask extends Call2<FollowTgResult> {
        private final FollowTgReq req;

        public FollowTgTask(Context context, String appId, FollowTgReq req) {
            super(context, appId, "followTg");
            this.req = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public FollowTgResult parseResponse(WupDataMap data) {
            int ret = data.getInt("", 0);
            FollowTgRsp rsp = data.get("stRsp", new FollowTgRsp());
            return new FollowTgResult(ret, rsp);
        }
    }

    public static final class AssembleLivingVideoResult {
        public final int ret;
        public final AssembleLivingVideoRsp rsp;

        public AssembleLivingVideoResult(int ret, AssembleLivingVideoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class AssembleLivingVideoTask extends Call2<AssembleLivingVideoResult> {
        private final AssembleLivingVideoReq req;

        public AssembleLivingVideoTask(Context context, String appId, AssembleLivingVideoReq req) {
            super(context, appId, "assembleLivingVideo");
            this.req = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("stReq", req);
        }

        @Override
        public AssembleLivingVideoResult parseResponse(WupDataMap data) {
            int ret = data.getInt("", 0);
            AssembleLivingVideoRsp rsp = data.get("stRsp", new AssembleLivingVideoRsp());
            return new AssembleLivingVideoResult(ret, rsp);
        }
    }
}

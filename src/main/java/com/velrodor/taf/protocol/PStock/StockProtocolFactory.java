/*
 * Builds the tasks for the stock-list and remark calls. Each task holds one request object and a
 * method name string, which it passes to Call2 with a context and a token. buildRequest puts the
 * request into a WupDataMap under "req". parseResponse reads an int and a response object back
 * from the map and returns them as a read-only result class paired with that task. The factory
 * stores the application context and a token and passes both to the three tasks it creates; the
 * five remark tasks take the same pair through their own constructors.
 */
package com.velrodor.taf.protocol.PStock;

import android.content.Context;

import com.velrodor.taf.wup.WupDataMap;

import wupcall.Call2;

/**
 * 自选股与备注协议工厂
 *
 */
public final class StockProtocolFactory {

    /**
     * Held as the application context, not the caller's, so a factory kept for a long time does
     * not hold a reference to an Activity or other short-lived context.
     */
    private final Context context;
    /**
     * Passed unchanged to every task built by this factory; the factory never reads or changes it.
     */
    private final String token;

    public StockProtocolFactory(Context context, String token) {
        // A null context throws NullPointerException here, before any task can be created.
        this.context = context.getApplicationContext();
        this.token = token;
    }

    /**
     * Each call builds a new task; the factory keeps no reference to it, so tasks built from one
     * factory share only the context and token.
     */
    public GetGroupLimitTask createGroupLimitTask(GGLReq req) {
        return new GetGroupLimitTask(context, token, req);
    }

    public final static class GetGroupLimitTask extends Call2<GetGroupLimitResult> {

        private final GGLReq req;

        public GetGroupLimitTask(Context ctx, String token, GGLReq req) {
            // Apart from the request and response types, this name string is the only value that
            // differs between the tasks in this file.
            super(ctx, token, "getGroupLimit");
            this.req = req;
        }

        @Override
        public void buildRequest(WupDataMap data) {
            // The request is stored under "req" and the reply is read from "rsp"; every task here
            // uses this same pair of keys.
            data.put("req", req);
        }

        @Override
        public GetGroupLimitResult parseResponse(WupDataMap data) {
            // Both lookups are given a fallback: 0 for the int read under the empty-string key,
            // and a GGLRsp built on each call for "rsp", so two results never share one fallback
            // object.
            return new GetGroupLimitResult(data.getInt("", 0), data.get("rsp", new GGLRsp()));
        }
    }

    /**
     * Read-only pair returned by parseResponse; both fields are final and set once in the
     * constructor.
     */
    public final static class GetGroupLimitResult {
        public final int ret;
        public final GGLRsp rsp;

        public GetGroupLimitResult(int ret, GGLRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * Same pattern as createGroupLimitTask: a new task built from the stored context and token for
     * each request.
     */
    public GetMyStockTask createGetMyStockTask(GPSReq req) {
        return new GetMyStockTask(context, token, req);
    }

    public final static class GetMyStockTask extends Call2<GetMyStockResult> {

        private final GPSReq req;

        public GetMyStockTask(Context ctx, String token, GPSReq req) {
            super(ctx, token, "getMyStock");
            this.req = req;
        }

        @Override
        public void buildRequest(WupDataMap data) {
            data.put("req", req);
        }

        @Override
        public GetMyStockResult parseResponse(WupDataMap data) {
            // Same lookup as GetGroupLimitTask, with a new GPSRsp as the fallback for "rsp".
            return new GetMyStockResult(data.getInt("", 0), data.get("rsp", new GPSRsp()));
        }
    }

    public final static class GetMyStockResult {
        public final int ret;
        public final GPSRsp rsp;

        public GetMyStockResult(int ret, GPSRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * Builds a new update task from the stored context and token; the request object is held as
     * given.
     */
    public UpdateMyStockTask createUpdateMyStockTask(UPSReq req) {
        return new UpdateMyStockTask(context, token, req);
    }

    public final static class UpdateMyStockTask extends Call2<UpdateMyStockResult> {

        private final UPSReq req;

        public UpdateMyStockTask(Context ctx, String token, UPSReq req) {
            super(ctx, token, "updateMyStock");
            this.req = req;
        }

        @Override
        public void buildRequest(WupDataMap data) {
            data.put("req", req);
        }

        @Override
        public UpdateMyStockResult parseResponse(WupDataMap data) {
            // Same lookup pattern, with a new UPSRsp as the fallback for "rsp".
            return new UpdateMyStockResult(data.getInt("", 0), data.get("rsp", new UPSRsp()));
        }
    }

    public final static class UpdateMyStockResult {
        public final int ret;
        public final UPSRsp rsp;

        public UpdateMyStockResult(int ret, UPSRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * No create method in the factory builds this task or the four remark tasks after it, so
     * callers pass in the context and token themselves.
     */
    public final static class AddRemarkTask extends Call2<AddRemarkResult> {

        private final AddRemarkReq req;

        public AddRemarkTask(Context ctx, String token, AddRemarkReq req) {
            super(ctx, token, "addRemarkInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupDataMap data) {
            data.put("req", req);
        }

        @Override
        public AddRemarkResult parseResponse(WupDataMap data) {
            // The int comes from the empty-string key with 0 as fallback; a new AddRemarkRsp is
            // the fallback for "rsp".
            return new AddRemarkResult(data.getInt("", 0), data.get("rsp", new AddRemarkRsp()));
        }
    }

    public final static class AddRemarkResult {
        public final int ret;
        public final AddRemarkRsp rsp;

        public AddRemarkResult(int ret, AddRemarkRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public final static class ModifyRemarkTask extends Call2<ModifyRemarkResult> {

        private final ModifyRemarkReq req;

        public ModifyRemarkTask(Context ctx, String token, ModifyRemarkReq req) {
            // Only the name string and the request and response types differ from AddRemarkTask.
            super(ctx, token, "modifyRemarkInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupDataMap data) {
            data.put("req", req);
        }

        @Override
        public ModifyRemarkResult parseResponse(WupDataMap data) {
            return new ModifyRemarkResult(data.getInt("", 0), data.get("rsp", new ModifyRemarkRsp()));
        }
    }

    public final static class ModifyRemarkResult {
        public final int ret;
        public final ModifyRemarkRsp rsp;

        public ModifyRemarkResult(int ret, ModifyRemarkRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public final static class DelRemarkTask extends Call2<DelRemarkResult> {

        private final DelRemarkReq req;

        public DelRemarkTask(Context ctx, String token, DelRemarkReq req) {
            // Same shape as the other remark tasks, using its own method name and request type.
            super(ctx, token, "delRemarkInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupDataMap data) {
            data.put("req", req);
        }

        @Override
        public DelRemarkResult parseResponse(WupDataMap data) {
            return new DelRemarkResult(data.getInt("", 0), data.get("rsp", new DelRemarkRsp()));
        }
    }

    public final static class DelRemarkResult {
        public final int ret;
        public final DelRemarkRsp rsp;

        public DelRemarkResult(int ret, DelRemarkRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public final static class GetRemarkByScodeTask extends Call2<GetRemarkByScodeResult> {

        private final GetRemarkByScodeReq req;

        public GetRemarkByScodeTask(Context ctx, String token, GetRemarkByScodeReq req) {
            // Builds a lookup request for one code; the request is stored unchanged and written
            // under "req".
            super(ctx, token, "getRemarkByScodeInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupDataMap data) {
            data.put("req", req);
        }

        @Override
        public GetRemarkByScodeResult parseResponse(WupDataMap data) {
            return new GetRemarkByScodeResult(data.getInt("", 0), data.get("rsp", new GetRemarkByScodeRsp()));
        }
    }

    public final static class GetRemarkByScodeResult {
        public final int ret;
        public final GetRemarkByScodeRsp rsp;

        public GetRemarkByScodeResult(int ret, GetRemarkByScodeRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public final static class GetAllRemarkTask extends Call2<GetAllRemarkResult> {

        private final GetAllRemarkReq req;

        public GetAllRemarkTask(Context ctx, String token, GetAllRemarkReq req) {
            // The last task in the file; it follows the same put and get pattern as every other
            // task here.
            super(ctx, token, "getAllRemarkInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupDataMap data) {
            data.put("req", req);
        }

        @Override
        public GetAllRemarkResult parseResponse(WupDataMap data) {
            return new GetAllRemarkResult(data.getInt("", 0), data.get("rsp", new GetAllRemarkRsp()));
        }
    }

    public final static class GetAllRemarkResult {
        public final int ret;
        public final GetAllRemarkRsp rsp;

        public GetAllRemarkResult(int ret, GetAllRemarkRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}

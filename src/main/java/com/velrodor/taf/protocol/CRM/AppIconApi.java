/*
 * Wraps remote icon calls as TafCall subclasses that send a request struct under the key "req" and
 * turn the reply into a result holding an int code and a decoded response struct. An AppIconApi
 * instance keeps an application Context and an appId, and its factory method passes both to the
 * task it creates, so the caller supplies only the request. Each task constructor passes a fixed
 * operation-name string to TafCall. writeRequest fills the outgoing map and readResponse builds
 * the result from the incoming one, both as overrides of TafCall methods.
 */
package com.velrodor.taf.protocol.CRM;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;

public final class AppIconApi {
    /**
     * Holds the application context rather than the one passed in, so a long-lived instance does
     * not keep an Activity or other short-lived context reachable.
     */
    private final Context context;
    private final String appId;

    public AppIconApi(Context context, String appId) {
        // A null context fails here with a NullPointerException, before any task is built.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * Pairs GetModuleICONReq with the operation name "getModuleICON" and decodes the reply into
     * SendModuleICONRsp.
     */
    public static final class GetModuleIconTask extends tafcall.TafCall<AppIconModuleResult> {
        private final GetModuleICONReq request;

        public GetModuleIconTask(Context context, String appId, GetModuleICONReq request) {
            super(context, appId, "getModuleICON");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public AppIconModuleResult readResponse(WupDataMap wupDataMap) {
            // The code is the int under the empty key, with 0 passed alongside. The body is the
            // struct under "rsp", with a new SendModuleICONRsp passed alongside.
            return new AppIconModuleResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new SendModuleICONRsp()));
        }
    }

    /**
     * Holds the reply as two public final fields, so a result cannot be reassigned after
     * readResponse builds it.
     */
    public static final class AppIconModuleResult {
        public final int code;
        public final SendModuleICONRsp rsp;

        public AppIconModuleResult(int code, SendModuleICONRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class GetAppIconMoreTask extends tafcall.TafCall<AppIconMoreResult> {
        private final getAppIconMoreReq request;

        public GetAppIconMoreTask(Context context, String appId, getAppIconMoreReq request) {
            super(context, appId, "getAppIconMore");
            this.request = request;
        }

        @Override
        public void writeRequest(WupDataMap wupDataMap) {
            wupDataMap.put("req", request);
        }

        @Override
        public AppIconMoreResult readResponse(WupDataMap wupDataMap) {
            return new AppIconMoreResult(wupDataMap.getInt("", 0), wupDataMap.getStruct("rsp", new AppIndexIconRsp()));
        }
    }

    public static final class AppIconMoreResult {
        public final int code;
        public final AppIndexIconRsp rsp;

        public AppIconMoreResult(int code, AppIndexIconRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    /**
     * Only constructs the task with this instance's context and appId; nothing here runs it.
     */
    public GetAppIconMoreTask getAppIconMore(getAppIconMoreReq request) {
        return new GetAppIconMoreTask(context, appId, request);
    }
}

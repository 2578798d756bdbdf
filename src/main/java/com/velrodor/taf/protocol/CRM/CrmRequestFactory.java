/*
 * Builds call objects for the remote operations of one service, each tied to an application
 * context and the appId given once to the factory. Every operation has a Call2 subclass that names
 * the operation and moves data through a WupDataMap, plus an immutable Result that pairs an int
 * return code with the decoded response struct. Most operations also get a factory method here
 * that wraps the caller's request struct. writeRequest stores the caller's struct under "req", and
 * readResponse reads the return code and the "rsp" entry back into the Result. The factory holds
 * only the shared context and appId, and each call object holds its own request.
 */
package com.velrodor.taf.protocol.CRM;

import android.content.Context;
import com.velrodor.taf.wup.WupDataMap;
import wupcall.Call2;

/**
 * Jce request factory.
 */
public final class CrmRequestFactory {

    /**
     * Application context derived from the constructor argument and handed unchanged to every call
     * object this factory creates.
     */
    private final Context context;
    private final String appId;

    /**
     * Calling getApplicationContext means an Activity passed in is not kept reachable through the
     * factory or the calls it builds; a null context fails here with a NullPointerException.
     */
    public CrmRequestFactory(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * Returns a new call object on every invocation and caches nothing, so two calls with the same
     * req give two independent requests that share that req object.
     */
    public CommonLoginRequest commonLogin(CommonLoginReq req) {
        return new CommonLoginRequest(context, appId, req);
    }

    /**
     * Built only by readResponse below; holds the return code and response exactly as read, with
     * no check of the code, so callers must inspect returnCode themselves.
     */
    public static final class CommonLoginResult {
        public final int returnCode;
        public final LoginRsp rsp;

        public CommonLoginResult(int returnCode, LoginRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class CommonLoginRequest extends Call2<CommonLoginResult> {
        private final CommonLoginReq request;

        public CommonLoginRequest(Context context, String appId, CommonLoginReq req) {
            // The third argument names the operation; the login requests in this class differ from
            // one another only in this string and in the request type they carry.
            super(context, appId, "commonLogin");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            // Every Request class in this factory stores its struct under the same key "req", so
            // the key belongs to the shared contract rather than to one operation.
            data.put("req", request);
        }

        @Override
        public CommonLoginResult readResponse(WupDataMap data) {
            // The return code is read with getInt under the empty key with 0 as the default, and
            // rsp under "rsp" with a new LoginRsp as the default; that default object is created
            // on every read, even when the entry is present.
            return new CommonLoginResult(data.getInt("", 0), data.get("rsp", new LoginRsp()));
        }
    }

    /**
     * Takes a ClientToken rather than a dedicated request struct; getUserModule takes the same
     * type, so one token can back both calls.
     */
    public GetUserInfoRequest getUserInfo(ClientToken req) {
        return new GetUserInfoRequest(context, appId, req);
    }

    public static final class GetUserInfoResult {
        public final int returnCode;
        public final GetUserInfoRsp rsp;

        public GetUserInfoResult(int returnCode, GetUserInfoRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class GetUserInfoRequest extends Call2<GetUserInfoResult> {
        private final ClientToken request;

        public GetUserInfoRequest(Context context, String appId, ClientToken req) {
            super(context, appId, "getUserInfo");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public GetUserInfoResult readResponse(WupDataMap data) {
            // Same decoding as the login calls, with a new GetUserInfoRsp passed as the default
            // for the "rsp" entry.
            return new GetUserInfoResult(data.getInt("", 0), data.get("rsp", new GetUserInfoRsp()));
        }
    }

    /**
     * Sends the same ClientToken shape as getUserInfo; only the operation name and the response
     * type differ.
     */
    public GetUserModuleRequest getUserModule(ClientToken req) {
        return new GetUserModuleRequest(context, appId, req);
    }

    public static final class GetUserModuleResult {
        public final int returnCode;
        /**
         * The response struct for this operation is GetModuleInfoRsp, which readResponse below
         * also passes as its default.
         */
        public final GetModuleInfoRsp rsp;

        public GetUserModuleResult(int returnCode, GetModuleInfoRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class GetUserModuleRequest extends Call2<GetUserModuleResult> {
        private final ClientToken request;

        public GetUserModuleRequest(Context context, String appId, ClientToken req) {
            super(context, appId, "getUserModule");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public GetUserModuleResult readResponse(WupDataMap data) {
            return new GetUserModuleResult(data.getInt("", 0), data.get("rsp", new GetModuleInfoRsp()));
        }
    }

    /**
     * Like commonLogin, this wraps its own request struct but decodes into LoginRsp.
     */
    public MobileLoginRequest mobileLogin(MobileLoginReq req) {
        return new MobileLoginRequest(context, appId, req);
    }

    public static final class MobileLoginResult {
        public final int returnCode;
        public final LoginRsp rsp;

        public MobileLoginResult(int returnCode, LoginRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class MobileLoginRequest extends Call2<MobileLoginResult> {
        private final MobileLoginReq request;

        public MobileLoginRequest(Context context, String appId, MobileLoginReq req) {
            super(context, appId, "mobileLogin");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public MobileLoginResult readResponse(WupDataMap data) {
            return new MobileLoginResult(data.getInt("", 0), data.get("rsp", new LoginRsp()));
        }
    }

    /**
     * openLogin also decodes into LoginRsp, so its result has the same fields as the other login
     * results.
     */
    public OpenLoginRequest openLogin(OpenLoginReq req) {
        return new OpenLoginRequest(context, appId, req);
    }

    public static final class OpenLoginResult {
        public final int returnCode;
        public final LoginRsp rsp;

        public OpenLoginResult(int returnCode, LoginRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class OpenLoginRequest extends Call2<OpenLoginResult> {
        private final OpenLoginReq request;

        public OpenLoginRequest(Context context, String appId, OpenLoginReq req) {
            super(context, appId, "openLogin");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public OpenLoginResult readResponse(WupDataMap data) {
            return new OpenLoginResult(data.getInt("", 0), data.get("rsp", new LoginRsp()));
        }
    }

    /**
     * refreshToken has its own RefreshTokenReq and RefreshTokenRsp pair instead of sharing the
     * login response type.
     */
    public RefreshTokenRequest refreshToken(RefreshTokenReq req) {
        return new RefreshTokenRequest(context, appId, req);
    }

    public static final class RefreshTokenResult {
        public final int returnCode;
        public final RefreshTokenRsp rsp;

        public RefreshTokenResult(int returnCode, RefreshTokenRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class RefreshTokenRequest extends Call2<RefreshTokenResult> {
        private final RefreshTokenReq request;

        public RefreshTokenRequest(Context context, String appId, RefreshTokenReq req) {
            super(context, appId, "refreshToken");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public RefreshTokenResult readResponse(WupDataMap data) {
            // The refreshed data comes back as decoded; nothing here checks returnCode before the
            // rsp is exposed.
            return new RefreshTokenResult(data.getInt("", 0), data.get("rsp", new RefreshTokenRsp()));
        }
    }

    /**
     * Wraps a SedCodeReq; its response decodes into SendCodeRsp.
     */
    public SendCodeRequest sendCode(SedCodeReq req) {
        return new SendCodeRequest(context, appId, req);
    }

    public static final class SendCodeResult {
        public final int returnCode;
        public final SendCodeRsp rsp;

        public SendCodeResult(int returnCode, SendCodeRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class SendCodeRequest extends Call2<SendCodeResult> {
        private final SedCodeReq request;

        public SendCodeRequest(Context context, String appId, SedCodeReq req) {
            super(context, appId, "sendCode");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public SendCodeResult readResponse(WupDataMap data) {
            return new SendCodeResult(data.getInt("", 0), data.get("rsp", new SendCodeRsp()));
        }
    }

    /**
     * simLogin follows the login pattern: its own request struct and a LoginRsp response.
     */
    public SimLoginRequest simLogin(SimLoginReq req) {
        return new SimLoginRequest(context, appId, req);
    }

    public static final class SimLoginResult {
        public final int returnCode;
        public final LoginRsp rsp;

        public SimLoginResult(int returnCode, LoginRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class SimLoginRequest extends Call2<SimLoginResult> {
        private final SimLoginReq request;

        public SimLoginRequest(Context context, String appId, SimLoginReq req) {
            super(context, appId, "simLogin");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public SimLoginResult readResponse(WupDataMap data) {
            return new SimLoginResult(data.getInt("", 0), data.get("rsp", new LoginRsp()));
        }
    }

    public static final class ReportClientInfoResult {
        public final int returnCode;
        public final ReportClientInfoRsp rsp;

        public ReportClientInfoResult(int returnCode, ReportClientInfoRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class ReportClientInfoRequest extends Call2<ReportClientInfoResult> {
        private final ReportClientInfoReq request;

        /**
         * Unlike the factory methods, this public constructor does not call getApplicationContext,
         * so whatever Context is passed here reaches Call2 as is.
         */
        public ReportClientInfoRequest(Context context, String appId, ReportClientInfoReq req) {
            super(context, appId, "reportClientInfo");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public ReportClientInfoResult readResponse(WupDataMap data) {
            return new ReportClientInfoResult(data.getInt("", 0), data.get("rsp", new ReportClientInfoRsp()));
        }
    }

    public static final class CheckOpenRegisteredResult {
        public final int returnCode;
        public final CheckOpenRegisteredRsp rsp;

        public CheckOpenRegisteredResult(int returnCode, CheckOpenRegisteredRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class CheckOpenRegisteredRequest extends Call2<CheckOpenRegisteredResult> {
        private final CheckOpenRegisteredReq request;

        /**
         * Constructed directly with a caller-supplied context and appId, since no factory method
         * above builds it.
         */
        public CheckOpenRegisteredRequest(Context context, String appId, CheckOpenRegisteredReq req) {
            super(context, appId, "checkOpenRegistered");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public CheckOpenRegisteredResult readResponse(WupDataMap data) {
            // A new CheckOpenRegisteredRsp is the default for "rsp", and the return code is read
            // the same way as in every other Result.
            return new CheckOpenRegisteredResult(data.getInt("", 0), data.get("rsp", new CheckOpenRegisteredRsp()));
        }
    }

    public static final class MobileLoginAndBindResult {
        public final int returnCode;
        public final LoginRsp rsp;

        public MobileLoginAndBindResult(int returnCode, LoginRsp rsp) {
            this.returnCode = returnCode;
            this.rsp = rsp;
        }
    }

    public static final class MobileLoginAndBindRequest extends Call2<MobileLoginAndBindResult> {
        private final MobileLoginAndBindReq request;

        public MobileLoginAndBindRequest(Context context, String appId, MobileLoginAndBindReq req) {
            // mobileLoginAndBind reuses LoginRsp, so its Result has the same shape as the other
            // login results.
            super(context, appId, "mobileLoginAndBind");
            this.request = req;
        }

        @Override
        public void writeRequest(WupDataMap data) {
            data.put("req", request);
        }

        @Override
        public MobileLoginAndBindResult readResponse(WupDataMap data) {
            return new MobileLoginAndBindResult(data.getInt("", 0), data.get("rsp", new LoginRsp()));
        }
    }

}

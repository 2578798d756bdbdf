/*
 * Builds one login request and sends it over the "login" BaseAgent. login turns its arguments into
 * a LoginReq through buildLoginRequest and runs it with execute(). It returns the response body
 * only when the call succeeded, ret is 0 and rsp is present. Every other outcome is logged and
 * returns null, so retries are left to the caller.
 */
package login;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.taf.protocol.Base.BaseAgent;
import com.velrodor.taf.protocol.Base.BaseInfo;
import com.velrodor.taf.protocol.Base.LoginReq;
import com.velrodor.taf.protocol.Base.LoginRsp;

import app.env.TafSession;

import java.util.HashMap;
import java.util.Map;

import rpc.Response2;

import app.util2.Logger2;
import app.util2.SystemUtils;

/**
 * TAF登录客户端
 */
final class LoginClient {
    /**
     * Shared zero-length array sent as vGUID when the caller has no GUID, so that field is never
     * null.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    private final Context context;
    private final BaseAgent rpcClient;

    public LoginClient(Context context) {
        this.context = context;
        this.rpcClient = new BaseAgent(context, "login");
    }

    /**
     * Returns null in three cases: transport failure, a nonzero ret, or a missing rsp. The log
     * line tells the first case (resp.error) apart from the second (the ret code).
     */
    public LoginRsp login(String publishMode, byte[] guid, String xua, byte[] token, Map<String, String> extraId, byte[] authData) {
        Logger2.log("TAFLogin", "Login for: %s", publishMode);
        LoginReq req = buildLoginRequest(publishMode, guid, xua, token, extraId, authData);
        Response2<BaseAgent.LoginResponse> resp = rpcClient.newLoginRequest(req).execute();
        if (resp.isSuccessful() && resp.data.ret == 0 && resp.data.rsp != null) {
            Logger2.log("TAFLogin", "Login for: %s success", publishMode);
            return resp.data.rsp;
        } else {
            if (resp.isSuccessful()) {
                Logger2.log("TAFLogin", "Login failed: %d", resp.data.ret);
            } else {
                Logger2.log("TAFLogin", "Login failed: %s", resp.error);
            }
            return null;
        }
    }

    /**
     * extraId is filled in place, so a caller's map gets the EXT_KEY_V entry added and keeps it
     * after the call; only a null map is replaced by a fresh one. The session id is the current
     * wall-clock millisecond count as text, so each request carries a new one.
     */
    private LoginReq buildLoginRequest(String publishMode, byte[] guid, String xua, byte[] token, Map<String, String> extraId, byte[] authData) {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.vGUID = guid != null ? guid : EMPTY_BYTES;
        baseInfo.sXUA = xua;
        baseInfo.sIMEI = "";
        baseInfo.sMAC = "";
        baseInfo.eNetType = getNetworkType();
        baseInfo.sSessionId = String.valueOf(System.currentTimeMillis());
        baseInfo.vToken = token;
        if (extraId == null) {
            extraId = new HashMap<>();
        }
        String v = TafSession.getBigVId(context);
        // An empty or null value from TafSession is sent as "", so the key is always present in
        // mExt.
        extraId.put("EXT_KEY_V", !TextUtils.isEmpty(v) ? v : "");
        baseInfo.mExt = extraId;

        LoginReq req = new LoginReq();
        req.cLoginVer = 3;
        req.stBaseInfo = baseInfo;
        req.sReason = publishMode;
        req.vExtData = authData;
        return req;
    }

    /**
     * Passes SystemUtils codes 1 to 5 through unchanged and maps any other value to 0.
     */
    private int getNetworkType() {
        int networkType = SystemUtils.getNetworkType(context);
        switch (networkType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}

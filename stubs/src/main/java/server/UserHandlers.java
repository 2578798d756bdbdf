package server;

import com.velrodor.taf.protocol.CRM.BindMobileReq;
import com.velrodor.taf.protocol.CRM.ClientToken;
import com.velrodor.taf.protocol.CRM.CommonLoginReq;
import com.velrodor.taf.protocol.CRM.CommonRsp;
import com.velrodor.taf.protocol.CRM.ConfirmCodeReq;
import com.velrodor.taf.protocol.CRM.ExInfo;
import com.velrodor.taf.protocol.CRM.GetModuleInfoRsp;
import com.velrodor.taf.protocol.CRM.GetUserRiskAndContractReq;
import com.velrodor.taf.protocol.CRM.GetUserRiskAndContractRsp;
import com.velrodor.taf.protocol.CRM.GetUserInfoRsp;
import com.velrodor.taf.protocol.CRM.LoginRsp;
import com.velrodor.taf.protocol.CRM.RightInfo;
import com.velrodor.taf.protocol.CRM.Mobile;
import com.velrodor.taf.protocol.CRM.MobileLoginReq;
import com.velrodor.taf.protocol.CRM.ModPassWordReq;
import com.velrodor.taf.protocol.CRM.ModuleContract;
import com.velrodor.taf.protocol.CRM.RefreshTokenReq;
import com.velrodor.taf.protocol.CRM.RefreshTokenRsp;
import com.velrodor.taf.protocol.CRM.RegUserByMobileReq;
import com.velrodor.taf.protocol.CRM.RegUserByMobileRsp;
import com.velrodor.taf.protocol.CRM.ResetPassWordReq;
import com.velrodor.taf.protocol.CRM.SedCodeReq;
import com.velrodor.taf.protocol.CRM.SendByMobileReq;
import com.velrodor.taf.protocol.CRM.SendCodeByTokenReq;
import com.velrodor.taf.protocol.CRM.SendCodeRsp;
import com.velrodor.taf.protocol.CRM.UpdateExInfoReq;
import com.velrodor.taf.protocol.CRM.UpdateHeadUrlReq;
import com.velrodor.taf.protocol.CRM.UpdateHeadUrlRsp;
import com.velrodor.taf.protocol.CRM.UpdateMobileReq;
import com.velrodor.taf.protocol.Order.GetUserOrderCountReq;
import com.velrodor.taf.protocol.Order.GetUserOrderCountRsp;
import com.velrodor.taf.protocol.CRM.UserInfo;
import com.velrodor.taf.protocol.CRM.isFollowWXReq;
import com.velrodor.taf.protocol.CRM.isFollowWXRsp;
import com.velrodor.taf.protocol.HQExtend.HGetStockSortMsgReq;
import com.velrodor.taf.protocol.HQExtend.HGetStockSortMsgRsp;
import com.velrodor.taf.protocol.HQExtend.HGetUserMsgReq;
import com.velrodor.taf.protocol.HQExtend.HGetUserMsgRsp;
import com.velrodor.taf.protocol.HQExtend.HGetUserStockMsgReq;
import com.velrodor.taf.protocol.HQExtend.HGetUserStockMsgRsp;
import com.velrodor.taf.protocol.HQExtend.HStock;
import com.velrodor.taf.protocol.HQExtend.HStockSortMsg;
import com.velrodor.taf.protocol.HQExtend.HUserMsg;
import com.velrodor.taf.protocol.HQSys.HBatchDelSubReq;
import com.velrodor.taf.protocol.HQSys.HBatchDelSubRsp;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserStockSubRsp;
import com.velrodor.taf.protocol.HQSys.HGetUserSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserSubRsp;
import com.velrodor.taf.protocol.HQSys.HStockInfo;
import com.velrodor.taf.protocol.HQSys.HSubAlarmExReq;
import com.velrodor.taf.protocol.HQSys.HSubAlarmExRsp;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;
import com.velrodor.taf.protocol.HQSys.HSubInfoEx;
import com.velrodor.taf.protocol.PStock.AddRemarkReq;
import com.velrodor.taf.protocol.PStock.AddRemarkRsp;
import com.velrodor.taf.protocol.PStock.DelRemarkReq;
import com.velrodor.taf.protocol.PStock.DelRemarkRsp;
import com.velrodor.taf.protocol.PStock.GetAllRemarkReq;
import com.velrodor.taf.protocol.PStock.GetAllRemarkRsp;
import com.velrodor.taf.protocol.PStock.GetRemarkByScodeReq;
import com.velrodor.taf.protocol.PStock.GetRemarkByScodeRsp;
import com.velrodor.taf.protocol.PStock.ModifyRemarkReq;
import com.velrodor.taf.protocol.PStock.ModifyRemarkRsp;
import com.velrodor.taf.protocol.PStock.Remark;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import crypto.DigestUtil;

/**
 * Replacement TAF server for tests and the start (not part of the app): what users write and read
 * back, kept while the server runs: the remarks on stocks (pstockETag, code 1 for an unknown
 * remark) and the price alarms (hq_pricealarm), both per user, with their history (hq_pushcache); and the account servants (crm_login,
 * crm_proxy): password and SMS-code login, the SMS codes, and the session tokens they hand out;
 * registration by a confirmed mobile, password reset and change, nick name, head picture and the
 * bound mobile, which change the data file's users while it runs. The
 * app sends phone numbers and passwords SM2-encrypted (C1C2C3, hex) with the public halves of
 * user_keys.properties; they are decrypted with its private halves and checked against the users of
 * the data file. The "SMS" of a code is a line on standard output. The order servant (crm_order)
 * counts a user's orders of the data file.
 */
final class UserHandlers {
    private final List<Remark> remarks = new ArrayList<>();
    /** uid to "market:code" to the alarm values by alarm type, in the order set. */
    private final Map<String, Map<String, Map<Integer, HSubAlarmValue>>> alarms = new HashMap<>();
    private final ServerData data;
    private int nextRemark = 1;
    private final SecureRandom random = new SecureRandom();
    /** codeId to "mobile:code" of the codes sent. */
    private final Map<String, String> codes = new HashMap<>();
    /** token (and refresh token) to uid of the sessions handed out. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** The rights tokens handed out at login (the right data, "rd", the app sends as its token) to uid. */
    private final Map<String, String> rights = new HashMap<>();
    /** The mobiles whose code was confirmed (crm_proxy.confirmCode), until they register. */
    private final Set<String> confirmed = new HashSet<>();
    private final BigInteger passwordKey;
    private final BigInteger mobileKey;

    private UserHandlers(ServerData data) {
        this.data = data;
        Properties keys = new Properties();
        try (InputStream in = UserHandlers.class.getResourceAsStream("/server/user_keys.properties")) {
            keys.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("No server key /server/user_keys.properties", e);
        }
        passwordKey = new BigInteger(keys.getProperty("password.private"), 16);
        mobileKey = new BigInteger(keys.getProperty("mobile.private"), 16);
    }

    static UserHandlers register(TafServer server) {
        UserHandlers h = new UserHandlers(server.data);
        server.on("addRemarkInfo", h::addRemark);
        server.on("modifyRemarkInfo", h::modifyRemark);
        server.on("delRemarkInfo", h::deleteRemark);
        server.on("getRemarkByScodeInfo", h::remarkOfStock);
        server.on("getAllRemarkInfo", h::allRemarks);
        server.on("subAlarmEx", h::setAlarm);
        server.on("getUserSub", h::userAlarms);
        server.on("getUserStockSub", h::stockAlarms);
        server.on("batchDelSub", h::deleteAlarms);
        server.on("getUserMsg", h::alarmHistory);
        server.on("getStockSortMsg", h::alarmHistoryByStock);
        server.on("getUserStockMsg", h::stockAlarmHistory);
        server.on("crm_login.commonLogin", h::passwordLogin);
        server.on("crm_login.mobileLogin", h::codeLogin);
        server.on("crm_login.sendCode", c -> {
            SedCodeReq req = c.req(new SedCodeReq());
            c.rsp(h.sendCode(decrypt(h.mobileKey, req.sMobile)));
        });
        server.on("crm_proxy.sendCode", c -> {
            SendByMobileReq req = c.req(new SendByMobileReq());
            c.rsp(h.sendCode(decrypt(h.mobileKey, req.sMobile)));
        });
        server.on("crm_proxy.confirmCode", h::confirmCode);
        server.on("crm_login.getUserInfo", h::userInfo);
        server.on("crm_login.getUserModule", h::userModule);
        server.on("crm_login.refreshToken", h::refreshToken);
        server.on("crm_proxy.sendCodeByToken", h::sendCodeByToken);
        server.on("crm_proxy.regUserByMobile", h::register);
        server.on("crm_proxy.resetPassWord", h::resetPassword);
        server.on("crm_proxy.modPassWord", h::changePassword);
        server.on("crm_proxy.updateExInfo", h::updateNick);
        server.on("crm_proxy.updateHeadUrl", h::updateHead);
        server.on("crm_proxy.bindMobile", h::bindMobile);
        server.on("crm_proxy.updateMobile", h::updateMobile);
        server.on("crm_proxy.getUserRiskAndContract", h::riskAndContract);
        server.on("crm_order.getUserOrderCount", h::orderCount);
        server.on("crm_proxy.isFollowWX", c -> {
            // no user here follows the WeChat public account
            c.req(new isFollowWXReq());
            c.rsp(new isFollowWXRsp(0, "", 0));
        });
        return h;
    }

    /** The user of a rights token handed out at login; null for any other text. */
    synchronized ServerData.User rightsUser(String token) {
        return token == null ? null : data.user(rights.get(token));
    }

    // ---- orders (crm_order) ----

    /** The user's orders in one of the statuses asked (any when none) and of the client type asked (any when 0). */
    private void orderCount(TafServer.Call c) {
        GetUserOrderCountReq req = c.req(new GetUserOrderCountReq());
        GetUserOrderCountRsp rsp = new GetUserOrderCountRsp();
        if (data.user(req.sUserName) == null) {
            rsp.iRet = -1;
            rsp.sMsg = "no user " + req.sUserName;
        }
        for (ServerData.Order o : data.orders) {
            boolean status = req.stStatus == null || req.stStatus.length == 0
                    || java.util.Arrays.stream(req.stStatus).anyMatch(s -> s == o.status);
            if (o.uid.equals(req.sUserName) && status && (req.iClientType == 0 || req.iClientType == o.clientType)) {
                rsp.iTotal++;
            }
        }
        c.rsp(rsp);
    }

    // ---- accounts ----

    /** The text of an SM2 cipher (hex, C1C2C3) under the private key d; null when it is none. */
    private static String decrypt(BigInteger d, String hex) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        try {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
            engine.init(false, new ECPrivateKeyParameters(d, new ECDomainParameters(curve)));
            byte[] cipher = Hex.decode(hex);
            return new String(engine.processBlock(cipher, 0, cipher.length), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A new session of the user: tokens, expiries by the server clock, the user's details and, when
     * the login gives the key the app reads it with, the rights token encrypted under that key.
     */
    private synchronized LoginRsp session(ServerData.User u, String key) {
        LoginRsp rsp = new LoginRsp();
        if (key != null) {
            String rd = UUID.randomUUID().toString().replace("-", "");
            rights.put(rd, u.uid);
            rsp.stRightInfo = new RightInfo(null, "", crypto.CipherUtils.encrypt(key, rd), false);
        }
        rsp.sToken = UUID.randomUUID().toString().replace("-", "");
        rsp.sRefreshToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(rsp.sToken, u.uid);
        refreshTokens.put(rsp.sRefreshToken, u.uid);
        rsp.lSysTime = System.currentTimeMillis();
        rsp.lTokenExpire = rsp.lSysTime + 2 * 3600 * 1000L;
        rsp.lRefreshTokenExpire = rsp.lSysTime + 30 * 86400 * 1000L;
        rsp.bFirstLogin = false;
        rsp.stUserInfo = userInfo(u);
        return rsp;
    }

    private static UserInfo userInfo(ServerData.User u) {
        UserInfo info = new UserInfo();
        info.sUserName = u.uid;
        info.sUserNo = u.uid;
        info.stExInfo = new ExInfo();
        info.stExInfo.sNickName = u.nick;
        info.stExInfo.sHeadPicUrl = ReplacementHttpServer.url(u.head);
        if (u.mobile != null && u.mobile.length() == 11) {
            // the bound mobile as the account pages show it
            info.stActiveMobile = new Mobile();
            info.stActiveMobile.sEncriptMobile = u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
            info.stActiveMobile.sEncriptKey = "";
        }
        info.isLogin = 1;
        return info;
    }

    private static LoginRsp refused(String msg) {
        LoginRsp rsp = new LoginRsp();
        rsp.iRet = -3;
        rsp.sMsg = msg;
        return rsp;
    }

    /** By user name, or by the encrypted mobile; the password must be the user's. */
    private void passwordLogin(TafServer.Call c) {
        CommonLoginReq req = c.req(new CommonLoginReq());
        String key = req.stLogin == null ? null : req.stLogin.sMobile != null && !req.stLogin.sMobile.isEmpty()
                ? decrypt(mobileKey, req.stLogin.sMobile) : req.stLogin.sUserName;
        ServerData.User u = data.user(key);
        String password = req.stLogin == null ? null : decrypt(passwordKey, req.stLogin.sEnPassWord);
        c.rsp(u != null && u.password != null && u.password.equals(password) ? session(u, DigestUtil.digest(password)) : refused("用户名或密码错误"));
    }

    /** A code for a mobile, kept under a new codeId; registration asks for one too. */
    private synchronized SendCodeRsp sendCode(String mobile) {
        SendCodeRsp rsp = new SendCodeRsp();
        rsp.sMsg = "";
        rsp.sCodeID = "";
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            rsp.iRet = -3;
            rsp.sMsg = "手机号错误";
            return rsp;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        rsp.sCodeID = UUID.randomUUID().toString().replace("-", "");
        codes.put(rsp.sCodeID, mobile + ":" + code);
        System.out.println("TafServer: SMS to " + mobile + ": code " + code);
        return rsp;
    }

    /** Whether code is the one sent to the mobile under codeId. */
    private synchronized boolean codeMatches(String mobile, String code, String codeId) {
        return mobile != null && codeId != null && (mobile + ":" + code).equals(codes.get(codeId));
    }

    private void confirmCode(TafServer.Call c) {
        ConfirmCodeReq req = c.req(new ConfirmCodeReq());
        CommonRsp rsp = new CommonRsp();
        rsp.sMsg = "";
        String mobile = decrypt(mobileKey, req.sMobile);
        if (!codeMatches(mobile, req.sCode, req.sCodeID)) {
            rsp.iRet = -3;
            rsp.sMsg = "验证码错误";
        } else {
            synchronized (this) {
                confirmed.add(mobile);
            }
        }
        c.rsp(rsp);
    }

    /** Login with the code sent to the user's mobile; the code is used up. */
    private void codeLogin(TafServer.Call c) {
        MobileLoginReq req = c.req(new MobileLoginReq());
        String mobile = decrypt(mobileKey, req.sMobile);
        ServerData.User u = data.user(mobile);
        if (u == null || !codeMatches(mobile, req.sCode, req.sCodeID)) {
            c.rsp(refused(u == null ? "手机号未注册" : "验证码错误"));
            return;
        }
        synchronized (this) {
            codes.remove(req.sCodeID);
        }
        c.rsp(session(u, DigestUtil.digest(req.sCode).toLowerCase()));
    }

    /** The user of a live token sent with its user name; null otherwise. */
    private synchronized ServerData.User tokenUser(ClientToken token) {
        String uid = token.sToken == null ? null : tokens.get(token.sToken);
        return uid != null && uid.equals(token.sUserName) ? data.user(uid) : null;
    }

    private void userInfo(TafServer.Call c) {
        ServerData.User u = tokenUser(c.req(new ClientToken()));
        c.rsp(u != null ? new GetUserInfoRsp(0, "", userInfo(u)) : new GetUserInfoRsp(-1, "登录已失效", null));
    }

    /** The user's rights: none of the paid modules are the user's here. */
    private void userModule(TafServer.Call c) {
        ServerData.User u = tokenUser(c.req(new ClientToken()));
        c.rsp(new GetModuleInfoRsp(u != null ? 0 : -1, u != null ? "" : "登录已失效", null, "", "", false));
    }

    /** A new token for a live refresh token; -1 ends the session otherwise. */
    private synchronized void refreshToken(TafServer.Call c) {
        RefreshTokenReq req = c.req(new RefreshTokenReq());
        String uid = req.sRefreshToken == null ? null : refreshTokens.get(req.sRefreshToken);
        ServerData.User u = data.user(uid);
        RefreshTokenRsp rsp = new RefreshTokenRsp();
        rsp.sMsg = "";
        if (u == null) {
            rsp.iRet = -1;
            rsp.sMsg = "登录已失效";
        } else {
            tokens.remove(req.sToken);
            LoginRsp s = session(u, null);
            refreshTokens.remove(s.sRefreshToken);
            rsp.sToken = s.sToken;
            rsp.lSysTime = s.lSysTime;
            rsp.lTokenExpire = s.lTokenExpire;
            rsp.lRefreshTokenExpire = s.lRefreshTokenExpire;
            rsp.stUserInfo = s.stUserInfo;
        }
        c.rsp(rsp);
    }

    /** The user of a live token; null otherwise. */
    private synchronized ServerData.User tokenUser(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid != null ? data.user(uid) : null;
    }

    private static CommonRsp result(int ret, String msg) {
        CommonRsp rsp = new CommonRsp();
        rsp.iRet = ret;
        rsp.sMsg = msg;
        return rsp;
    }

    private static final CommonRsp EXPIRED = result(-1, "登录已失效");

    /** A code to the signed-in user's own mobile. */
    private void sendCodeByToken(TafServer.Call c) {
        ServerData.User u = tokenUser(c.req(new SendCodeByTokenReq()).sToken);
        c.rsp(u != null && u.mobile != null ? sendCode(u.mobile) : new SendCodeRsp(-1, "登录已失效", ""));
    }

    /** A new user by a mobile whose code was confirmed, with its password; the answer is the user name. */
    private synchronized void register(TafServer.Call c) {
        RegUserByMobileReq req = c.req(new RegUserByMobileReq());
        String mobile = decrypt(mobileKey, req.sMobile);
        String password = decrypt(passwordKey, req.sEnPassWord);
        RegUserByMobileRsp rsp = new RegUserByMobileRsp(0, "", "");
        if (mobile == null || data.user(mobile) != null) {
            rsp.iRet = -6;
            rsp.sMsg = "手机号已注册";
        } else if (!confirmed.remove(mobile) || password == null || password.isEmpty()) {
            rsp.iRet = -3;
            rsp.sMsg = "验证码未确认";
        } else {
            int last = 10000;
            for (ServerData.User u : data.users) {
                last = Math.max(last, u.uid.matches("\\d+") ? Integer.parseInt(u.uid) : 0);
            }
            ServerData.User u = new ServerData.User();
            u.uid = String.valueOf(last + 1);
            u.mobile = mobile;
            u.password = password;
            u.nick = mobile.substring(0, 3) + "****" + mobile.substring(7);
            u.head = "";
            data.users.add(u);
            rsp.sUserName = u.uid;
        }
        c.rsp(rsp);
    }

    /** A new password for the user of a mobile, with the code sent to it; the code is used up. */
    private synchronized void resetPassword(TafServer.Call c) {
        ResetPassWordReq req = c.req(new ResetPassWordReq());
        String mobile = decrypt(mobileKey, req.sMobile);
        String password = decrypt(passwordKey, req.sEnNewPassWord);
        ServerData.User u = data.user(mobile);
        if (u == null || !codeMatches(mobile, req.sCode, req.sCodeID) || password == null || password.isEmpty()) {
            c.rsp(result(-3, u == null ? "手机号未注册" : "验证码错误"));
            return;
        }
        codes.remove(req.sCodeID);
        u.password = password;
        c.rsp(result(0, ""));
    }

    /** The signed-in user's new password, given the old one. */
    private synchronized void changePassword(TafServer.Call c) {
        ModPassWordReq req = c.req(new ModPassWordReq());
        ServerData.User u = tokenUser(req.sToken);
        String password = decrypt(passwordKey, req.sEnNewPassWord);
        if (u == null) {
            c.rsp(EXPIRED);
        } else if (u.password == null || !u.password.equals(decrypt(passwordKey, req.sEnOldPassWord))
                || password == null || password.isEmpty()) {
            c.rsp(result(-3, "原密码错误"));
        } else {
            u.password = password;
            c.rsp(result(0, ""));
        }
    }

    private synchronized void updateNick(TafServer.Call c) {
        UpdateExInfoReq req = c.req(new UpdateExInfoReq());
        ServerData.User u = tokenUser(req.sToken);
        if (u == null) {
            c.rsp(EXPIRED);
        } else if (req.sNickName == null || req.sNickName.trim().isEmpty()) {
            c.rsp(result(-3, "昵称不能为空"));
        } else {
            u.nick = req.sNickName;
            c.rsp(result(0, ""));
        }
    }

    /** The head picture sent becomes the user's, under a new name in the HTTP server's /img/. */
    private synchronized void updateHead(TafServer.Call c) {
        UpdateHeadUrlReq req = c.req(new UpdateHeadUrlReq());
        ServerData.User u = tokenUser(req.sToken);
        UpdateHeadUrlRsp rsp = new UpdateHeadUrlRsp(0, "", "");
        if (u == null) {
            rsp.iRet = -1;
            rsp.sMsg = "登录已失效";
        } else if (req.stContent == null || req.stContent.length == 0) {
            rsp.iRet = -3;
            rsp.sMsg = "图片为空";
        } else {
            u.head = "/img/head" + u.uid + "-" + Integer.toHexString(java.util.Arrays.hashCode(req.stContent)) + "."
                    + (req.sImageType == null || req.sImageType.isEmpty() ? "png" : req.sImageType);
            LegacyHttpAnswers.uploads.put(u.head.substring("/img/".length()), req.stContent);
            rsp.sHeadPicUrl = ReplacementHttpServer.url(u.head);
        }
        c.rsp(rsp);
    }

    /** -6 when the mobile is another user's; else bound, the codes checked for it removed. */
    private CommonRsp bindTo(ServerData.User u, String mobile, String... codeIds) {
        ServerData.User other = data.user(mobile);
        if (other != null && other != u) {
            return result(-6, "手机号已被绑定");
        }
        u.mobile = mobile;
        for (String id : codeIds) {
            codes.remove(id);
        }
        return result(0, "");
    }

    /** Binds a mobile to the signed-in user with the code sent to it. */
    private synchronized void bindMobile(TafServer.Call c) {
        BindMobileReq req = c.req(new BindMobileReq());
        ServerData.User u = tokenUser(req.sToken);
        String mobile = decrypt(mobileKey, req.sMobile);
        if (u == null) {
            c.rsp(EXPIRED);
        } else if (!codeMatches(mobile, req.sCode, req.sCodeID)) {
            c.rsp(result(-3, "验证码错误"));
        } else {
            c.rsp(bindTo(u, mobile, req.sCodeID));
        }
    }

    /** Moves the signed-in user to a new mobile: a code of the old mobile and one of the new. */
    private synchronized void updateMobile(TafServer.Call c) {
        UpdateMobileReq req = c.req(new UpdateMobileReq());
        ServerData.User u = tokenUser(req.sToken);
        String mobile = decrypt(mobileKey, req.sNewMobile);
        if (u == null) {
            c.rsp(EXPIRED);
        } else if (!codeMatches(u.mobile, req.sOldCode, req.sOldCodeID) || !codeMatches(mobile, req.sNewCode, req.sNewCodeID)) {
            c.rsp(result(-3, "验证码错误"));
        } else {
            c.rsp(bindTo(u, mobile, req.sOldCodeID, req.sNewCodeID));
        }
    }

    /** No risk evaluation and no module contracts are on file for the users here. */
    private void riskAndContract(TafServer.Call c) {
        GetUserRiskAndContractReq req = c.req(new GetUserRiskAndContractReq());
        GetUserRiskAndContractRsp rsp = new GetUserRiskAndContractRsp();
        rsp.sMsg = "";
        rsp.iRet = data.user(req.sUserName) != null ? 0 : -1;
        rsp.list = new ModuleContract[0];
        c.rsp(rsp);
    }

    // ---- remarks ----

    /** The user of a request: the name sent, else the first part of the access token's "user|time". */
    private static String user(String username, String accessToken) {
        if (username != null && !username.isEmpty()) {
            return username;
        }
        String plain = new crypto.KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").decrypt(accessToken);
        return plain != null ? plain.split("\\|")[0] : "";
    }

    private Remark find(String user, int market, String code) {
        for (Remark r : remarks) {
            if (r.deleted == 0 && r.username.equals(user) && r.marketid == market && r.scode.equals(code)) {
                return r;
            }
        }
        return null;
    }

    private Remark find(String id) {
        for (Remark r : remarks) {
            if (r.deleted == 0 && r.remarkid.equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** A stock's remark: a new one, or the user's one on the stock with the new text. */
    private synchronized void addRemark(TafServer.Call c) {
        AddRemarkReq req = c.req(new AddRemarkReq());
        String user = user(req.username, req.accessToken);
        Remark r = find(user, req.marketid, req.scode);
        if (r == null) {
            r = new Remark();
            r.remarkid = "r" + nextRemark++;
            r.username = user;
            r.marketid = req.marketid;
            r.scode = req.scode;
            r.createtime = System.currentTimeMillis();
            remarks.add(r);
        }
        r.remarkInfo = req.remarkInfo;
        r.updatetime = System.currentTimeMillis();
        AddRemarkRsp rsp = new AddRemarkRsp();
        rsp.remark = r;
        c.rsp(rsp);
    }

    private synchronized void modifyRemark(TafServer.Call c) {
        ModifyRemarkReq req = c.req(new ModifyRemarkReq());
        Remark r = find(req.remarkid);
        ModifyRemarkRsp rsp = new ModifyRemarkRsp();
        if (r == null) {
            rsp.code = 1;
        } else {
            r.remarkInfo = req.remarkInfo;
            r.updatetime = System.currentTimeMillis();
        }
        c.rsp(rsp);
    }

    private synchronized void deleteRemark(TafServer.Call c) {
        DelRemarkReq req = c.req(new DelRemarkReq());
        Remark r = find(req.remarkid);
        DelRemarkRsp rsp = new DelRemarkRsp();
        if (r == null) {
            rsp.code = 1;
        } else {
            r.deleted = 1;
        }
        c.rsp(rsp);
    }

    private synchronized void remarkOfStock(TafServer.Call c) {
        GetRemarkByScodeReq req = c.req(new GetRemarkByScodeReq());
        GetRemarkByScodeRsp rsp = new GetRemarkByScodeRsp();
        rsp.remark = find(user(req.username, req.accessToken), req.marketid, req.scode);
        c.rsp(rsp);
    }

    /** The user's remarks, the last changed first, size of them from offset. */
    private synchronized void allRemarks(TafServer.Call c) {
        GetAllRemarkReq req = c.req(new GetAllRemarkReq());
        String user = user(req.username, req.accessToken);
        List<Remark> mine = new ArrayList<>();
        for (Remark r : remarks) {
            if (r.deleted == 0 && r.username.equals(user)) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> Long.compare(b.updatetime, a.updatetime));
        int from = Math.min(Math.max(0, req.offset), mine.size());
        int to = req.size > 0 ? Math.min(mine.size(), from + req.size) : mine.size();
        GetAllRemarkRsp rsp = new GetAllRemarkRsp();
        rsp.total = mine.size();
        rsp.list = mine.subList(from, to).toArray(new Remark[0]);
        c.rsp(rsp);
    }

    // ---- price alarms ----

    private Map<String, Map<Integer, HSubAlarmValue>> alarms(String uid) {
        return alarms.computeIfAbsent(uid == null ? "" : uid, u -> new LinkedHashMap<>());
    }

    /** Sets the alarm values of a stock; a value with eSub 0 clears that alarm; the stock's alarms take the request's frequency. */
    private synchronized void setAlarm(TafServer.Call c) {
        HSubAlarmExReq req = c.req(new HSubAlarmExReq());
        Map<Integer, HSubAlarmValue> values = alarms(req.sUid).computeIfAbsent(req.shtMarket + ":" + req.sCode, k -> new HashMap<>());
        for (Map.Entry<Integer, HSubAlarmValue> e : (req.mParam != null ? req.mParam : new HashMap<Integer, HSubAlarmValue>()).entrySet()) {
            if (e.getValue().eSub == 0) {
                values.remove(e.getKey());
            } else {
                values.put(e.getKey(), e.getValue());
            }
        }
        values.values().forEach(v -> v.eExpire = req.eExpire);
        if (values.isEmpty()) {
            alarms(req.sUid).remove(req.shtMarket + ":" + req.sCode);
        }
        c.rsp(new HSubAlarmExRsp());
    }

    /** Every stock the user has alarms on, with its name and values. */
    private synchronized void userAlarms(TafServer.Call c) {
        HGetUserSubReq req = c.req(new HGetUserSubReq());
        List<HSubInfoEx> out = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, HSubAlarmValue>> e : alarms(req.sUid).entrySet()) {
            HSubInfoEx info = new HSubInfoEx();
            info.stStock = new HStockInfo();
            info.stStock.shtMarket = Short.parseShort(e.getKey().split(":")[0]);
            info.stStock.sCode = e.getKey().split(":")[1];
            ServerData.Stock s = data.find(info.stStock.shtMarket, info.stStock.sCode);
            info.sStockname = s != null ? s.name : "";
            info.mValue = e.getValue();
            out.add(info);
        }
        HGetUserSubRsp rsp = new HGetUserSubRsp();
        rsp.vData = out.toArray(new HSubInfoEx[0]);
        c.rsp(rsp);
    }

    private synchronized void stockAlarms(TafServer.Call c) {
        HGetUserStockSubReq req = c.req(new HGetUserStockSubReq());
        HGetUserStockSubRsp rsp = new HGetUserStockSubRsp();
        rsp.mValue = req.stStock != null ? alarms(req.sUid).get(req.stStock.shtMarket + ":" + req.stStock.sCode) : null;
        c.rsp(rsp);
    }

    private synchronized void deleteAlarms(TafServer.Call c) {
        HBatchDelSubReq req = c.req(new HBatchDelSubReq());
        for (HStockInfo stock : req.vStocks != null ? req.vStocks : new HStockInfo[0]) {
            alarms(req.sUid).remove(stock.shtMarket + ":" + stock.sCode);
        }
        c.rsp(new HBatchDelSubRsp());
    }

    // ---- alarm history (hq_pushcache) ----

    private static final String[] ALARM_TITLES = {"股价上涨到", "股价下跌到", "日涨幅超过", "日跌幅超过"};

    /**
     * The messages of the user's alarms of types 1-4 (price up to, price down to, day rise and day fall
     * over a percent) that the bars of the last 20 trading days meet, at 15:00 of the day (less a few
     * seconds, so no two share a time), newest first, an alarm told once (仅提醒一次, eExpire 1) only on
     * the first day met; only those of one stock when given, and only those before {@code before}
     * (seconds) when it is above 0.
     */
    private List<HUserMsg> alarmMessages(String uid, HStock only, long before) {
        List<HUserMsg> out = new ArrayList<>();
        int n = 0;
        for (Map.Entry<String, Map<Integer, HSubAlarmValue>> e : alarms(uid).entrySet()) {
            String[] key = e.getKey().split(":");
            ServerData.Stock s = data.find(Integer.parseInt(key[0]), key[1]);
            n++;
            if (s == null || only != null && (only.shtMarket != s.market || !s.code.equals(only.sCode))) {
                continue;
            }
            int[] dates = data.barDates(s.bars.length);
            Set<Integer> told = new HashSet<>();
            for (int i = Math.max(0, s.bars.length - 20); i < s.bars.length; i++) {
                double[] bar = s.bars[i];
                double change = (bar[3] - data.preClose(s, i)) / data.preClose(s, i) * 100;
                for (Map.Entry<Integer, HSubAlarmValue> a : e.getValue().entrySet()) {
                    int type = a.getKey();
                    double v = a.getValue().dValue;
                    boolean met = type == 1 ? bar[1] >= v : type == 2 ? bar[2] <= v : type == 3 ? change >= v : type == 4 && -change >= v;
                    met = met && (a.getValue().eExpire != 1 || told.add(type));
                    long time = ServerData.toDate(dates[i]).atTime(15, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond() - n * 8 - type;
                    if (met && (before <= 0 || time < before)) {
                        HUserMsg msg = new HUserMsg();
                        msg.stStock = new HStock();
                        msg.stStock.shtMarket = (short) s.market;
                        msg.stStock.sCode = s.code;
                        msg.stStock.sName = s.name;
                        msg.sAppTitle = ALARM_TITLES[type - 1];
                        msg.sMsg = String.format(Locale.US, type <= 2 ? "%s%s %.2f，%s %.2f" : "%s%s %.2f%%，%s %.2f%%", s.name,
                                type == 1 ? "最高" : type == 2 ? "最低" : "涨跌幅", type == 1 ? bar[1] : type == 2 ? bar[2] : change, msg.sAppTitle, v);
                        msg.lTime = time;
                        msg.iType = type;
                        msg.sUrl = "velrodor://market/stock?setcode=" + s.market + "&code=" + s.code;
                        out.add(msg);
                    }
                }
            }
        }
        out.sort((a, b) -> Long.compare(b.lTime, a.lTime));
        return out;
    }

    private static HUserMsg[] page(List<HUserMsg> msgs, int num) {
        return msgs.subList(0, Math.min(msgs.size(), Math.max(num, 0))).toArray(new HUserMsg[0]);
    }

    private synchronized void alarmHistory(TafServer.Call c) {
        HGetUserMsgReq req = c.req(new HGetUserMsgReq());
        HGetUserMsgRsp rsp = new HGetUserMsgRsp();
        rsp.vMsg = page(alarmMessages(req.sUid, null, req.iStart), req.iNum);
        c.rsp(rsp);
    }

    private synchronized void stockAlarmHistory(TafServer.Call c) {
        HGetUserStockMsgReq req = c.req(new HGetUserStockMsgReq());
        HGetUserStockMsgRsp rsp = new HGetUserStockMsgRsp();
        rsp.vMsg = page(alarmMessages(req.sUid, req.stStock, req.iStart), req.iNum);
        c.rsp(rsp);
    }

    /** The messages before iStart grouped by stock, the stock of the newest first; iNum stocks. */
    private synchronized void alarmHistoryByStock(TafServer.Call c) {
        HGetStockSortMsgReq req = c.req(new HGetStockSortMsgReq());
        Map<String, List<HUserMsg>> groups = new LinkedHashMap<>();
        for (HUserMsg msg : alarmMessages(req.sUid, null, req.iStart)) {
            groups.computeIfAbsent(msg.stStock.shtMarket + ":" + msg.stStock.sCode, k -> new ArrayList<>()).add(msg);
        }
        List<HStockSortMsg> out = new ArrayList<>();
        for (List<HUserMsg> group : groups.values()) {
            if (out.size() < req.iNum) {
                HStockSortMsg sorted = new HStockSortMsg();
                sorted.vMsg = group.toArray(new HUserMsg[0]);
                out.add(sorted);
            }
        }
        HGetStockSortMsgRsp rsp = new HGetStockSortMsgRsp();
        rsp.vMsg = out.toArray(new HStockSortMsg[0]);
        c.rsp(rsp);
    }
}

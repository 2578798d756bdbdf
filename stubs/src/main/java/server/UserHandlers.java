package server;

import com.velrodor.taf.protocol.CRM.ClientToken;
import com.velrodor.taf.protocol.CRM.CommonLoginReq;
import com.velrodor.taf.protocol.CRM.CommonRsp;
import com.velrodor.taf.protocol.CRM.ConfirmCodeReq;
import com.velrodor.taf.protocol.CRM.ExInfo;
import com.velrodor.taf.protocol.CRM.GetModuleInfoRsp;
import com.velrodor.taf.protocol.CRM.GetUserInfoRsp;
import com.velrodor.taf.protocol.CRM.LoginRsp;
import com.velrodor.taf.protocol.CRM.MobileLoginReq;
import com.velrodor.taf.protocol.CRM.RefreshTokenReq;
import com.velrodor.taf.protocol.CRM.RefreshTokenRsp;
import com.velrodor.taf.protocol.CRM.SedCodeReq;
import com.velrodor.taf.protocol.CRM.SendByMobileReq;
import com.velrodor.taf.protocol.CRM.SendCodeRsp;
import com.velrodor.taf.protocol.CRM.UserInfo;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Replacement TAF server for tests and the start (not part of the app): what users write and read
 * back, kept while the server runs: the remarks on stocks (pstockETag, code 1 for an unknown
 * remark) and the price alarms (hq_pricealarm), both per user; and the account servants (crm_login,
 * crm_proxy): password and SMS-code login, the SMS codes, and the session tokens they hand out. The
 * app sends phone numbers and passwords SM2-encrypted (C1C2C3, hex) with the public halves of
 * user_keys.properties; they are decrypted with its private halves and checked against the users of
 * the data file. The "SMS" of a code is a line on standard output.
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

    static void register(TafServer server) {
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
        server.on("crm_login.commonLogin", h::passwordLogin);
        server.on("crm_login.mobileLogin", h::codeLogin);
        server.on("crm_login.sendCode", c -> {
            SedCodeReq req = c.req(new SedCodeReq());
            c.rsp(h.sendCode(req.sMobile));
        });
        server.on("crm_proxy.sendCode", c -> {
            SendByMobileReq req = c.req(new SendByMobileReq());
            c.rsp(h.sendCode(req.sMobile));
        });
        server.on("crm_proxy.confirmCode", h::confirmCode);
        server.on("crm_login.getUserInfo", h::userInfo);
        server.on("crm_login.getUserModule", h::userModule);
        server.on("crm_login.refreshToken", h::refreshToken);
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

    /** A new session of the user: tokens, expiries by the server clock, the user's details. */
    private synchronized LoginRsp session(ServerData.User u) {
        LoginRsp rsp = new LoginRsp();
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
        info.stExInfo.sHeadPicUrl = u.head;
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
        c.rsp(u != null && u.password != null && u.password.equals(password) ? session(u) : refused("用户名或密码错误"));
    }

    /** A code for the (encrypted) mobile of a user, kept under a new codeId. */
    private synchronized SendCodeRsp sendCode(String encryptedMobile) {
        String mobile = decrypt(mobileKey, encryptedMobile);
        SendCodeRsp rsp = new SendCodeRsp();
        rsp.sMsg = "";
        rsp.sCodeID = "";
        if (mobile == null || data.user(mobile) == null) {
            rsp.iRet = -3;
            rsp.sMsg = "手机号未注册";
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
        if (!codeMatches(decrypt(mobileKey, req.sMobile), req.sCode, req.sCodeID)) {
            rsp.iRet = -3;
            rsp.sMsg = "验证码错误";
        }
        c.rsp(rsp);
    }

    /** Login with the code sent to the user's mobile; the code is used up. */
    private void codeLogin(TafServer.Call c) {
        MobileLoginReq req = c.req(new MobileLoginReq());
        String mobile = decrypt(mobileKey, req.sMobile);
        ServerData.User u = data.user(mobile);
        if (u == null || !codeMatches(mobile, req.sCode, req.sCodeID)) {
            c.rsp(refused("验证码错误"));
            return;
        }
        synchronized (this) {
            codes.remove(req.sCodeID);
        }
        c.rsp(session(u));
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
            LoginRsp s = session(u);
            refreshTokens.remove(s.sRefreshToken);
            rsp.sToken = s.sToken;
            rsp.lSysTime = s.lSysTime;
            rsp.lTokenExpire = s.lTokenExpire;
            rsp.lRefreshTokenExpire = s.lRefreshTokenExpire;
            rsp.stUserInfo = s.stUserInfo;
        }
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

    /** Sets the alarm values of a stock; a value with eSub 0 clears that alarm. */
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
}

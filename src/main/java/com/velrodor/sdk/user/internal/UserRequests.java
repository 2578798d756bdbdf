/*
 * Builds the request objects and service tasks for user accounts, logins, third-party bindings,
 * verification codes, profile changes and per-security remarks, then returns each one to the
 * caller. Each static method fills one protocol request from its arguments, adds device identity
 * read through TafSession, SystemUtils and OptUidHelper, and wraps it for a named service such as
 * crm_login, crm_proxy, crm_order, pstockETag or terminalconfig. Mobile numbers and passwords are
 * encrypted with UPSM and the public keys held by UserKeyLoader before they are placed in a
 * request. Every method that encrypts a mobile number attaches a client block with encodeType 10,
 * and the others use 0. The class keeps no state of its own, so calls can come in any order.
 */
package com.velrodor.sdk.user.internal;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.encrypt.UPSM;
import com.velrodor.taf.protocol.CRM.AppIconApi;
import com.velrodor.taf.protocol.CRM.BindMobileReq;
import com.velrodor.taf.protocol.CRM.BindUserReq;
import com.velrodor.taf.protocol.CRM.CheckOpenRegisteredReq;
import com.velrodor.taf.protocol.CRM.Client;
import com.velrodor.taf.protocol.CRM.ClientInfo;
import com.velrodor.taf.protocol.CRM.ClientToken;
import com.velrodor.taf.protocol.CRM.CommonLogin;
import com.velrodor.taf.protocol.CRM.CommonLoginReq;
import com.velrodor.taf.protocol.CRM.ConfirmCodeReq;
import com.velrodor.taf.protocol.CRM.CrmApi;
import com.velrodor.taf.protocol.CRM.CrmRequestFactory;
import com.velrodor.taf.protocol.CRM.EditUserRegClientInfoReq;
import com.velrodor.taf.protocol.CRM.ExInfo;
import com.velrodor.taf.protocol.CRM.ExtUserInfo;
import com.velrodor.taf.protocol.CRM.FrozenReq;
import com.velrodor.taf.protocol.CRM.GetModuleICONReq;
import com.velrodor.taf.protocol.CRM.GetUserRegClientInfoReq;
import com.velrodor.taf.protocol.CRM.GetUserRiskAndContractReq;
import com.velrodor.taf.protocol.CRM.MobileLoginAndBindReq;
import com.velrodor.taf.protocol.CRM.MobileLoginReq;
import com.velrodor.taf.protocol.CRM.ModPassWordReq;
import com.velrodor.taf.protocol.CRM.OpenInfo;
import com.velrodor.taf.protocol.CRM.OpenLoginReq;
import com.velrodor.taf.protocol.CRM.RefreshTokenReq;
import com.velrodor.taf.protocol.CRM.RegClientInfo;
import com.velrodor.taf.protocol.CRM.RegUserByMobileReq;
import com.velrodor.taf.protocol.CRM.ReportClientInfoReq;
import com.velrodor.taf.protocol.CRM.ResetPassWordAndBindReq;
import com.velrodor.taf.protocol.CRM.ResetPassWordReq;
import com.velrodor.taf.protocol.CRM.SedCodeReq;
import com.velrodor.taf.protocol.CRM.SendByMobileReq;
import com.velrodor.taf.protocol.CRM.SendCodeByTokenReq;
import com.velrodor.taf.protocol.CRM.SimLoginReq;
import com.velrodor.taf.protocol.CRM.UnbindMobileReq;
import com.velrodor.taf.protocol.CRM.UnbindUserReq;
import com.velrodor.taf.protocol.CRM.UniqueStr;
import com.velrodor.taf.protocol.CRM.UpdateExInfoReq;
import com.velrodor.taf.protocol.CRM.UpdateHeadUrlReq;
import com.velrodor.taf.protocol.CRM.UpdateMobileByPassReq;
import com.velrodor.taf.protocol.CRM.UpdateMobileReq;
import com.velrodor.taf.protocol.CRM.isFollowWXReq;
import com.velrodor.taf.protocol.Order.GetUserOrderCountApi;
import com.velrodor.taf.protocol.Order.GetUserOrderCountReq;
import com.velrodor.taf.protocol.PStock.AddRemarkReq;
import com.velrodor.taf.protocol.PStock.DelRemarkReq;
import com.velrodor.taf.protocol.PStock.GetAllRemarkReq;
import com.velrodor.taf.protocol.PStock.GetRemarkByScodeReq;
import com.velrodor.taf.protocol.PStock.ModifyRemarkReq;
import com.velrodor.taf.protocol.PStock.StockProtocolFactory;

import app.account.OptUidHelper;
import app.config3.UserKeyLoader;
import crypto.DigestUtil;
import crypto.KeyedEncryptor;
import app.env.TafSession;
import format.ImageCompressor;
import app.network.HttpRequest;
import app.network.MultipartRequest;
import app.util2.SystemUtils;
import app.account2.AccountInfo;
import app.account2.RightsInfo;
import util.ImageTypeDetector;
import error.PhoneValidator;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关请求
 *
 */
class UserRequests {

    /**
     * Both the old and the new password are encrypted with the same password public key, so
     * neither is placed in the request as plain text. The plain client block (encodeType 0) is
     * used because no mobile number is carried.
     */
    static CrmApi.ModPassWordTask modPassword(Context context, String token, String oldPass, String newPass) {
        ModPassWordReq req = new ModPassWordReq();
        req.sToken = token;
        req.sEnOldPassWord = UPSM.encrypt(UserKeyLoader.passwordPublicKey, oldPass, 0, true);
        req.sEnNewPassWord = UPSM.encrypt(UserKeyLoader.passwordPublicKey, newPass, 0, true);
        req.stClientInfo = getClient(context);
        return new CrmApi.ModPassWordTask(context, "crm_proxy", req);
    }

    /**
     * Remark calls carry an access token instead of a session token: the text userName + "|" +
     * current epoch milliseconds, encrypted by KeyedEncryptor. Because the clock is part of the
     * text, the plaintext changes from one millisecond to the next. The same construction is
     * repeated in addRemark, delRemark, getAllRemark and getRemarkByScode.
     */
    static StockProtocolFactory.ModifyRemarkTask modifyRemark(Context context, String userName, String remarkId, String remarkInfo) {
        ModifyRemarkReq req = new ModifyRemarkReq();
        String accessOrigin = userName + "|" + System.currentTimeMillis();
        req.accessToken = new KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").encrypt(accessOrigin);
        req.xua = TafSession.getDeviceId(context);
        req.guid = TafSession.getGuid(context);
        req.remarkid = remarkId;
        req.remarkInfo = remarkInfo;
        return new StockProtocolFactory.ModifyRemarkTask(context, "pstockETag", req);
    }

    /**
     * Logs in with a third-party identity. When info is null, ExInfo goes out with its default
     * field values. Otherwise each AccountInfo field is copied into the ExInfo field it is
     * assigned to below, one to one.
     */
    static CrmRequestFactory.OpenLoginRequest openLogin(Context context, String openId, String thirdPlat, String unionId, AccountInfo info, int iClientType) {
        OpenInfo openInfo = new OpenInfo(openId, thirdPlat, unionId);
        ExInfo exInfo = new ExInfo();
        if (info != null) {
            exInfo.sNickName = info.nickName;
            exInfo.sSex = info.avatarUrl;
            exInfo.sStockAge = info.sessionId;
            exInfo.sProvince = info.country;
            exInfo.sCity = info.city;
            exInfo.sHeadPicUrl = info.loginTime;
            exInfo.sInvestType = info.deviceId;
            exInfo.sRemkark = info.language;
        }
        // The key is read from TafSession.getExtra rather than getAppKey. A value such as "12"
        // gives 12, while null, empty or non-numeric text makes parseInt throw
        // NumberFormatException, and the key falls back to 0 so that the login request is still
        // built.
        int appKey;
        try {
            appKey = Integer.parseInt(TafSession.getExtra(context));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            appKey = 0;
        }
        // OptUidHelper.uid and cachedUid are read at call time. The same pair is sent by
        // reportClientInfo, simLogin and mobileLogin.
        OpenLoginReq req = new OpenLoginReq(openInfo, iClientType, exInfo, getClientInfo(context), appKey, new RegClientInfo(OptUidHelper.uid, OptUidHelper.cachedUid));
        return new CrmRequestFactory(context, "crm_login").openLogin(req);
    }

    /**
     * Renews the session token for the named user through the login factory with plain client
     * info. The trailing 1 is passed to RefreshTokenReq as given.
     */
    static CrmRequestFactory.RefreshTokenRequest refreshToken(Context context, String sToken, String sUserName, int iClientType) {
        RefreshTokenReq req = new RefreshTokenReq(sToken, sUserName, iClientType, getClientInfo(context), 1);
        return new CrmRequestFactory(context, "crm_login").refreshToken(req);
    }

    /**
     * Registers an account with both the mobile number and the password UPSM-encrypted. iPlat is
     * fixed at 1.
     */
    static CrmApi.RegUserByMobileTask regUserByMobile(Context context, String mobile, String password) {
        RegUserByMobileReq req = new RegUserByMobileReq();
        req.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, mobile, 0, true);
        req.iPlat = 1;
        // Unlike openLogin and simLogin, a failed parse here assigns nothing, so iCH keeps
        // whatever default RegUserByMobileReq gives it.
        try {
            req.iCH = Integer.parseInt(TafSession.getAppKey(context));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The loopback address is sent as the IP, not the device's network address.
        req.sIP = "127.0.0.1";
        // The encoded client block (type 10) goes with the encrypted mobile number.
        req.stClientInfo = createEncodedClient(context);
        req.sEnPassWord = UPSM.encrypt(UserKeyLoader.passwordPublicKey, password, 0, true);
        return new CrmApi(context, "crm_proxy").regUserByMobile(req);
    }

    /**
     * Sends the device identity and registration uid pair for userName to the login service. No
     * token is included.
     */
    static CrmRequestFactory.ReportClientInfoRequest reportClientInfo(Context context, String userName) {
        ReportClientInfoReq req = new ReportClientInfoReq();
        req.sUserName = userName;
        req.stClient = getClientInfo(context);
        req.sRegClient = new RegClientInfo(OptUidHelper.uid, OptUidHelper.cachedUid);
        return new CrmRequestFactory.ReportClientInfoRequest(context, "crm_login", req);
    }

    /**
     * Resets the password for an encrypted mobile number. The code and code id are passed through
     * untouched, while the new password is encrypted with the password key.
     */
    static CrmApi.ResetPassWordTask resetPassword(Context context, String sToken, String mobile, String sCode, String sCodeID, String password) {
        ResetPassWordReq req = new ResetPassWordReq();
        req.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, mobile, 0, true);
        req.sToken = sToken;
        req.sCode = sCode;
        req.sCodeID = sCodeID;
        req.sEnNewPassWord = UPSM.encrypt(UserKeyLoader.passwordPublicKey, password, 0, true);
        req.stClientInfo = createEncodedClient(context);
        return new CrmApi.ResetPassWordTask(context, "crm_proxy", req);
    }

    /**
     * Looks up the user only by name. platfrom is fixed to "app", and no client block is attached.
     */
    static CrmApi.GetUserRiskAndContractTask getUserRiskAndContract(Context context, String userName) {
        GetUserRiskAndContractReq req = new GetUserRiskAndContractReq();
        req.sUserName = userName;
        req.platfrom = "app";
        return new CrmApi.GetUserRiskAndContractTask(context, "crm_proxy", req);
    }

    /**
     * Requests a code for an encrypted mobile number through the login factory with encoded
     * ClientInfo. By contrast, sendCodeByMobile sends a Client block to crm_proxy.
     */
    static CrmRequestFactory.SendCodeRequest sendVerifyCode(Context context, String mobile) {
        SedCodeReq req = new SedCodeReq();
        req.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, mobile, 0, true);
        req.stClient = getEncodedClientInfo(context);
        return new CrmRequestFactory(context, "crm_login").sendCode(req);
    }

    /**
     * Same parse-and-fall-back-to-0 as openLogin, but the source is TafSession.getAppKey. For
     * example, "abc" yields an iAppKey of 0.
     */
    static CrmRequestFactory.SimLoginRequest simLogin(Context context, String sToken, String sUserName, int iClientType) {
        int iAppKey;
        try {
            iAppKey = Integer.parseInt(TafSession.getAppKey(context));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            iAppKey = 0;
        }
        SimLoginReq req = new SimLoginReq(sToken, getClientInfo(context), iClientType, iAppKey, sUserName, new RegClientInfo(OptUidHelper.uid, OptUidHelper.cachedUid));
        return new CrmRequestFactory(context, "crm_login").simLogin(req);
    }

    /**
     * The request is authorised by the token. The code and its id are passed untouched, and a
     * plain Client is used because no mobile number is sent.
     */
    static CrmApi.UnbindMobileTask unbindMobile(Context context, String sToken, String code, String codeId) {
        UnbindMobileReq req = new UnbindMobileReq();
        req.sToken = sToken;
        req.sCode = code;
        req.sCodeID = codeId;
        req.stClientInfo = getClient(context);
        return new CrmApi.UnbindMobileTask(context, "crm_proxy", req);
    }

    /**
     * Carries neither a token nor a client block. The link to remove is identified by platform,
     * union id, open id and user name.
     */
    static CrmApi.UnbindOpenUserTask unbindUser(Context context, String thirdPlat, String unionId, String userName, String openId) {
        UnbindUserReq req = new UnbindUserReq();
        req.sThirdPlat = thirdPlat;
        req.sUnionId = unionId;
        req.sUserName = userName;
        req.sOpenId = openId;
        return new CrmApi(context, "crm_proxy").unbindOpenUser(req);
    }

    /**
     * All four profile strings are sent exactly as given, with no checks on empty or null values.
     * The session is identified by the token.
     */
    static CrmApi.UpdateExInfoTask updateExInfo(Context context, String token, String nickname, String gender, String remark, String preference) {
        UpdateExInfoReq req = new UpdateExInfoReq();
        req.sSex = gender;
        req.sNickName = nickname;
        req.sRemark = remark;
        req.sInvestPreference = preference;
        req.sToken = token;
        req.stClientInfo = getClient(context);
        return new CrmApi.UpdateExInfoTask(context, "crm_proxy", req);
    }

    /**
     * Treats url as a local file path and reads the whole file into memory before anything is
     * sent.
     */
    static CrmApi.UpdateHeadUrlTask updateHeadUrl(Context context, String token, String url) throws UPUserException {
        UpdateHeadUrlReq req = new UpdateHeadUrlReq();
        req.sToken = token;
        req.stClientInfo = getClient(context);

        // 1024 * 1024 * 2 = 2,097,152 bytes. A 3,145,728-byte file exceeds this and is passed to
        // compress with the limit, while a 1,500,000-byte file is sent as read.
        final long MAX_SIZE = 1024 * 1024 * 2;
        byte[] bytes = ImageCompressor.readFile(context, new File(url));
        if (bytes.length > MAX_SIZE) {
            bytes = ImageCompressor.compress(context, bytes, MAX_SIZE);
        }
        // The type is detected after compression, so it describes the bytes that are actually
        // uploaded.
        String imageType = ImageTypeDetector.getImageType(bytes);
        req.sImageType = imageType;
        req.stContent = bytes;
        // An unrecognised type or empty content throws UPUserException with code -90004 before any
        // task exists, and the partly filled req is discarded.
        if (TextUtils.isEmpty(imageType) || req.stContent.length <= 0) {
            throw new UPUserException(-90004);
        }
        return new CrmApi.UpdateHeadUrlTask(context, "crm_proxy", req);
    }

    /**
     * Requests module icons for iType 6, tagged with the device id.
     */
    static AppIconApi.GetModuleIconTask getModuleIcon(Context context, RightsInfo info) {
        GetModuleICONReq req = new GetModuleICONReq();
        req.iType = 6;
        req.sXua = TafSession.getDeviceId(context);
        // Only a non-null info with a non-empty sessionKey adds sUpId and sets iFlag to 1.
        // Otherwise both fields keep their defaults, so an anonymous request differs only in those
        // two fields.
        if (info != null && !TextUtils.isEmpty(info.sessionKey)) {
            req.sUpId = info.sessionKey;
            req.iFlag = 1;
        }
        return new AppIconApi.GetModuleIconTask(context, "terminalconfig", req);
    }

    /**
     * Checks a received code against an encrypted mobile number. The device GUID is sent both
     * inside UniqueStr and in the encoded client block.
     */
    static CrmApi.ConfirmCodeTask confirmCode(Context context, String mobile, String code, String codeId) {
        ConfirmCodeReq req = new ConfirmCodeReq();
        req.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, mobile, 0, true);
        req.sCode = code;
        req.sCodeID = codeId;
        UniqueStr uniqueStr = new UniqueStr();
        uniqueStr.sGUID = TafSession.getGuid(context);
        req.sUniqueStr = uniqueStr;
        req.stClientInfo = createEncodedClient(context);
        return new CrmApi.ConfirmCodeTask(context, "crm_proxy", req);
    }

    /**
     * Unlike methods that send OptUidHelper's uid pair, this one takes regUid and brokerId from
     * the caller.
     */
    static CrmApi.EditUserRegClientInfoTask editUserRegClientInfo(Context context, String userName, String regUid, String brokerId) {
        EditUserRegClientInfoReq req = new EditUserRegClientInfoReq();
        req.sUserName = userName;
        req.stClientInfo = getClient(context);
        req.sRegClient = new RegClientInfo(regUid, brokerId);
        return new CrmApi.EditUserRegClientInfoTask(context, "crm_proxy", req);
    }

    /**
     * Queries by user name with a plain client block. No token is sent.
     */
    static CrmApi.GetUserRegClientInfoTask getUserRegClientInfo(Context context, String userName) {
        GetUserRegClientInfoReq req = new GetUserRegClientInfoReq();
        req.sUserName = userName;
        req.stClientInfo = getClient(context);
        return new CrmApi.GetUserRegClientInfoTask(context, "crm_proxy", req);
    }

    /**
     * Combines a password reset with the token: the mobile number and new password are encrypted,
     * and the code fields are passed through.
     */
    static CrmApi.ResetPassWordAndBindTask resetPasswordAndBind(Context context, String mobile, String code, String codeId, String password, String token) {
        ResetPassWordAndBindReq req = new ResetPassWordAndBindReq();
        req.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, mobile, 0, true);
        req.sCode = code;
        req.sCodeID = codeId;
        req.sEnNewPassWord = UPSM.encrypt(UserKeyLoader.passwordPublicKey, password, 0, true);
        req.sToken = token;
        req.stClientInfo = createEncodedClient(context);
        return new CrmApi.ResetPassWordAndBindTask(context, "crm_proxy", req);
    }

    /**
     * Adds a remark for the security named by marketCode and securityCode. Here username is sent
     * alongside the time-stamped access token.
     */
    static StockProtocolFactory.AddRemarkTask addRemark(Context context, String userName, int marketCode, String securityCode, String remarkInfo) {
        AddRemarkReq req = new AddRemarkReq();
        String accessOrigin = userName + "|" + System.currentTimeMillis();
        req.accessToken = new KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").encrypt(accessOrigin);
        req.xua = TafSession.getDeviceId(context);
        req.guid = TafSession.getGuid(context);
        req.username = userName;
        req.marketid = marketCode;
        req.scode = securityCode;
        req.remarkInfo = remarkInfo;
        return new StockProtocolFactory.AddRemarkTask(context, "pstockETag", req);
    }

    /**
     * Posts a form with two fields, param and sign, to UrlConstants.checkPermissionUrl. The userId
     * is wrapped as {"userId": ...} before encryption.
     */
    static HttpRequest buildUserIdRequest(Context context, String userId) {
        // 构造参数json字符串
        JSONObject jsonObject = new JSONObject();
        // JSONException is caught because put declares it. On failure the trace is printed and
        // whatever JSON was built is still encrypted.
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = new KeyedEncryptor("PARAM_KEY_PLACEHOLDER").encrypt(jsonObject.toString());
        // Surrounding whitespace and every CR or LF in the ciphertext are removed, so the field
        // value is a single line.
        param = param.trim().replaceAll("\r|\n", "");

        String sign = DigestUtil.digest(param.getBytes(), "PARAM_KEY_PLACEHOLDER");
        // Line breaks are stripped from the digest as well, so the sign field is also a single
        // line.
        sign = sign.replaceAll("\r|\n", "");

        MultipartRequest form = new MultipartRequest();
        form.addFormField("param", param);
        form.addFormField("sign", sign);
        return HttpRequest.post(UrlConstants.checkPermissionUrl, form);
    }

    /**
     * Builds an ExtUserInfo rather than ExInfo. stSex is an int parsed from info.avatarUrl; a
     * non-numeric value leaves it at its default, while the remaining fields are still copied.
     */
    static CrmApi.BindOpenUserTask bindUser(Context context, String thirdPlat, String unionId, String userName, String openId, AccountInfo info) {
        ExtUserInfo exInfo = new ExtUserInfo();
        if (info != null) {
            exInfo.sNickName = info.nickName;
            try {
                exInfo.stSex = Integer.parseInt(info.avatarUrl);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            exInfo.sStockAge = info.sessionId;
            exInfo.sProvince = info.country;
            exInfo.sCity = info.city;
            exInfo.sHeadPicUrl = info.loginTime;
            exInfo.sInvestType = info.deviceId;
            exInfo.sRemark = info.language;
        }
        BindUserReq req = new BindUserReq();
        req.sThirdPlat = thirdPlat;
        req.sUnionId = unionId;
        req.sOpenId = openId;
        req.sUserName = userName;
        req.stExUserInfo = exInfo;
        req.stClientInfo = getClient(context);
        return new CrmApi(context, "crm_proxy").bindOpenUser(req);
    }

    /**
     * Asks the login service whether this third-party identity is already registered. No client
     * info or token is attached.
     */
    static CrmRequestFactory.CheckOpenRegisteredRequest checkOpenRegistered(Context context, String unionId, String thirdPlat, String openId, int iClientType) {
        OpenInfo openInfo = new OpenInfo(unionId, thirdPlat, openId);
        CheckOpenRegisteredReq req = new CheckOpenRegisteredReq(openInfo, iClientType);
        return new CrmRequestFactory.CheckOpenRegisteredRequest(context, "crm_login", req);
    }

    /**
     * Plain Client with encodeType 0, used by token-based and name-based calls.
     */
    private static Client getClient(Context context) {
        return createClient(context, 0);
    }

    /**
     * Builds a new Client on each call from the device id, GUID and legacy id, so no two requests
     * share an instance.
     */
    private static Client createClient(Context context, int encode) {
        Client client = new Client();
        client.sXUA = TafSession.getDeviceId(context);
        client.sGUID = TafSession.getGuid(context);
        client.sIMEI = SystemUtils.getLegacyId(context);
        client.encodeType = encode;
        return client;
    }

    /**
     * Client with encodeType 10, used alongside every encrypted mobile number sent to crm_proxy.
     */
    private static Client createEncodedClient(Context context) {
        return createClient(context, 10);
    }

    /**
     * ClientInfo with encodeType 0, used by login-service requests.
     */
    private static ClientInfo getClientInfo(Context context) {
        return createClientInfo(context, 0);
    }

    /**
     * Unlike Client, ClientInfo also carries oaid, which is taken from OptUidHelper.channel at
     * call time.
     */
    private static ClientInfo createClientInfo(Context context, int encode) {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.sXua = TafSession.getDeviceId(context);
        clientInfo.sGuid = TafSession.getGuid(context);
        clientInfo.sImei = SystemUtils.getLegacyId(context);
        clientInfo.oaid = OptUidHelper.channel;
        clientInfo.encodeType = encode;
        return clientInfo;
    }

    /**
     * ClientInfo with encodeType 10, used by login requests that carry an encrypted mobile number.
     */
    private static ClientInfo getEncodedClientInfo(Context context) {
        return createClientInfo(context, 10);
    }

    /**
     * Logs in with a name and password. sEMail is always sent as an empty string.
     */
    static CrmRequestFactory.CommonLoginRequest commonLogin(Context context, String userName, String password, int iClientType) {
        CommonLoginReq req = new CommonLoginReq();
        CommonLogin login = new CommonLogin();
        login.sEMail = "";
        // A name that passes isMobile is encrypted into sMobile and leaves sUserName unset. Any
        // other name goes into sUserName as typed.
        if (PhoneValidator.isMobile(userName)) {
            login.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, userName, 0, true);
        } else {
            login.sUserName = userName;
        }
        login.sEnPassWord = UPSM.encrypt(UserKeyLoader.passwordPublicKey, password, 0, true);
        req.stLogin = login;
        req.stClientType = iClientType;
        // The test is on the encrypted value, so the encoded client block is chosen exactly when
        // sMobile was filled, which keeps the type-10 pairing used elsewhere.
        if (!TextUtils.isEmpty(login.sMobile)) {
            req.stClient = getEncodedClientInfo(context);
        } else {
            req.stClient = getClientInfo(context);
        }
        return new CrmRequestFactory(context, "crm_login").commonLogin(req);
    }

    /**
     * Deletes a remark by id only. No user name field is sent apart from the one inside the access
     * token.
     */
    static StockProtocolFactory.DelRemarkTask delRemark(Context context, String userName, String remarkId) {
        DelRemarkReq req = new DelRemarkReq();
        String accessOrigin = userName + "|" + System.currentTimeMillis();
        req.accessToken = new KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").encrypt(accessOrigin);
        req.xua = TafSession.getDeviceId(context);
        req.guid = TafSession.getGuid(context);
        req.remarkid = remarkId;
        return new StockProtocolFactory.DelRemarkTask(context, "pstockETag", req);
    }

    /**
     * Binds an encrypted mobile number to the token's account, using the code and code id as
     * given.
     */
    static CrmApi.BindMobileTask bindMobile(Context context, String token, String mobile, String code, String codeId) {
        BindMobileReq req = new BindMobileReq();
        req.sToken = token;
        req.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, mobile, 0, true);
        req.sCode = code;
        req.sCodeID = codeId;
        req.stClientInfo = createEncodedClient(context);
        return new CrmApi.BindMobileTask(context, "crm_proxy", req);
    }

    /**
     * The userId argument is placed in sUserName, and isFrozen is sent as given. No token or
     * client block is attached.
     */
    static CrmApi.FrozenUserTask frozenUser(Context context, String userId, boolean isFrozen) {
        FrozenReq req = new FrozenReq();
        req.sUserName = userId;
        req.bFrozen = isFrozen;
        return new CrmApi.FrozenUserTask(context, "crm_proxy", req);
    }

    /**
     * The page argument goes into offset unchanged, so passing page 2 with size 20 sends offset 2
     * and size 20.
     */
    static StockProtocolFactory.GetAllRemarkTask getAllRemark(Context context, String userName, int page, int size) {
        GetAllRemarkReq req = new GetAllRemarkReq();
        String accessOrigin = userName + "|" + System.currentTimeMillis();
        req.accessToken = new KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").encrypt(accessOrigin);
        req.xua = TafSession.getDeviceId(context);
        req.guid = TafSession.getGuid(context);
        req.username = userName;
        req.offset = page;
        req.size = size;
        return new StockProtocolFactory.GetAllRemarkTask(context, "pstockETag", req);
    }

    /**
     * Sends the status array as given to the crm_order service. A null or empty array is not
     * checked here.
     */
    static GetUserOrderCountApi.GetUserOrderCountTask getUserOrderCount(Context context, String userName, int[] status, int clientType) {
        GetUserOrderCountReq req = new GetUserOrderCountReq();
        req.sUserName = userName;
        req.stStatus = status;
        req.iClientType = clientType;
        return new GetUserOrderCountApi(context, "crm_order").createTask(req);
    }

    /**
     * Fetches the remark for one security, identified by marketCode and securityCode, using the
     * same time-stamped access token.
     */
    static StockProtocolFactory.GetRemarkByScodeTask getRemarkByScode(Context context, String userName, int marketCode, String securityCode) {
        GetRemarkByScodeReq req = new GetRemarkByScodeReq();
        String accessOrigin = userName + "|" + System.currentTimeMillis();
        req.accessToken = new KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").encrypt(accessOrigin);
        req.xua = TafSession.getDeviceId(context);
        req.guid = TafSession.getGuid(context);
        req.username = userName;
        req.marketid = marketCode;
        req.scode = securityCode;
        return new StockProtocolFactory.GetRemarkByScodeTask(context, "pstockETag", req);
    }

    /**
     * Asks for a code identified only by the token, with a plain Client because no mobile number
     * is sent.
     */
    static CrmApi.SendCodeByTokenTask sendCodeByToken(Context context, String sToken) {
        SendCodeByTokenReq req = new SendCodeByTokenReq();
        req.sToken = sToken;
        req.stClientInfo = getClient(context);
        return new CrmApi.SendCodeByTokenTask(context, "crm_proxy", req);
    }

    /**
     * Sends a code to an encrypted mobile number through crm_proxy with an encoded Client.
     */
    static CrmApi.SendCodeTask sendCodeByMobile(Context context, String mobile) {
        SendByMobileReq req = new SendByMobileReq();
        req.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, mobile, 0, true);
        req.stClientInfo = createEncodedClient(context);
        return new CrmApi.SendCodeTask(context, "crm_proxy", req);
    }

    /**
     * Builds the same ClientToken as loginByToken; only the factory call differs (getUserInfo
     * here).
     */
    static CrmRequestFactory.GetUserInfoRequest validateToken(Context context, String token, String userName, int iClientType) {
        ClientToken clientToken = new ClientToken();
        clientToken.sToken = token;
        clientToken.stClientType = iClientType;
        clientToken.stClient = getClientInfo(context);
        clientToken.sUserName = userName;
        return new CrmRequestFactory(context, "crm_login").getUserInfo(clientToken);
    }

    /**
     * Identical ClientToken construction, sent through getUserModule instead.
     */
    static CrmRequestFactory.GetUserModuleRequest loginByToken(Context context, String token, String userName, int iClientType) {
        ClientToken clientToken = new ClientToken();
        clientToken.sToken = token;
        clientToken.stClientType = iClientType;
        clientToken.stClient = getClientInfo(context);
        clientToken.sUserName = userName;
        return new CrmRequestFactory(context, "crm_login").getUserModule(clientToken);
    }

    /**
     * Queries by user name and appId only, with no client block or token.
     */
    static CrmApi.IsFollowWXTask isFollowWx(Context context, String userName, String appId) {
        isFollowWXReq req = new isFollowWXReq();
        req.sAppId = appId;
        req.sUserName = userName;
        return new CrmApi(context, "crm_proxy").isFollowWX(req);
    }

    /**
     * Logs in by mobile number and code and binds a third-party identity in one request. No
     * password is sent.
     */
    static CrmRequestFactory.MobileLoginAndBindRequest mobileLoginAndBind(Context context, String mobile, String code, String codeId,
                                                        String thirdPlat, String thirdMsg, String openId, int iClientType) {
        MobileLoginReq req = new MobileLoginReq();
        req.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, mobile, 0, true);
        req.sCode = code;
        req.sCodeID = codeId;
        // The registration channel comes from getAppKey here, while mobileLogin reads getExtra. A
        // failed parse leaves iRegChannel at its default.
        try {
            req.iRegChannel = Integer.parseInt(TafSession.getAppKey(context));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        req.stClientType = iClientType;
        req.stClient = getEncodedClientInfo(context);
        // The identity is wrapped as OpenInfo(thirdPlat, thirdMsg, openId) in that order.
        MobileLoginAndBindReq bindReq = new MobileLoginAndBindReq(req, new OpenInfo(thirdPlat, thirdMsg, openId));
        return new CrmRequestFactory.MobileLoginAndBindRequest(context, "crm_login", bindReq);
    }

    /**
     * Logs in by mobile number, code and encrypted password, with encoded client info and the
     * OptUidHelper uid pair.
     */
    static CrmRequestFactory.MobileLoginRequest mobileLogin(Context context, String mobile, String code, String codeId, String password, int iClientType) {
        MobileLoginReq req = new MobileLoginReq();
        req.sMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, mobile, 0, true);
        req.sCode = code;
        req.sCodeID = codeId;
        try {
            req.iRegChannel = Integer.parseInt(TafSession.getExtra(context));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        req.stClientType = iClientType;
        req.stClient = getEncodedClientInfo(context);
        req.sEnPassWord = UPSM.encrypt(UserKeyLoader.passwordPublicKey, password, 0, true);
        req.sRegClient = new RegClientInfo(OptUidHelper.uid, OptUidHelper.cachedUid);
        return new CrmRequestFactory(context, "crm_login").mobileLogin(req);
    }

    /**
     * Authorises the change with the token and the encrypted current password. The new mobile
     * number is encrypted, and its code is passed through.
     */
    static CrmApi.UpdateMobileByPassTask updateMobileByPassword(Context context, String token, String password, String newMobile, String newCode, String newCodeId) {
        UpdateMobileByPassReq req = new UpdateMobileByPassReq();
        req.sToken = token;
        req.sEnPassWord = UPSM.encrypt(UserKeyLoader.passwordPublicKey, password, 0, true);
        req.sNewMobile =  UPSM.encrypt(UserKeyLoader.mobilePublicKey, newMobile, 0, true);
        req.sNewCode = newCode;
        req.sNewCodeID = newCodeId;
        req.stClientInfo = createEncodedClient(context);
        return new CrmApi.UpdateMobileByPassTask(context, "crm_proxy", req);
    }

    /**
     * Authorises the change with a code sent to the old number plus a code for the new one. Only
     * the new mobile number is included, encrypted.
     */
    static CrmApi.UpdateMobileTask updateMobile(Context context, String token, String oldCode, String oldCodeId, String newMobile, String newCode, String newCodeId) {
        UpdateMobileReq req = new UpdateMobileReq();
        req.sToken = token;
        req.sOldCode = oldCode;
        req.sOldCodeID = oldCodeId;
        req.sNewMobile = UPSM.encrypt(UserKeyLoader.mobilePublicKey, newMobile, 0, true);
        req.sNewCode = newCode;
        req.sNewCodeID = newCodeId;
        req.stClientInfo = createEncodedClient(context);
        return new CrmApi.UpdateMobileTask(context, "crm_proxy", req);
    }
}

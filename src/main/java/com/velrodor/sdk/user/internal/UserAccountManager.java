/*
 * Keeps the app's signed-in account: it holds the current RightsInfo and AccountInfo, loads them
 * from LocalDataStore when built, and replaces, mutates, saves or clears them as login, token,
 * profile and binding requests to the CRM backend complete. Each request method builds a call
 * through UserRequests, runs execute(), and checks three layers in turn before touching local
 * state: the Response2 success flag, the result's code, then the response's iRet. A Handler on the
 * constructing thread's looper drives token upkeep. Message 0 runs refreshToken, which reschedules
 * itself ahead of expiry or backs off on failure, while messages 1 and 2 hand work to UserApi.
 * State changes reach the rest of the app only through broadcasts limited to this package, and
 * refreshToken does nothing until setChannel has stored a non-negative value.
 */
package com.velrodor.sdk.user.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.taf.protocol.CRM.CheckOpenRegisteredRsp;
import com.velrodor.taf.protocol.CRM.CommonRsp;
import com.velrodor.taf.protocol.CRM.CrmRequestFactory;
import com.velrodor.taf.protocol.CRM.CrmApi;
import com.velrodor.taf.protocol.CRM.EditUserRegClientInfoRsp;
import com.velrodor.taf.protocol.CRM.GetModuleInfoRsp;
import com.velrodor.taf.protocol.CRM.GetUserInfoRsp;
import com.velrodor.taf.protocol.CRM.GetUserRegClientInfoRsp;
import com.velrodor.taf.protocol.CRM.GetUserRiskAndContractRsp;
import com.velrodor.taf.protocol.CRM.LoginRsp;
import com.velrodor.taf.protocol.CRM.ModuleContract;
import com.velrodor.taf.protocol.CRM.RefreshTokenRsp;
import com.velrodor.taf.protocol.CRM.RegClientInfo;
import com.velrodor.taf.protocol.CRM.ReportClientInfoRsp;
import com.velrodor.taf.protocol.CRM.ResetPassWordAndBindRsp;
import com.velrodor.taf.protocol.CRM.ResultRsp;
import com.velrodor.taf.protocol.CRM.UpdateHeadUrlRsp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.UserApi;
import app.account2.AccountInfo;
import app.account2.RecordList;
import app.account2.RightsInfo;
import app.account2.RiskEvalInfo;
import app.config3.ContractFormatter;
import app.localdb.LocalDataStore;
import rpc.Response2;
import logging.Logger3;
import crypto.CipherUtils;
import crypto.DigestUtil;

/**
 * Registered as the callback of its own handler, so every message posted by the scheduling helpers
 * ends in handleMessage on the looper thread captured at construction.
 */
class UserAccountManager implements Handler.Callback {
    /**
     * Log tag passed unchanged to every Logger3 call here.
     */
    private static final String TAG = "a";

    private Context context;
    /**
     * Current login record, or null when signed out. Login methods replace it only when the mapped
     * record carries a non-empty sessionKey. refreshToken, updatePrivilege and
     * updateRiskAndContract change it in place and then save it, and clearUser nulls it. Several
     * guards also require its appVersion and String channel fields to be non-empty before any
     * request is made.
     */
    private RightsInfo user;
    /**
     * Profile of the signed-in account, or null. It is set from the login response or from
     * updateUserInfo, edited in place by modifyUserInfo and nulled by clearUser; updateRegion and
     * updateNickname refuse to run while it is null.
     */
    private AccountInfo userInfo;
    /**
     * Carries three message codes: 0 for refreshToken, 1 for the delayed UserApi.refreshSession
     * after a new registration, and 2 for UserApi.syncSession after each login.
     */
    private Handler handler;
    /**
     * Count of consecutive refresh failures that sets the backoff in scheduleRetry; a successful
     * refresh and clearUser both reset it to zero.
     */
    private int retryCount = 0;
    /**
     * True once a login-state broadcast with code 0 has gone out for this instance. Each login
     * method sets it. If the account was restored from storage instead, the first successful
     * refreshToken sends that broadcast and sets it.
     */
    private boolean loginNotified = false;
    /**
     * Set after a login, whose response already carried the rights, or after any updatePrivilege
     * run; while false, each successful refreshToken calls updatePrivilege.
     */
    private AtomicBoolean privilegeUpdated = new AtomicBoolean(false);
    /**
     * Set at the end of updateRiskAndContract; autoLogin asks for risk and contract data only
     * while it is false.
     */
    private AtomicBoolean riskUpdated = new AtomicBoolean(false);
    /**
     * Integer channel passed as the last argument to the login, refresh and module requests; it is
     * separate from the String channel held on user. The default of -1 makes refreshToken return
     * at once, so setChannel must supply zero or more before any token upkeep happens.
     */
    private int channel = -1;

    /**
     * Restores the saved user and, keyed by its userId, the saved profile, so a previous session
     * carries over; the profile lookup gets a null key when no user was stored.
     */
    UserAccountManager(Context context) {
        this.context = context;
        user = LocalDataStore.getInstance(context).getUser();
        userInfo = LocalDataStore.getInstance(context).getUserInfo(user != null ? user.userId : null);
        // Looper.myLooper() binds the handler to the calling thread, so this constructor has to
        // run on a thread with a looper. refreshToken, and everything it calls when triggered by a
        // message, later runs on that same thread.
        handler = new Handler(Looper.myLooper(), this);
        // 监听网络连接状态和屏幕点亮
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both a connectivity change and the screen turning on replace any pending refresh
                // with one due immediately; scheduleRefreshDelayed ignores this while no usable
                // user is held.
                onConnectivityChanged(UserAccountManager.this, 0L);
            }
        };
        // Only these two actions reach onReceive, and both take the same path, so the intent
        // itself is never inspected.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        this.context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes match those posted by scheduleTokenRefresh, scheduleRefreshDelayed and
        // scheduleRetry (0), scheduleNewUserNotify (1) and requestPostLoginTask (2); any other
        // code is ignored. Returning true stops the Handler from passing the message on.
        switch (msg.what) {
            case 0: {
                refreshToken();
            }
            break;
            case 1: {
                UserApi.refreshSession(context, null);
            }
            break;
            case 2: {
                UserApi.syncSession(context, null);
            }
            break;
        }
        return true;
    }

    AccountInfo getUserInfo() {
        return userInfo;
    }

    RightsInfo getUser() {
        return user;
    }

    /**
     * Logged in means a held record whose session key reads non-empty; a stored token alone, with
     * an empty session key, does not count.
     */
    boolean isLoggedIn() {
        return user != null && !TextUtils.isEmpty(user.getSessionKey());
    }

    /**
     * Must be given a non-negative value before refreshToken will send anything.
     */
    void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Reports whether a login or an updatePrivilege run has already happened for this instance.
     */
    boolean isPrivilegeUpdated() {
        return privilegeUpdated.get();
    }

    /**
     * Code 0 follows a login, or a catch-up after a token refresh, and carries both flags; code 1,
     * sent by clearUser, carries only the state. Login methods pass loginInfo.vip as isFirstLogin.
     */
    private void sendLoginStateBroadcast(int code, boolean isRefreshToken, boolean isFirstLogin) {
        Intent intent = new Intent("USER_LOGIN_STATE_CHANGE_ACTION");
        // setPackage limits delivery to receivers inside this app's own package; the other three
        // broadcasts do the same.
        intent.setPackage(context.getPackageName());
        intent.putExtra("key_login_state", code);
        if (code == 0) {
            intent.putExtra("key_first_login", isFirstLogin);
            intent.putExtra("key_refresh_token", isRefreshToken);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Sent only by refreshToken when the server answers iRet -1 or -2, right after clearUser has
     * sent its code 1 login-state broadcast.
     */
    private void sendTokenExpiredBroadcast() {
        Intent intent = new Intent("USER_TOKEN_EXPIRED_ACTION");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * isRightChange is true only from updatePrivilege; profile, risk and contract updates send
     * false.
     */
    private void sendUserInfoChangeBroadcast(boolean isRightChange) {
        Intent intent = new Intent("USER_INFO_CHANGE_ACTION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("isRightChange", isRightChange);
        context.sendBroadcast(intent);
    }

    /**
     * Sent after each successful refreshToken, once the new token has been saved on the user
     * record.
     */
    private void sendTokenChangeBroadcast() {
        Intent intent = new Intent("USER_TOKEN_CHANGE_ACTION");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Aims ten minutes before the end of the lifetime stored by refreshToken (createTime plus
     * updateTime, minus now), then clamps the delay to 5 minutes through 6 hours. Example: just
     * after a refresh that grants 7,200,000 ms, the delay is 7,200,000 - 600,000 = 6,600,000 ms,
     * or 110 minutes. A 720,000 ms lifetime gives 120,000, which is raised to 300,000, and an
     * 8-hour lifetime is capped at 21,600,000. An already expired token also yields 5 minutes.
     */
    private void scheduleTokenRefresh() {
        if (user == null || TextUtils.isEmpty(user.appVersion) || TextUtils.isEmpty(user.channel)) {
            return;
        }
        // Every post of message 0 goes through one of the three helpers that first remove it, so
        // at most one refresh is pending and repeated calls move the timer instead of stacking
        // refreshes.
        handler.removeMessages(0);
        // 在Token过期前10分钟刷新，间隔限制在5分钟到6小时之间
        long delay = Math.min(Math.max((user.createTime + user.updateTime) - System.currentTimeMillis() - 10 * 60 * 1000L, 5 * 60 * 1000L), 6 * 60 * 60 * 1000L);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Uses the same guard as scheduleTokenRefresh, so broadcasts that arrive before any login are
     * ignored. A negative delay becomes 0, meaning the refresh runs as soon as the looper reaches
     * it.
     */
    private void scheduleRefreshDelayed(long delay) {
        if (user == null || TextUtils.isEmpty(user.appVersion) || TextUtils.isEmpty(user.channel)) {
            return;
        }
        handler.removeMessages(0);
        delay = Math.max(delay, 0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Backoff after a failed refresh. The count rises first, so failures 1 to 10 wait 2, 4, ... 20
     * seconds (retryCount * 2000 ms). From the eleventh failure on, every retry waits 1,800,000 ms
     * (30 minutes) until a success or clearUser resets the count.
     */
    private void scheduleRetry() {
        if (user == null || TextUtils.isEmpty(user.appVersion) || TextUtils.isEmpty(user.channel)) {
            return;
        }
        long delay;
        retryCount++;
        delay = retryCount <= 10 ? retryCount * 2 * 1000 : 1800 * 1000L;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Called from updatePrivilege only after the module response succeeded, so user is non-null
     * here. The raw sHqRights string is stored in user.deviceId before decoding, so it remains
     * even when decoding or JSON parsing fails. The decoded text must be a JSON object, and its
     * "rd" member goes to user.token; optString gives an empty string when that member is absent.
     * Only JSONException is caught, and the caller saves the record.
     */
    private void updateHqRight(GetModuleInfoRsp moduleInfoRsp) {
        if (TextUtils.isEmpty(moduleInfoRsp.sHqRights)) {
            return;
        }
        user.deviceId = moduleInfoRsp.sHqRights;
        try {
            String decodedHqRight = CipherUtils.decode(moduleInfoRsp.sHqRights);
            if (!TextUtils.isEmpty(decodedHqRight)) {
                JSONObject jsonObject = new JSONObject(decodedHqRight);
                user.token = jsonObject.optString("rd");
            }
        } catch (JSONException e) {
            Logger3.info(context, TAG, "updateHqRight exception:" + e.getMessage());
        }
    }

    /**
     * Static entry used by the broadcast receiver; it only forwards to scheduleRefreshDelayed, so
     * the refresh itself still runs through the handler.
     */
    static void onConnectivityChanged(UserAccountManager manager, long delay) {
        manager.scheduleRefreshDelayed(delay);
    }

    /**
     * Treats the account as new when the server time, converted from milliseconds to seconds, lies
     * within 10 seconds of iRegDate on either side. Example: lSysTime 123,456,000 gives 123,456,
     * and with iRegDate 123,450 the gap is 6, so message 1 (UserApi.refreshSession) is queued for
     * 5,000 ms later. stUserInfo must therefore be present in every login response that reaches
     * this point.
     */
    private void scheduleNewUserNotify(LoginRsp loginRsp) {
        if (Math.abs(loginRsp.lSysTime / 1000 - loginRsp.stUserInfo.iRegDate) < 10) { // 10秒判断
            // 新用户5秒后才通知
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Posts message 2, so UserApi.syncSession runs on the handler thread instead of inside the
     * login call.
     */
    private void requestPostLoginTask() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Password login. There are two failure kinds. A missing or unsuccessful Response2, a non-zero
     * returnCode or a null rsp gives UPUserException(-90001), while a non-zero iRet gives
     * UPUserException carrying the server's code and message. On iRet 0 the method returns the
     * mapped record even when it lacks a session key. In that case nothing is stored or broadcast,
     * but the new-user check, the post-login task and both flags still run. The other login
     * methods follow the same sequence.
     */
    RightsInfo commonLogin(String username, String password) throws UPUserException {
        Response2 response = UserRequests.commonLogin(context, username, password, channel).execute();
        if (response != null && response.isSuccess()) {
            // The cast relies on UserRequests.commonLogin putting a CommonLoginResult in
            // response.result.
            CrmRequestFactory.CommonLoginResult result = (CrmRequestFactory.CommonLoginResult) response.result;
            if (result.returnCode == 0 && result.rsp != null) {
                LoginRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "commonLogin error:" + rsp.iRet + ", msg:" + rsp.sMsg);
                    throw new UPUserException(rsp.iRet, rsp.sMsg);
                }
                // The mapper receives the digest of the password together with the response; this
                // method keeps no copy of the plain password.
                RightsInfo loginInfo = UserDataMapper.toLoginInfo(DigestUtil.digest(password), rsp);
                AccountInfo accountInfo = UserDataMapper.toUserDetail(rsp.stUserInfo);
                // Only a record with a session key replaces user and is saved; otherwise the
                // previous user and profile stay as they were.
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.sessionKey)) {
                    this.user = loginInfo;
                    LocalDataStore.getInstance(context).saveUser(user);
                    if (accountInfo != null) {
                        this.userInfo = accountInfo;
                        LocalDataStore.getInstance(context).saveUserInfo(accountInfo);
                        Logger3.debug(context, TAG, "commonLogin userInfo: regTime=" + accountInfo.accountType + ", isMainAccount=" + accountInfo.verified + ", relationAccountList=" + accountInfo.uids+ ", regChannel=" + accountInfo.updateTime+ ", regPlatform=" + accountInfo.remark);
                    }

                    // The broadcast goes out after the record and profile are saved, so receivers
                    // that read LocalDataStore see the new account.
                    sendLoginStateBroadcast(0, false, loginInfo.vip);

                    // Arms the first refresh from the expiry data the mapper put on the new
                    // record; it does nothing if that record lacks appVersion or its String
                    // channel.
                    scheduleTokenRefresh();
                    Logger3.debug(context, TAG, "commonLogin success: " + "uid=" + loginInfo.sessionKey +
                            ", stRights=" + ContractFormatter.formatRights(rsp.stRightInfo != null ? rsp.stRightInfo.stRights : null));
                } else {
                    Logger3.info(context, TAG, "commonLogin parse failed");
                }
                // These steps also run on the parse-failure path, so a new-user notice and the
                // post-login sync can follow a login that stored nothing.
                scheduleNewUserNotify(rsp);
                requestPostLoginTask();
                // 走过登录流程已经拿过权限信息，不需要再拿了
                privilegeUpdated.set(true);
                // Setting both flags stops the next successful refreshToken from resending the
                // login broadcast or fetching the rights again.
                loginNotified = true;
                return loginInfo;
            }
        }
        Logger3.info(context, TAG, "commonLogin error");
        // Reached for a missing or unsuccessful Response2, a non-zero returnCode or a null rsp.
        throw new UPUserException(-90001);
    }

    /**
     * SMS-code login. The String channel argument goes into the request, followed by this.channel,
     * the integer set by setChannel. Control flow is the same as in commonLogin.
     */
    RightsInfo mobileLogin(String mobile, String msgId, String code, String channel) throws UPUserException {
        Response2 response = UserRequests.mobileLogin(context, mobile, msgId, code, channel, this.channel).execute();
        if (response != null && response.isSuccess()) {
            CrmRequestFactory.MobileLoginResult result = (CrmRequestFactory.MobileLoginResult) response.result;
            if (result.returnCode == 0 && result.rsp != null) {
                LoginRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "mobileLogin error:" + rsp.iRet + ", msg:" + rsp.sMsg);
                    throw new UPUserException(rsp.iRet, rsp.sMsg);
                }
                // Digests msgId rather than the code and lowercases the result when it is
                // non-null; a null digest is passed on as null.
                String passMd5 = DigestUtil.digest(msgId);
                RightsInfo loginInfo = UserDataMapper.toLoginInfo(passMd5 != null ? passMd5.toLowerCase() : passMd5, rsp);
                AccountInfo accountInfo = UserDataMapper.toUserDetail(rsp.stUserInfo);
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.sessionKey)) {
                    user = loginInfo;
                    LocalDataStore.getInstance(context).saveUser(user);
                    if (accountInfo != null) {
                        this.userInfo = accountInfo;
                        LocalDataStore.getInstance(context).saveUserInfo(accountInfo);
                        Logger3.debug(context, TAG, "mobileLogin userInfo: regTime=" + accountInfo.accountType + ", isMainAccount=" + accountInfo.verified + ", relationAccountList=" + accountInfo.uids+ ", regChannel=" + accountInfo.updateTime+ ", regPlatform=" + accountInfo.remark);
                    }

                    sendLoginStateBroadcast(0, false, loginInfo.vip);

                    scheduleTokenRefresh();
                    Logger3.debug(context, TAG, "mobileLogin success: " + "uid=" + loginInfo.sessionKey +
                            ", stRights=" + ContractFormatter.formatRights(rsp.stRightInfo != null ? rsp.stRightInfo.stRights : null));
                } else {
                    Logger3.info(context, TAG, "mobileLogin parse failed");
                }
                scheduleNewUserNotify(rsp);
                requestPostLoginTask();
                // 走过登录流程已经拿过权限信息，不需要再拿了
                privilegeUpdated.set(true);
                loginNotified = true;
                return loginInfo;
            }
        }
        Logger3.info(context, TAG, "mobileLogin error");
        throw new UPUserException(-90001);
    }

    /**
     * Same sequence as mobileLogin, with username and password also sent for binding. On a
     * non-zero iRet the thrown exception carries only the code, not sMsg, unlike the other login
     * methods.
     */
    RightsInfo mobileLoginAndBind(String mobile, String msgId, String code, String channel, String username, String password) throws UPUserException {
        Response2 response = UserRequests.mobileLoginAndBind(context, mobile, msgId, code, channel, username, password, this.channel).execute();
        if (response != null && response.isSuccess()) {
            CrmRequestFactory.MobileLoginAndBindResult result = (CrmRequestFactory.MobileLoginAndBindResult) response.result;
            if (result.returnCode == 0 && result.rsp != null) {
                LoginRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "mobileLoginAndBind - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                String passMd5 = DigestUtil.digest(msgId);
                RightsInfo loginInfo = UserDataMapper.toLoginInfo(passMd5 != null ? passMd5.toLowerCase() : passMd5, rsp);
                AccountInfo accountInfo = UserDataMapper.toUserDetail(rsp.stUserInfo);
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.sessionKey)) {
                    this.user = loginInfo;
                    LocalDataStore.getInstance(context).saveUser(user);
                    if (accountInfo != null) {
                        this.userInfo = accountInfo;
                        LocalDataStore.getInstance(context).saveUserInfo(accountInfo);
                        Logger3.debug(context, TAG, "mobileLoginAndBind userInfo: regTime=" + accountInfo.accountType + ", isMainAccount=" + accountInfo.verified + ", relationAccountList=" + accountInfo.uids+ ", regChannel=" + accountInfo.updateTime);
                    }

                    sendLoginStateBroadcast(0, false, loginInfo.vip);

                    scheduleTokenRefresh();
                    Logger3.debug(context, TAG, "mobileLoginAndBind success: " + "uid=" + loginInfo.sessionKey +
                            ", stRights=" + ContractFormatter.formatRights(rsp.stRightInfo != null ? rsp.stRightInfo.stRights : null));
                } else {
                    Logger3.info(context, TAG, "mobileLoginAndBind parse failed");
                }
                scheduleNewUserNotify(rsp);
                requestPostLoginTask();
                // 走过登录流程已经拿过权限信息，不需要再拿了
                privilegeUpdated.set(true);
                loginNotified = true;
                return loginInfo;
            }
        }
        Logger3.info(context, TAG, "mobileLoginAndBind error");
        throw new UPUserException(-90001);
    }

    /**
     * Third-party login. unionId goes to the mapper as it is, without a digest, and info may be
     * null, as it is when autoLogin calls this. Control flow is the same as in commonLogin.
     */
    RightsInfo openLogin(String platform, String openId, String unionId, AccountInfo info) throws UPUserException {
        Response2 response = UserRequests.openLogin(context, platform, openId, unionId, info, channel).execute();
        if (response != null && response.isSuccess()) {
            CrmRequestFactory.OpenLoginResult result = (CrmRequestFactory.OpenLoginResult) response.result;
            if (result.returnCode == 0 && result.rsp != null) {
                LoginRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "openLogin error:" + rsp.iRet + ", msg:" + rsp.sMsg);
                    throw new UPUserException(rsp.iRet, rsp.sMsg);
                }
                RightsInfo loginInfo = UserDataMapper.toLoginInfo(unionId, rsp);
                AccountInfo accountInfo = UserDataMapper.toUserDetail(rsp.stUserInfo);
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.sessionKey)) {
                    this.user = loginInfo;
                    LocalDataStore.getInstance(context).saveUser(user);
                    if (accountInfo != null) {
                        this.userInfo = accountInfo;
                        LocalDataStore.getInstance(context).saveUserInfo(accountInfo);
                        Logger3.debug(context, TAG, "openLogin userInfo: regTime=" + accountInfo.accountType + ", isMainAccount=" + accountInfo.verified + ", relationAccountList=" + accountInfo.uids+ ", regChannel=" + accountInfo.updateTime+ ", regPlatform=" + accountInfo.remark);
                    }

                    sendLoginStateBroadcast(0, false, loginInfo.vip);

                    scheduleTokenRefresh();
                    Logger3.debug(context, TAG, "openLogin success: " + "uid=" + loginInfo.sessionKey +
                            ", stRights=" + ContractFormatter.formatRights(rsp.stRightInfo != null ? rsp.stRightInfo.stRights : null));
                } else {
                    Logger3.info(context, TAG, "openLogin parse failed");
                }
                scheduleNewUserNotify(rsp);
                requestPostLoginTask();
                // 走过登录流程已经拿过权限信息，不需要再拿了
                privilegeUpdated.set(true);
                loginNotified = true;
                return loginInfo;
            }
        }
        Logger3.info(context, TAG, "openLogin error");
        throw new UPUserException(-90001);
    }

    /**
     * SIM-based login. The digest of imsi takes the place the password digest has in commonLogin;
     * control flow is otherwise the same.
     */
    RightsInfo simLogin(String imsi, String channel) throws UPUserException {
        Response2 response = UserRequests.simLogin(context, imsi, channel, this.channel).execute();
        if (response != null && response.isSuccess()) {
            CrmRequestFactory.SimLoginResult result = (CrmRequestFactory.SimLoginResult) response.result;
            if (result.returnCode == 0 && result.rsp != null) {
                LoginRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "simLogin error:" + rsp.iRet + ", msg:" + rsp.sMsg);
                    throw new UPUserException(rsp.iRet, rsp.sMsg);
                }
                RightsInfo loginInfo = UserDataMapper.toLoginInfo(DigestUtil.digest(imsi), rsp);
                AccountInfo accountInfo = UserDataMapper.toUserDetail(rsp.stUserInfo);
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.sessionKey)) {
                    this.user = loginInfo;
                    LocalDataStore.getInstance(context).saveUser(user);
                    if (accountInfo != null) {
                        this.userInfo = accountInfo;
                        LocalDataStore.getInstance(context).saveUserInfo(accountInfo);
                        Logger3.debug(context, TAG, "simLogin userInfo: regTime=" + accountInfo.accountType + ", isMainAccount=" + accountInfo.verified + ", relationAccountList=" + accountInfo.uids+ ", regChannel=" + accountInfo.updateTime+ ", regPlatform=" + accountInfo.remark);
                    }

                    sendLoginStateBroadcast(0, false, loginInfo.vip);

                    scheduleTokenRefresh();
                    Logger3.debug(context, TAG, "simLogin success: " + "uid=" + loginInfo.sessionKey +
                            ", stRights=" + ContractFormatter.formatRights(rsp.stRightInfo != null ? rsp.stRightInfo.stRights : null));
                } else {
                    Logger3.info(context, TAG, "simLogin parse failed");
                }
                scheduleNewUserNotify(rsp);
                requestPostLoginTask();
                // 走过登录流程已经拿过权限信息，不需要再拿了
                privilegeUpdated.set(true);
                loginNotified = true;
                return loginInfo;
            }
        }
        Logger3.info(context, TAG, "simLogin error");
        throw new UPUserException(-90001);
    }

    /**
     * Runs from handler message 0 and directly from autoLogin. It returns without rescheduling
     * when no user is held, when setChannel has not given a non-negative value, or when the stored
     * token (appVersion) or String channel is empty. The refresh chain then stays stopped until a
     * later broadcast or login schedules it. Otherwise iRet decides the outcome: 0 reschedules by
     * expiry, -1 or -2 signs the user out, and any other code backs off through scheduleRetry, as
     * a failed request does.
     */
    void refreshToken() {
        if (user == null || channel < 0) {
            return;
        }
        Logger3.debug(context, TAG, "refreshToken: " + "uid=" + user.sessionKey);
        if (TextUtils.isEmpty(user.appVersion) || TextUtils.isEmpty(user.channel)) {
            return;
        }
        // The stored token and the user's String channel identify the session; the integer channel
        // goes last.
        Response2 response = UserRequests.refreshToken(context, user.channel, user.appVersion, channel).execute();
        if (response != null && response.isSuccess()) {
            CrmRequestFactory.RefreshTokenResult result = (CrmRequestFactory.RefreshTokenResult) response.result;
            if (result.returnCode == 0 && result.rsp != null) {
                RefreshTokenRsp rsp = result.rsp;
                Logger3.debug(context, TAG, "refreshToken success: iRet=" + rsp.iRet + ", sMsg=" + rsp.sMsg);
                if (rsp.iRet == 0) {
                    // The new token replaces appVersion and createTime becomes local now. Both
                    // lifetimes are stored as durations relative to the server's own time, so an
                    // offset between the device clock and the server clock cancels out. Example:
                    // lSysTime 1,000,000 with lTokenExpire 8,200,000 stores updateTime 7,200,000,
                    // which scheduleTokenRefresh turns into a 110-minute delay.
                    user.appVersion = rsp.sToken;
                    user.createTime = System.currentTimeMillis();
                    user.updateTime = rsp.lTokenExpire - rsp.lSysTime;
                    user.lastCheckTime = rsp.lRefreshTokenExpire - rsp.lSysTime;
                    LocalDataStore.getInstance(context).saveUser(user);
                    // 刷新Token成功后重置变量
                    retryCount = 0;
                    // 通知Token有变化
                    sendTokenChangeBroadcast();
                    // Must come after the field updates above, because the delay is computed from
                    // the new createTime and updateTime.
                    scheduleTokenRefresh();

                    // 尚未发送过登录广播时，刷新Token成功后补发登录广播
                    if (!loginNotified) {
                        // Catch-up for a session restored from storage: the broadcast sets
                        // isRefreshToken to true, and the profile is fetched again before the flag
                        // is set.
                        sendLoginStateBroadcast(0, true, user.vip);
                        updateUserInfo();
                        loginNotified = true;
                    }

                    // Rights are fetched once per instance after a start without login. A failed
                    // updatePrivilege still sets the flag, so it is not tried again on later
                    // refreshes.
                    if (!privilegeUpdated.get()) {
                        updatePrivilege();
                    }
                } else if (rsp.iRet == -1 || rsp.iRet == -2) {
                    clearUser();
                    sendTokenExpiredBroadcast();
                } else {
                    // Any other server code keeps the session and retries with backoff.
                    scheduleRetry();
                }
                return;
            }
        }
        // A missing or unsuccessful Response2, a non-zero returnCode or a null rsp ends here and
        // is retried with the same backoff; nothing is thrown.
        Logger3.info(context, TAG, "refreshToken error");
        // 刷新Token失败重试
        scheduleRetry();
    }

    /**
     * Works while signed out by sending a null uid. It returns TRUE on success and throws
     * otherwise, so the Boolean is never FALSE or null. Unlike most methods here it also accepts a
     * null result object and treats it as a failure.
     */
    Boolean reportClientInfo() throws UPUserException {
        String uid = user == null ? null : user.sessionKey;
        Response2 response = UserRequests.reportClientInfo(context, uid).execute();
        if (response != null && response.isSuccess()) {
            CrmRequestFactory.ReportClientInfoResult result = (CrmRequestFactory.ReportClientInfoResult) response.result;
            if (result != null && result.returnCode == 0 && result.rsp != null) {
                ReportClientInfoRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "reportClientInfo - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                return Boolean.TRUE;
            }
        }
        Logger3.info(context, TAG, "reportClientInfo error");
        throw new UPUserException(-90001);
    }

    /**
     * Binds the given account credentials via bindUser. On success the profile is fetched again
     * through updateUserInfo, whose own failures are only logged, so this method can return
     * normally while the local profile is stale.
     */
    void updateAccountInfo(String username, String password, String msgId, String channel, AccountInfo accountInfo) throws UPUserException {
        Response2 response = UserRequests.bindUser(context, username, password, msgId, channel, accountInfo).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.BindOpenUserResult result = (CrmApi.BindOpenUserResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                ResultRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    throw new UPUserException(rsp.iRet);
                }
                // 更新本地保存的用户信息
                updateUserInfo();
                return;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * This method and the other phone-binding ones need a held user with a non-empty appVersion,
     * which is sent as the session token; otherwise they throw UPUserException(-90003) before
     * making any request.
     */
    void firstBindNewPhone(String mobile, String imgCode, String msgId) throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.appVersion)) {
            throw new UPUserException(-90003);
        }
        Response2 response = UserRequests.bindMobile(context, user.appVersion, mobile, imgCode, msgId).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.BindMobileResult result = (CrmApi.BindMobileResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                CommonRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "firstBindNewPhone - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                // 更新本地保存的用户信息
                updateUserInfo();
                return;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * Changes the bound number with codes for both the old and the new mobile, then fetches the
     * profile again.
     */
    void modifyBindPhone(String mobile, String imgCode, String newMobile, String newImgCode, String msgId) throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.appVersion)) {
            throw new UPUserException(-90003);
        }
        Response2 response = UserRequests.updateMobile(context, user.appVersion, mobile, imgCode, newMobile, newImgCode, msgId).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.UpdateMobileResult result = (CrmApi.UpdateMobileResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                CommonRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "modifyBindPhone - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                // 更新本地保存的用户信息
                updateUserInfo();
                return;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * Same as modifyBindPhone, except that the old number is confirmed with a password digest
     * supplied by the caller instead of a code.
     */
    void modifyBindPhoneByPass(String mobile, String passMd5, String newMobile, String newImgCode) throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.appVersion)) {
            throw new UPUserException(-90003);
        }
        Response2 response = UserRequests.updateMobileByPassword(context, user.appVersion, mobile, passMd5, newMobile, newImgCode).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.UpdateMobileByPassResult result = (CrmApi.UpdateMobileByPassResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                CommonRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "modifyBindPhoneByPass - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                // 更新本地保存的用户信息
                updateUserInfo();
                return;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * Unbinds the mobile after code verification, then fetches the profile again.
     */
    void unBindPhone(String mobile, String imgCode) throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.appVersion)) {
            throw new UPUserException(-90003);
        }
        Response2 response = UserRequests.unbindMobile(context, user.appVersion, mobile, imgCode).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.UnbindMobileResult result = (CrmApi.UnbindMobileResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                CommonRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "unBindPhone - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                // 更新本地保存的用户信息
                updateUserInfo();
                return;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * The file check comes first, so a missing or empty path yields -90004 even when signed out;
     * callers with a valid file but no stored token get -90003. The returned URL comes from the
     * server response, and the profile is fetched again before returning.
     */
    String modifyHeadPhoto(String imgPath) throws UPUserException {
        if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) {
            throw new UPUserException(-90004);
        }
        if (user == null || TextUtils.isEmpty(user.appVersion)) {
            throw new UPUserException(-90003);
        }
        Response2 response = UserRequests.updateHeadUrl(context, user.appVersion, imgPath).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.UpdateHeadUrlResult result = (CrmApi.UpdateHeadUrlResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                UpdateHeadUrlRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "modifyHeadPhoto - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                updateUserInfo();
                return rsp.sHeadPicUrl;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * Keeps nickname, avatar and language from the current profile and sends region in the
     * identity slot of modifyUserInfo.
     */
    void updateRegion(String region) throws UPUserException {
        if (userInfo == null) {
            throw new UPUserException(-90003);
        }

        modifyUserInfo(userInfo.nickName, userInfo.avatarUrl, userInfo.language, region);
    }

    /**
     * Keeps avatar and language, and sends an empty string in the identity slot.
     */
    void updateNickname(String nickname) throws UPUserException {
        if (userInfo == null) {
            throw new UPUserException(-90003);
        }

        modifyUserInfo(nickname, userInfo.avatarUrl, userInfo.language, "");
    }

    /**
     * Once the server accepts, only nickname, avatarUrl and language are written into the local
     * profile, which is then saved and announced; identity is sent but not stored locally.
     * userInfo must be non-null, which both callers check first.
     */
    private void modifyUserInfo(String nickname, String avatarUrl, String language, String identity) throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.appVersion)) {
            throw new UPUserException(-90003);
        }
        Response2 response = UserRequests.updateExInfo(context, user.appVersion, nickname, avatarUrl, language, identity).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.UpdateExInfoResult result = (CrmApi.UpdateExInfoResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                CommonRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "updateUserInfo - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                userInfo.nickName = nickname;
                userInfo.avatarUrl = avatarUrl;
                userInfo.language = language;
                LocalDataStore.getInstance(context).saveUserInfo(userInfo);
                sendUserInfoChangeBroadcast(false);
                return;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * A successful password change ends the local session through clearUser, so listeners see
     * login state 1 and the user has to log in again.
     */
    void modifyPassword(String oldPass, String newPass) throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.appVersion)) {
            throw new UPUserException(-90003);
        }
        Response2 response = UserRequests.modPassword(context, user.appVersion, oldPass, newPass).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.ModPassWordResult result = (CrmApi.ModPassWordResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                CommonRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "modifyPassword - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                // 清空保存的账户信息
                clearUser();
                return;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * Needs a held session to start, although the request carries only the given fields. Success
     * signs the user out through clearUser, as modifyPassword does.
     */
    void resetPasswordAndBind(String username, String msgId, String imgCode, String newPassword, String bindingPhone) throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.appVersion)) {
            throw new UPUserException(-90003);
        }
        Response2 response = UserRequests.resetPasswordAndBind(context, username, msgId, imgCode, newPassword, bindingPhone).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.ResetPassWordAndBindResult result = (CrmApi.ResetPassWordAndBindResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                ResetPassWordAndBindRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "resetPassWordAndBind - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }
                // 清除用户信息
                clearUser();
                return;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * Sends unbindUser with the given credentials and third-party session key, then fetches the
     * profile again; the local user record is left in place.
     */
    void submitVerification(String username, String password, String msgId, String thirdSessionKey) throws UPUserException {
        Response2 response = UserRequests.unbindUser(context, username, password, msgId, thirdSessionKey).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.UnbindOpenUserResult result = (CrmApi.UnbindOpenUserResult) response.result;
            if (result.code == 0 && result.rsp != null) {
                ResultRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    throw new UPUserException(rsp.iRet);
                }
                // 更新本地保存的用户信息
                updateUserInfo();
                return;
            }
        }
        throw new UPUserException(-90001);
    }

    /**
     * Asks whether a third-party identity already has an account. Only registered == 1 maps to
     * true; every other value maps to false.
     */
    Boolean checkOpenRegistered(String platform, String openId, String unionId) throws UPUserException {
        Response2 response = UserRequests.checkOpenRegistered(context, platform, openId, unionId, channel).execute();
        if (response != null && response.isSuccess()) {
            CrmRequestFactory.CheckOpenRegisteredResult result = (CrmRequestFactory.CheckOpenRegisteredResult) response.result;
            if (result.returnCode == 0 && result.rsp != null) {
                CheckOpenRegisteredRsp rsp = result.rsp;
                if (rsp.iRet != 0) {
                    Logger3.info(context, TAG, "checkOpenRegistered - Failed, iRet = " + rsp.iRet + ", sMsg = " + rsp.sMsg);
                    throw new UPUserException(rsp.iRet);
                }

                return rsp.registered == 1;
            }
        }
        Logger3.info(context, TAG, "checkOpenRegistered error");
        throw new UPUserException(-90001);
    }

    /**
     * Restores a session at start-up. With a stored token it calls refreshToken directly, not
     * through the handler, then fetches risk and contract data once. Without a token it tries
     * saved credentials, password first and third-party second, making at most one login per call.
     * Nothing happens when no user record was loaded.
     */
    void autoLogin() {
        if (user == null) {
            return;
        }

        if (!TextUtils.isEmpty(user.appVersion)) {
            refreshToken();
            // updateRiskAndContract sets riskUpdated whatever the outcome, so later autoLogin
            // calls skip this.
            if (!riskUpdated.get()) {
                updateRiskAndContract();
            }
        } else {
            // Saved credentials are read under the keys "account", "password", "platform_name",
            // "open_id" and "union_id"; a null map skips both login paths.
            Map<String, String> userAccounts = LocalDataStore.getInstance(context).getUserAccounts();
            if (userAccounts != null) {
                String username = userAccounts.get("account");
                String password = userAccounts.get("password");
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    try {
                        commonLogin(username, password);
                        // Saved credentials are wiped only after a successful login. A failed
                        // login clears the whole user through clearUser, which wipes them as well.
                        LocalDataStore.getInstance(context).resetUserAccount();
                    } catch (UPUserException e) {
                        Logger3.error(context, TAG, e);
                        // 清空用户信息
                        clearUser();
                    }
                    // Once a username and password were present, the open-login path is not tried,
                    // even if the password login failed.
                    return;
                }

                String platform = userAccounts.get("platform_name");
                String openId = userAccounts.get("open_id");
                String unionId = userAccounts.get("union_id");
                // Needs a platform and at least one of openId or unionId; the other one is passed
                // as read, possibly null.
                if (!TextUtils.isEmpty(platform) && (!TextUtils.isEmpty(openId) || !TextUtils.isEmpty(unionId))) {
                    try {
                        openLogin(platform, openId, unionId, null);
                        LocalDataStore.getInstance(context).resetUserAccount();
                    } catch (UPUserException e) {
                        Logger3.error(context, TAG, e);
                        // 清空用户信息
                        clearUser();
                    }
                }
            }
        }
    }

    /**
     * Fetches the module rights using the stored token and session key. On iRet 0 it calls
     * updateHqRight, loads the rights, saves the user and broadcasts with isRightChange true. Any
     * failure is only logged. The flag is set at the end on every normal path, so refreshToken
     * will not call this again.
     */
    void updatePrivilege() {
        if (user != null) {
            Response2 response = UserRequests.loginByToken(context, user.appVersion, user.sessionKey, channel).execute();
            if (response != null && response.isSuccess()) {
                CrmRequestFactory.GetUserModuleResult result = (CrmRequestFactory.GetUserModuleResult) response.result;
                if (result.returnCode == 0 && result.rsp != null) {
                    GetModuleInfoRsp moduleInfoRsp = result.rsp;
                    if (moduleInfoRsp.iRet == 0) {
                        // updateHqRight runs before loadRights and the save, so its deviceId and
                        // token changes are saved together with the rights.
                        updateHqRight(moduleInfoRsp);
                        user.loadRights(moduleInfoRsp.stRights);
                        Logger3.info(context, TAG, "updatePrivilege stRights=" + ContractFormatter.formatRights(moduleInfoRsp.stRights));
                        LocalDataStore.getInstance(context).saveUser(user);
                        sendUserInfoChangeBroadcast(true);
                    }
                    Logger3.info(context, TAG, "updatePrivilege result={iRet:" + moduleInfoRsp.iRet + ",sMsg:" + moduleInfoRsp.sMsg + "}");
                } else {
                    Logger3.info(context, TAG, "updatePrivilege request failed");
                }
            } else {
                Logger3.info(context, TAG, "updatePrivilege request failed");
            }
        } else {
            Logger3.info(context, TAG, "updatePrivilege mUser == null");
        }
        privilegeUpdated.set(true);
    }

    /**
     * extraInfo is cleared before the request, so after any failure the in-memory user holds no
     * risk data, while the stored copy stays as it was until a later save. On success a new
     * RiskEvalInfo is built, saved with the user and announced with isRightChange false.
     * riskUpdated is set at the end on every normal path.
     */
    void updateRiskAndContract() {
        if (user != null && !TextUtils.isEmpty(user.sessionKey)) {
            user.extraInfo = null;
            Response2 response = UserRequests.getUserRiskAndContract(context, user.sessionKey).execute();
            if (response != null && response.isSuccess()) {
                CrmApi.GetUserRiskAndContractResult result = (CrmApi.GetUserRiskAndContractResult) response.result;
                if (result.code == 0 && result.rsp != null) {
                    GetUserRiskAndContractRsp rsp = result.rsp;
                    if (rsp.iRet == 0) {
                        RiskEvalInfo extraInfo = new RiskEvalInfo();
                        extraInfo.riskEvalStatus = rsp.riskRet;
                        extraInfo.riskEvalUrl = rsp.riskUrl;
                        extraInfo.contractUrl = rsp.contractUrl;
                        if (rsp.list != null && rsp.list.length > 0) {
                            // contractMap stays null when the list is null or empty. Entries that
                            // are null or have an empty moduleId are skipped, and a repeated
                            // moduleId keeps the URL of its last entry.
                            extraInfo.contractMap = new HashMap<>();
                            for (ModuleContract moduleContract : rsp.list) {
                                if (moduleContract != null && !TextUtils.isEmpty(moduleContract.moduleId)) {
                                    extraInfo.contractMap.put(moduleContract.moduleId, moduleContract.contractUrl);
                                }
                            }
                        }
                        extraInfo.integrateUrl = rsp.resultUrl;
                        // The follow fields are filled only when hasHg is 1 and the follow URL is
                        // non-empty; otherwise they are left unset.
                        if (rsp.hasHg == 1 && !TextUtils.isEmpty(rsp.hgFollowUrl)) {
                            extraInfo.hasFollow = rsp.hasHg;
                            extraInfo.followUrl = rsp.hgFollowUrl;
                            extraInfo.followContent = rsp.hgFollowContent;
                        }
                        user.extraInfo = extraInfo;
                        Logger3.info(context, TAG, "updateRiskAndContract riskRet=" + rsp.riskRet + ",riskUrl=" + rsp.riskUrl + ",contractUrl=" + rsp.contractUrl
                                + ",list=" + ContractFormatter.formatContracts(rsp.list) + ",resultUrl=" + rsp.resultUrl);
                        LocalDataStore.getInstance(context).saveUser(user);
                        sendUserInfoChangeBroadcast(false);
                    }
                    Logger3.info(context, TAG, "updateRiskAndContract result={iRet:" + rsp.iRet + ",sMsg:" + rsp.sMsg + "}");
                } else {
                    Logger3.info(context, TAG, "updateRiskAndContract request failed");
                }
            } else {
                Logger3.info(context, TAG, "updateRiskAndContract request failed");
            }
        } else {
            Logger3.info(context, TAG, "updateRiskAndContract uid is empty");
        }
        riskUpdated.set(true);
    }

    /**
     * Fetches the profile through validateToken with the stored token and session key. Request
     * failures, a non-zero iRet or a null mapped profile are only logged and never thrown. As a
     * result, the profile-changing methods that call this still succeed when the fetch does not. A
     * replaced profile is saved and announced with isRightChange false.
     */
    void updateUserInfo() {
        if (user != null) {
            Response2 response = UserRequests.validateToken(context, user.appVersion, user.sessionKey, channel).execute();
            if (response != null && response.isSuccess()) {
                CrmRequestFactory.GetUserInfoResult result = (CrmRequestFactory.GetUserInfoResult) response.result;
                if (result.returnCode == 0 && result.rsp != null) {
                    GetUserInfoRsp rsp = result.rsp;
                    if (rsp.iRet == 0) {
                        AccountInfo accountInfo = UserDataMapper.toUserDetail(rsp.stUserInfo);
                        if (accountInfo != null) {
                            this.userInfo = accountInfo;
                            LocalDataStore.getInstance(context).saveUserInfo(accountInfo);
                            sendUserInfoChangeBroadcast(false);
                            Logger3.debug(context, TAG, "updateUserInfo userInfo: regTime=" + accountInfo.accountType + ", isMainAccount=" + accountInfo.verified + ", relationAccountList=" + accountInfo.uids+ ", regChannel=" + accountInfo.updateTime+ ", regPlatform=" + accountInfo.remark);
                        }
                    }
                    Logger3.info(context, TAG, "updateUserInfo result={iRet:" + rsp.iRet + ",sMsg:" + rsp.sMsg + "}");
                } else {
                    Logger3.info(context, TAG, "updateUserInfo request failed");
                }
            } else {
                Logger3.info(context, TAG, "updateUserInfo request failed");
            }
        } else {
            Logger3.info(context, TAG, "updateUserInfo mUser == null");
        }
    }

    /**
     * Ends the session in memory and in storage, including saved credentials, resets the retry
     * count and sends login state 1. Pending handler messages stay queued, but refreshToken
     * returns early once user is null. loginNotified, privilegeUpdated and riskUpdated keep their
     * values.
     */
    void clearUser() {
        this.user = null;
        this.userInfo = null;
        retryCount = 0;
        LocalDataStore.getInstance(context).clearUser();
        LocalDataStore.getInstance(context).clearUserInfo();
        LocalDataStore.getInstance(context).resetUserAccount();
        sendLoginStateBroadcast(1, false, false);
    }

    /**
     * Reads the account string straight from LocalDataStore and does not depend on a held user.
     */
    String getCachedAccountKey() {
        return LocalDataStore.getInstance(context).getAccount();
    }

    /**
     * Lists the account's registration client records. Signed-out callers get -90003. A missing or
     * unsuccessful Response2 or a bad result gets -100 rather than the -90001 used elsewhere, and
     * a non-zero iRet is thrown as it is.
     */
    RecordList getUserRegClientInfo() throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.sessionKey)) {
            Logger3.info(context, TAG, "getUserRegClientInfo uid is empty");
            throw new UPUserException(-90003);
        }

        Response2 response = UserRequests.getUserRegClientInfo(context, user.sessionKey).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.GetUserRegClientInfoResult result = (CrmApi.GetUserRegClientInfoResult) response.result;
            if (result != null && result.code == 0 && result.rsp != null) {
                GetUserRegClientInfoRsp rsp = result.rsp;
                Logger3.info(context, TAG, "getUserRegClientInfo result={iRet:" + rsp.iRet + "}");
                if (rsp.iRet != 0) {
                    throw new UPUserException(rsp.iRet);
                }

                // Returns null, not an empty list, when the server sends no records. Null entries
                // are skipped, so items can be shorter than rsp.list.
                RecordList recordList = null;
                if (rsp.list != null && rsp.list.length > 0) {
                    recordList = new RecordList();
                    recordList.items = new ArrayList<>();

                    for (RegClientInfo info : rsp.list) {
                        if (info != null) {
                            RecordList.Record record = new RecordList.Record();
                            // Each record takes sPlatformChannel as its key and sRegPlatform as
                            // its value.
                            record.key = info.sPlatformChannel;
                            record.value = info.sRegPlatform;
                            recordList.items.add(record);
                        }
                    }
                }

                return recordList;
            }
        }

        Logger3.info(context, TAG, "getUserRegClientInfo request failed");
        throw new UPUserException(-100);
    }

    /**
     * Edits the registration platform and channel, then fetches the profile again; its error codes
     * follow getUserRegClientInfo.
     */
    void editUserRegClientInfo(String platform, String channel) throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.sessionKey)) {
            Logger3.info(context, TAG, "editUserRegClientInfo uid is empty");
            throw new UPUserException(-90003);
        }

        Response2 response = UserRequests.editUserRegClientInfo(context, user.sessionKey, platform, channel).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.EditUserRegClientInfoResult result = (CrmApi.EditUserRegClientInfoResult) response.result;
            if (result != null && result.code == 0 && result.rsp != null) {
                EditUserRegClientInfoRsp rsp = result.rsp;
                Logger3.info(context, TAG, "editUserRegClientInfo result={iRet:" + rsp.iRet + "}");
                if (rsp.iRet != 0) {
                    throw new UPUserException(rsp.iRet);
                }

                // 更新本地保存的用户信息
                updateUserInfo();
                return;
            }
        }

        Logger3.info(context, TAG, "editUserRegClientInfo request failed");
        throw new UPUserException(-100);
    }

    /**
     * Sends the freeze or unfreeze flag for the current session key. Local state does not change
     * on success, and the error codes follow getUserRegClientInfo.
     */
    void frozenAccount(boolean isFrozen) throws UPUserException {
        if (user == null || TextUtils.isEmpty(user.sessionKey)) {
            Logger3.info(context, TAG, "frozenAccount uid is empty");
            throw new UPUserException(-90003);
        }

        Response2 response = UserRequests.frozenUser(context, user.sessionKey, isFrozen).execute();
        if (response != null && response.isSuccess()) {
            CrmApi.FrozenUserResult result = (CrmApi.FrozenUserResult) response.result;
            if (result != null && result.code == 0 && result.rsp != null) {
                ResultRsp rsp = result.rsp;
                Logger3.info(context, TAG, "frozenAccount result={iRet:" + rsp.iRet + "}");
                if (rsp.iRet != 0) {
                    throw new UPUserException(rsp.iRet);
                }

                return;
            }
        }

        Logger3.info(context, TAG, "frozenAccount request failed");
        throw new UPUserException(-100);
    }

}

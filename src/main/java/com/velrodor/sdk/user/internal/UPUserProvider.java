/*
 * Exposes user-account operations to other components through ContentProvider.call, not through
 * the table methods, which all return null or 0. Android creates the provider and runs onCreate,
 * which builds one static UserAccountManager per process from the application context. Each call
 * then matches the method string to one manager operation and reads that operation's arguments
 * from fixed Bundle keys. It packs the outcome into a reply Bundle, with an int "ret_code" and at
 * most one typed payload.
 */
package com.velrodor.sdk.user.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account2.AccountInfo;
import format.AppContextProvider;
import logging.Logger3;

public class UPUserProvider extends ContentProvider {
    private static final String TAG = "UPUserProvider";
    /**
     * Static, so every instance of this provider in the process shares one manager; it is null
     * until initOnce has run.
     */
    private static UserAccountManager userManager;
    /**
     * Counts how many times the locked block has run; a value above 1 is what triggers the warning
     * log.
     */
    volatile static int initCount;
    /**
     * Volatile, so a thread that reads true here also sees the userManager written before it was
     * set.
     */
    volatile static boolean initialized = false;

    /**
     * Double-checked locking: the unsynchronized read skips the lock once set up, and the second
     * read inside the lock stops two racing threads from both building a manager.
     */
    private void initOnce(Context context) {
        if (!initialized) {
            synchronized (UPUserProvider.class) {
                if (!initialized) {
                    initCount++;
                    if (initCount > 1) {
                        Logger3.warn(context, TAG, "UserProvider oneTimeInit FAILED: " + initCount);
                    }
                    // AppContextProvider turns the provider's context into an application-level
                    // one before the manager keeps it in a static field.
                    userManager = new UserAccountManager(AppContextProvider.getAppContext(context));
                    // Set only after userManager is assigned, so no thread can pass the outer
                    // check and find a null manager.
                    initialized = true;
                }
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Always reports success, even when initialization has already run on another instance.
        initOnce(getContext());
        return true;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String param, @Nullable Bundle args) {
        // Holds the single result to return; it stays null for the operations that give back
        // nothing.
        Object data = null;
        Bundle ret = new Bundle();
        // A null args is swapped for an empty Bundle, so every getString below yields null and the
        // typed getters yield their defaults instead of throwing.
        Bundle bundleArg = args == null ? new Bundle() : args;
        getContext();
        // Dispatch is a chain of exact string matches; a method name that matches no branch falls
        // through and still replies with ret_code 0 and no payload.
        try {
            if ("user_init".equals(method)) {
                // When the caller sends no "client_type", the channel is set to 2.
                int clientType = bundleArg.getInt("client_type", 2);
                userManager.setChannel(clientType);
            } else if ("user_auto_login".equals(method)) {
                userManager.autoLogin();
            } else if ("user_login".equals(method)) {
                String account = bundleArg.getString("user_account");
                String pass = bundleArg.getString("user_password");
                data = userManager.commonLogin(account, pass);
            } else if ("user_logout".equals(method)) {
                userManager.clearUser();
            } else if ("modify_photo".equals(method)) {
                String path = bundleArg.getString("file_path");
                data = userManager.modifyHeadPhoto(path);
            } else if ("modify_nickname".equals(method)) {
                String nickName = bundleArg.getString("new_nickname");
                userManager.updateNickname(nickName);
            } else if ("modify_preference".equals(method)) {
                String key = bundleArg.getString("preference_type");
                userManager.updateRegion(key);
            } else if ("modify_bind_phone".equals(method)) {
                String oldSmsCode = bundleArg.getString("old_sms_code");
                String oldSmsId = bundleArg.getString("old_sms_code_id");
                String newPhone = bundleArg.getString("mobile");
                String newSmsCode = bundleArg.getString("sms_code");
                String newSmsId = bundleArg.getString("sms_code_id");
                userManager.modifyBindPhone(oldSmsCode, oldSmsId, newPhone, newSmsCode, newSmsId);
            } else if ("modify_bind_phone_by_pwd".equals(method)) {
                String pass = bundleArg.getString("user_password");
                String newPhone = bundleArg.getString("mobile");
                String newSmsCode = bundleArg.getString("sms_code");
                String newSmsId = bundleArg.getString("sms_code_id");
                userManager.modifyBindPhoneByPass(pass, newPhone, newSmsCode, newSmsId);
            } else if ("bind_new_phone".equals(method)) {
                String newPhone = bundleArg.getString("mobile");
                String newSmsCode = bundleArg.getString("sms_code");
                String newSmsId = bundleArg.getString("sms_code_id");
                userManager.firstBindNewPhone(newPhone, newSmsCode, newSmsId);
            } else if ("unbind_phone".equals(method)) {
                String smsCode = bundleArg.getString("sms_code");
                String smsId = bundleArg.getString("sms_code_id");
                userManager.unBindPhone(smsCode, smsId);
            } else if ("get_user".equals(method)) {
                data = userManager.getUser();
            } else if ("has_local_login_info".equals(method)) {
                data = userManager.isLoggedIn();
            } else if ("is_user_right_init".equals(method)) {
                data = userManager.isPrivilegeUpdated();
            } else if ("get_user_info".equals(method)) {
                data = userManager.getUserInfo();
            } else if ("get_last_login_user_name".equals(method)) {
                data = userManager.getCachedAccountKey();
            } else if ("refresh_token".equals(method)) {
                userManager.refreshToken();
            } else if ("modify_password".equals(method)) {
                String oldPass = bundleArg.getString("old_password");
                String newPass = bundleArg.getString("user_password");
                userManager.modifyPassword(oldPass, newPass);
            } else if ("third_party_login".equals(method)) {
                String openType = bundleArg.getString("platform_name");
                String openToken = bundleArg.getString("open_id");
                String openKey = bundleArg.getString("unionId");
                // Read as a Parcelable; when the key is absent the manager gets a null
                // AccountInfo.
                AccountInfo accountInfo = bundleArg.getParcelable("user_info");
                data = userManager.openLogin(openType, openToken, openKey, accountInfo);
            } else if ("mobile_login".equals(method)) {
                String phone = bundleArg.getString("mobile");
                String pass = bundleArg.getString("user_password");
                String smsCode = bundleArg.getString("sms_code");
                String smsId = bundleArg.getString("sms_code_id");
                data = userManager.mobileLogin(phone, pass, smsCode, smsId);
            } else if ("sim_login".equals(method)) {
                String token = bundleArg.getString("access_token");
                String pass = bundleArg.getString("user_password");
                data = userManager.simLogin(token, pass);
            } else if ("update_privilege".equals(method)) {
                userManager.updatePrivilege();
            } else if ("bind_open".equals(method)) {
                String openType = bundleArg.getString("platform_name");
                String account = bundleArg.getString("user_account");
                String openKey = bundleArg.getString("unionId");
                String openToken = bundleArg.getString("open_id");
                AccountInfo accountInfo = bundleArg.getParcelable("user_info");
                // The manager receives the open key before the account, which is not the order the
                // keys are read here.
                userManager.updateAccountInfo(openType, openKey, account, openToken, accountInfo);
            } else if ("unbind_open".equals(method)) {
                String openType = bundleArg.getString("platform_name");
                String account = bundleArg.getString("user_account");
                String openToken = bundleArg.getString("open_id");
                String openKey = bundleArg.getString("unionId");
                // Takes the same four strings as bind_open, minus the AccountInfo, and again
                // passes the open key ahead of the account.
                userManager.submitVerification(openType, openKey, account, openToken);
            } else if ("check_open_registered".equals(method)) {
                String openType = bundleArg.getString("platform_name");
                String openToken = bundleArg.getString("open_id");
                String openKey = bundleArg.getString("unionId");
                data = userManager.checkOpenRegistered(openType, openToken, openKey);
            } else if ("mobile_login_and_bind".equals(method)) {
                String phone = bundleArg.getString("mobile");
                String smsCode = bundleArg.getString("sms_code");
                String smsId = bundleArg.getString("sms_code_id");
                String openType = bundleArg.getString("platform_name");
                String openToken = bundleArg.getString("open_id");
                String openKey = bundleArg.getString("unionId");
                data = userManager.mobileLoginAndBind(phone, smsCode, smsId, openType, openToken, openKey);
            } else if ("update_risk_contract".equals(method)) {
                userManager.updateRiskAndContract();
            } else if ("update_user_info".equals(method)) {
                userManager.updateUserInfo();
            } else if ("report_client_info".equals(method)) {
                data = userManager.reportClientInfo();
            } else if ("frozen_account".equals(method)) {
                // A missing "frozen_account" value counts as true, so a bare call with no extras
                // freezes the account.
                boolean frozen = bundleArg.getBoolean("frozen_account", true);
                userManager.frozenAccount(frozen);
            } else if ("reset_password_and_bind_phone".equals(method)) {
                String phone = bundleArg.getString("mobile");
                String smsCode = bundleArg.getString("sms_code");
                String smsId = bundleArg.getString("sms_code_id");
                String pwd = bundleArg.getString("user_password");
                String token = bundleArg.getString("access_token");
                userManager.resetPasswordAndBind(phone, smsCode, smsId, pwd, token);
            } else if ("edit_user_reg_client_info".equals(method)) {
                String platform = bundleArg.getString("reg_platform");
                String channel = bundleArg.getString("reg_channel");
                userManager.editUserRegClientInfo(platform, channel);
            } else if ("get_user_reg_client_info".equals(method)) {
                data = userManager.getUserRegClientInfo();
            }
        } catch (UPUserException e) {
            // A manager failure returns at once with the exception's code as ret_code and no
            // payload; exceptions of any other type are not caught here and leave call.
            ret.putInt("ret_code", e.getCode());
            return ret;
        }
        // Zero marks success. For example, get_user_info returning an object gives ret_code 0 plus
        // that object under "data".
        ret.putInt("ret_code", 0);
        // A null result, whether from a void operation or a manager returning null, leaves only
        // ret_code in the reply.
        if (data != null) {
            // The payload key names its type: "string" for String results such as
            // get_last_login_user_name, and "boolean" for results such as has_local_login_info.
            if (data instanceof String) {
                ret.putString("string", (String) data);
            } else if (data instanceof Boolean) {
                ret.putBoolean("boolean", (Boolean) data);
            } else {
                // Any other non-null result is cast to Parcelable, so every manager method reached
                // through a data-returning branch must return a String, a Boolean or a Parcelable.
                ret.putParcelable("data", (Parcelable) data);
            }
        }
        return ret;
    }

    /**
     * Row queries are not served, and the same holds for insert, getType, update and delete;
     * callers must go through call.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Always reports zero rows changed.
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}

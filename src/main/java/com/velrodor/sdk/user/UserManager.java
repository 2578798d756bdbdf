/*
 * Adapts the internal account manager to the public entity and callback types. Each method looks
 * up the internal manager for the given context, forwards the call, and converts its RightsInfo,
 * AccountInfo or Result2 into UPUser, UPUserInfo or UserResponse. The getters return null when the
 * internal manager gives nothing, and the asynchronous calls keep no state of their own.
 */
package com.velrodor.sdk.user;

import android.content.Context;

import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.sdk.user.entity.UPUserInfo;

import java.util.HashMap;
import java.util.List;

import app.account.Result2;
import app.account.ResultCallback;
import app.account2.AccountInfo;
import app.account2.Item;
import app.account2.RightsInfo;

/**
 * The user SDK as the screens see it: the logged-in user and profile, the rights list, order
 * counts and a rights refresh, on top of the account manager in sdk.user.internal.
 */
public final class UserManager {

    /**
     * Private, so the class is used only through its static methods.
     */
    private UserManager() {
    }

    /**
     * Looked up on every call instead of being kept in a field, so no context is held here.
     */
    private static com.velrodor.sdk.user.internal.UserManager internal(Context context) {
        return com.velrodor.sdk.user.internal.UserManager.getInstance(context);
    }

    /**
     * null when nobody is logged in.
     */
    public static UPUser getUser(Context context) {
        RightsInfo info = internal(context).getUser(context);
        if (info == null) {
            return null;
        }
        UPUser user = new UPUser();
        user.uid = info.userId;
        // cid receives the same userId as uid.
        user.cid = info.userId;
        user.token = info.token;
        // Copied into a new HashMap, so changes to the returned map do not reach the internal one;
        // a null map stays null.
        user.privileges = info.rightsEndDates != null ? new HashMap<>(info.rightsEndDates) : null;
        user.createTime = info.createTime;
        user.updateTime = info.updateTime;
        return user;
    }

    public static UPUserInfo getUserInfo(Context context) {
        AccountInfo account = internal(context).getUserInfo(context);
        if (account == null) {
            return null;
        }
        UPUserInfo info = new UPUserInfo();
        info.nickName = account.nickName;
        info.avatarUrl = account.avatarUrl;
        return info;
    }

    public static void getUserPrivilegeList(Context context, final UserCallback<List<Item>> callback) {
        internal(context).getUserPrivilegeList(context, new ResultCallback<List<Item>>() {
            @Override
            public void onResult(Result2<List<Item>> result) {
                // A null callback still runs the request, and its outcome is then dropped.
                if (callback != null) {
                    // On failure the result is null even if the internal result carried data.
                    callback.onResponse(new UserResponse<>(result.isSuccess(), result.isSuccess() ? result.getData() : null));
                }
            }
        });
    }

    public static void getOrderListCount(Context context, int[] payTypes, int status, final UserCallback<Integer> callback) {
        internal(context).getOrderListCount(context, payTypes, status, new ResultCallback<Integer>() {
            @Override
            public void onResult(Result2<Integer> result) {
                if (callback != null) {
                    // Unlike the privilege list, the data is passed through whether or not the
                    // call succeeded, so readers must check isSuccess first.
                    callback.onResponse(new UserResponse<>(result.isSuccess(), result.getData()));
                }
            }
        });
    }

    public static void updatePrivilege(Context context, final UserCallback<Void> callback) {
        internal(context).updatePrivilege(context, new ResultCallback<Void>() {
            @Override
            public void onResult(Result2<Void> result) {
                if (callback != null) {
                    // The result is always null; only success is reported.
                    callback.onResponse(new UserResponse<Void>(result.isSuccess(), null));
                }
            }
        });
    }
}

/*
 * Gives the app a single entry point for user account work and sends each request along one of two
 * paths. Logins, bindings and profile edits are packed into a Bundle, wrapped in a UserCallTask
 * and queued for one background UserThread. That thread calls the in-app UPUserProvider through
 * ContentResolver.call and posts a Result2 back on the main thread. Registration, SMS codes,
 * remarks and order counts instead run on a shared thread pool and call UserService directly,
 * often reading the current RightsInfo from the provider first for its session key or app version.
 * The plain getters query the provider on the calling thread and return null or false on any
 * failure.
 */
package com.velrodor.sdk.user.internal;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import format.AppContextProvider;
import format.NetworkUtils;
import format.ThreadUtils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.account.ResultCallback;
import app.account.Result2;

import app.account2.AccountInfo;
import app.account2.Item;
import app.account2.RemarkItem;
import app.account2.RemarkList;
import app.account2.RightsInfo;

import app.config3.UserKeyLoader;

import logging.Logger3;

/**
 * Process-wide singleton whose constructor starts the queue thread, so there is exactly one
 * consumer of taskQueue and queued provider actions run strictly in enqueue order.
 */
public class UserManager {
    private static final String TAG = "b";

    /**
     * Work queue for the shared pool, capped at 256; once the pool has grown to its maximum and
     * this queue is full, ThreadPoolExecutor's default rejection policy throws
     * RejectedExecutionException from execute on the caller's thread.
     */
    private static final BlockingQueue<Runnable> threadPoolQueue = new LinkedBlockingQueue<>(256);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Starts at 1, so pool threads are named UPUserManager-thread-1, UPUserManager-thread-2
        // and so on, which makes them easy to spot in thread dumps.
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "UPUserManager-thread-" + counter.getAndIncrement());
        }
    };
    /**
     * Keeps 3 core threads alive permanently; threads beyond those, up to 256, are only created
     * after the 256-slot queue has filled, and such extra threads exit after 1 second of idleness.
     */
    private static final Executor executor = new ThreadPoolExecutor(3, 256, 1L, TimeUnit.SECONDS, threadPoolQueue, threadFactory);

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile UserManager instance;

    /**
     * Every result, from both the queue path and the pool path, is posted through this handler, so
     * ResultCallback.onResult always runs on the main thread.
     */
    private Handler mainHandler;
    /**
     * Filled by UserCallTask.enqueue from any thread and drained only by UserThread; its 256 limit
     * is matched by the drop-oldest check in enqueue.
     */
    private BlockingQueue<UserCallTask> taskQueue;
    private UserService service;
    /**
     * Provider authority URI, resolved once from the package manifest in getAuthorityUri and then
     * reused for every provider call.
     */
    private Uri authorityUri;

    /**
     * The context is handed only to UserService; provider calls use whatever context each public
     * method receives. The started thread loops forever, so it lives as long as the process.
     */
    private UserManager(Context context) {
        service = new UserService(context);
        taskQueue = new LinkedBlockingQueue<>(256);
        mainHandler = new Handler(Looper.getMainLooper());
        new UserThread("UPUserThread").start();
    }

    /**
     * Only the context passed on the very first call reaches the constructor and therefore
     * UserService; contexts passed on later calls are ignored here.
     */
    public static UserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the provider's declared authority from the manifest under the class lock and caches
     * it. Both exceptions thrown below propagate to invokeProvider, which catches Exception, so
     * callers see them only as a null reply.
     */
    private Uri getAuthorityUri(Context context) {
        if (authorityUri == null) {
            synchronized (UserManager.class) {
                if (authorityUri == null) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        final ProviderInfo providerInfo = pm.getProviderInfo(new ComponentName(context.getPackageName(),
                                UPUserProvider.class.getName()), 0);
                        // The provider must be private to this app and run in the app's own
                        // process; either manifest setting aborts resolution with a
                        // SecurityException.
                        if (providerInfo.exported) {
                            throw new SecurityException("UPUserProvider MUST NOT be exported");
                        }
                        if (providerInfo.multiprocess) {
                            throw new SecurityException("UPUserProvider MUST NOT be multi-processed");
                        }
                        final String[] auth = providerInfo.authority.split(";");
                        authorityUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + auth[0]);
                    } catch (PackageManager.NameNotFoundException e) {
                        // A provider missing from the manifest is turned into a RuntimeException
                        // instead of falling through to the package-name fallback below.
                        throw new RuntimeException("UPUserProvider not found");
                    } catch (SecurityException e) {
                        // Rethrown explicitly because the catch of Exception that follows would
                        // otherwise swallow the security checks and return the fallback URI.
                        throw e;
                    } catch (Exception e) {
                        // fallback authority, not cached
                        return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + context.getPackageName() + "." + "UPUserProvider");
                    }
                }
            }
        }
        return authorityUri;
    }

    /**
     * Single gateway to the provider. Any exception, including those thrown by getAuthorityUri,
     * becomes a null return, which the getters turn into null or false and UserCallTask turns into
     * code -90002.
     */
    private Bundle invokeProvider(Context context, String method, @Nullable Bundle extras) {
        Bundle b = null;
        try {
            b = context.getContentResolver().call(getAuthorityUri(context), method, null, extras);
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * Builds a new Result2 from a code and data pair for the queue path and for fire-and-forget
     * calls. The null check runs on the main thread, so a null callback, as with autoLogin or
     * init, silently drops the result.
     */
    private <T> void dispatchResult(final ResultCallback<T> callback, final T data, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onResult(new Result2<T>(code, data));
                }
            }
        });
    }

    /**
     * Forwards a Result2 produced by UserService unchanged, keeping the service's own code and
     * data.
     */
    private <T> void dispatchApiResult(final ResultCallback<T> callback, final Result2<T> result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * 判断用户权限是否已初始化
     *
     * @param context the context
     * @return 调用失败时返回false
     */
    public boolean isUserRightInit(Context context) {
        // Blocks the calling thread for the whole provider round trip; a null reply from any
        // failure gives false, indistinguishable from a real false.
        Bundle b = invokeProvider(context, "is_user_right_init", null);
        if (b != null) {
            // Lets the Bundle unmarshal the app's own classes; the same step is repeated in every
            // getter before a value is read.
            b.setClassLoader(getClass().getClassLoader());
            return b.getBoolean("boolean");
        }
        return false;
    }

    /**
     * 获取用户信息
     *
     * @param context the context
     * @return {@link RightsInfo}用户信息，获取失败返回null
     */
    public RightsInfo getUser(Context context) {
        // Synchronous; the pool tasks below call it on their worker threads to obtain sessionKey
        // or appVersion, and a null result means the provider had no user or the call failed.
        Bundle b = invokeProvider(context, "get_user", null);
        if (b != null) {
            // Without the app class loader, getParcelable could fail to find RightsInfo when
            // unparcelling the reply.
            b.setClassLoader(getClass().getClassLoader());
            return b.getParcelable("data");
        }
        return null;
    }

    /**
     * 获取用户昵称、头像
     *
     * @param context the context
     * @return {@link AccountInfo}用户昵称、头像，获取失败返回null
     */
    public AccountInfo getUserInfo(Context context) {
        // Same pattern as getUser but asks for the nickname and avatar data under the provider
        // method get_user_info.
        Bundle b = invokeProvider(context, "get_user_info", null);
        if (b != null) {
            b.setClassLoader(getClass().getClassLoader());
            return b.getParcelable("data");
        }
        return null;
    }

    /**
     * 判断本地是否存储有登录信息
     *
     * @param context the context
     * @return true：有 false：没有
     */
    public boolean hasLocalLoginInfo(Context context) {
        // Synchronous provider query; false covers both "no stored login" and any failed call.
        Bundle b = invokeProvider(context, "has_local_login_info", null);
        if (b != null) {
            b.setClassLoader(getClass().getClassLoader());
            return b.getBoolean("boolean");
        }
        return false;
    }

    /**
     * 获取最后一次登录的用户名
     *
     * @param context the context
     * @return 上次登录的用户名，获取失败返回null
     */
    public String getLastLoginUserName(Context context) {
        // Returns null both when no name is stored and when the provider call fails.
        Bundle b = invokeProvider(context, "get_last_login_user_name", null);
        if (b != null) {
            b.setClassLoader(getClass().getClassLoader());
            return b.getString("string");
        }
        return null;
    }

    /**
     * 使用短信认证码登录
     *
     * @param context the context
     * @param accessToken sdk生成的id
     * @param processId 该次操作的唯一标识
     * @param callback {@link RightsInfo}用户信息
     */
    public void simLogin(Context context, String accessToken, String processId, ResultCallback<RightsInfo> callback) {
        Logger3.info(context, TAG, "simLogin");
        Bundle data = new Bundle();
        data.putString("access_token", accessToken);
        // processId is sent under the user_password key, the same key that login and mobileLogin
        // use for passwords.
        data.putString("user_password", processId);

        // Queued actions report back only through UserCallTask.run, which supplies the ret_code
        // and whichever payload the provider returned.
        final UserCallTask task = new UserCallTask(context, "sim_login", callback, data);
        task.enqueue();
    }

    /**
     * 登录
     *
     * @param context the context
     * @param username 用户名
     * @param password 密码
     * @param callback {@link RightsInfo}用户信息
     */
    public void login(Context context, String username, String password, ResultCallback<RightsInfo> callback) {
        Logger3.info(context, TAG, "login");
        Bundle data = new Bundle();
        data.putString("user_account", username);
        data.putString("user_password", password);

        final UserCallTask task = new UserCallTask(context, "user_login", callback, data);
        task.enqueue();
    }

    /**
     * 自动登录
     *
     * @param context the context
     */
    public void autoLogin(Context context) {
        // No callback is attached, so the outcome of the auto login is discarded once the task
        // runs.
        final UserCallTask task = new UserCallTask(context, "user_auto_login", null, null);
        task.enqueue();
    }

    /**
     * 登出
     *
     * @param context the context
     * @param callback the callback
     */
    public void logout(Context context, ResultCallback callback) {
        Logger3.info(context, TAG, "logout");
        // Unlike most queued actions, user_logout still reaches the provider when the network is
        // down, per the check in UserCallTask.run.
        final UserCallTask task = new UserCallTask(context, "user_logout", callback, null);
        task.enqueue();
    }

    /**
     * 刷新token
     *
     * @param context the context
     * @param callback the callback
     */
    public void refreshToken(final Context context,final ResultCallback<RightsInfo> callback) {
        // Runs through ThreadUtils rather than the queue, so it is not ordered relative to queued
        // logins. The provider reply is ignored and the callback always gets code 0 with null
        // data.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "refreshToken");
                invokeProvider(context,"refresh_token",null);
                dispatchResult(callback,null,0);
            }
        });

    }

    /**
     * 初始化用户服务
     *
     * @param context the context
     * @param clientType the client type
     */
    public void init(Context context, int clientType) {
        Bundle data = new Bundle();
        data.putInt("client_type", clientType);
        // user_init is also exempt from the network check, so it reaches the provider even when
        // offline.
        final UserCallTask task = new UserCallTask(context, "user_init", null, data);
        task.enqueue();

        // Called on the caller's thread right after enqueue, so key loading does not wait for
        // user_init to reach the provider.
        UserKeyLoader.loadUserKeys(context);
    }

    /**
     * 短信验证码登录并绑定第三方账号
     *
     * @param context the context
     * @param mobile 手机号
     * @param smsCode 短信验证码
     * @param smsCodeId 短信验证码id
     * @param platformName 平台名称
     * @param openId 第三方在所在平台的唯一标识
     * @param unionId 第三方在微信开放平台的唯一标识
     * @param callback {@link RightsInfo}用户信息
     */
    public void mobileLoginAndBind(Context context, String mobile, String smsCode, String smsCodeId, String platformName,
                                   String openId, String unionId, ResultCallback<RightsInfo> callback) {
        Logger3.info(context, TAG, "mobileLoginAndBind");
        Bundle data = new Bundle();
        data.putString("mobile", mobile);
        data.putString("sms_code", smsCode);
        data.putString("sms_code_id", smsCodeId);
        data.putString("platform_name", platformName);
        data.putString("open_id", openId);
        data.putString("unionId", unionId);

        // All six values travel as Bundle extras in one provider call; null arguments are stored
        // as null entries rather than omitted.
        final UserCallTask task = new UserCallTask(context, "mobile_login_and_bind", callback, data);
        task.enqueue();
    }

    /**
     * 短信验证码登录
     *
     * @param context the context
     * @param mobile 手机号
     * @param password 密码
     * @param smsCode 短信验证码
     * @param smsCodeId 短信验证码id
     */
    public void mobileLogin(Context context, String mobile, String password, String smsCode, String smsCodeId, ResultCallback<RightsInfo> callback) {
        Logger3.info(context, TAG, "mobileLogin");
        Bundle data = new Bundle();
        data.putString("mobile", mobile);
        data.putString("user_password", password);
        data.putString("sms_code", smsCode);
        data.putString("sms_code_id", smsCodeId);

        // mobileLogin sends no platform fields, only the mobile number, password and SMS code
        // pair.
        final UserCallTask task = new UserCallTask(context, "mobile_login", callback, data);
        task.enqueue();
    }

    /**
     * 第三方登陆
     *
     * @param context the context
     * @param platformName 平台名称
     * @param openId 第三方在所在平台的唯一标识
     * @param unionId 第三方在微信开放平台的唯一标识
     * @param accountInfo 用户信息
     * @param callback the callback
     */
    public void thirdPartyLogin(Context context, String platformName, String openId, String unionId, AccountInfo accountInfo, ResultCallback<RightsInfo> callback) {
        Logger3.info(context, TAG, "thirdPartyLogin");
        Bundle data = new Bundle();
        data.putString("platform_name", platformName);
        data.putString("open_id", openId);
        data.putString("unionId", unionId);
        // AccountInfo is passed as a Parcelable extra, so the provider side needs the app class
        // loader to read it back.
        data.putParcelable("user_info", accountInfo);

        final UserCallTask task = new UserCallTask(context, "third_party_login", callback, data);
        task.enqueue();
    }

    /**
     * 注册
     * @param context Android上下文
     * @param username 用户名
     * @param password 密码
     * @param callback 异步回调
     */
    public void register(final Context context, final String username, final String password, final ResultCallback<String> callback) {
        // Bypasses the provider and queue entirely: UserService performs the request on a pool
        // thread and its Result2 goes to the callback as is.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "register");
                Result2<String> ret = service.register(context, username, password);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 解绑
     *
     * @param context the context
     * @param platformName 当前所绑定第三方平台名称
     * @param accountName 当前所绑定会员中心账号
     * @param unionId 当前所绑定第三方在微信开放平台的唯一标识
     * @param openId 当前所绑定第三方在所在平台的唯一标识
     * @param callback the callback
     */
    public void unbindOpen(Context context, String platformName, @Nullable String accountName, @Nullable String unionId,
                           @Nullable String openId, ResultCallback<RightsInfo> callback) {
        Logger3.info(context, TAG, "unbindOpen");
        Bundle data = new Bundle();
        data.putString("platform_name", platformName);
        data.putString("open_id", openId);
        data.putString("unionId", unionId);
        data.putString("user_account", accountName);

        // accountName, unionId and openId may be null and are then stored as null values under
        // their keys.
        final UserCallTask task = new UserCallTask(context, "unbind_open", callback, data);
        task.enqueue();
    }

    /**
     * 绑定
     * @param context the context
     * @param platformName 绑定平台名称
     * @param accountName 会员中心账号
     * @param unionId 唯一标识
     * @param openId 唯一标识
     * @param accountInfo 附带用户信息
     * @param callback the callback
     */
    public void bindOpen(Context context, String platformName, @Nullable String accountName, @Nullable String unionId,
                         @Nullable String openId, @Nullable AccountInfo accountInfo, ResultCallback<RightsInfo> callback) {
        Logger3.info(context, TAG, "bindOpen");
        Bundle data = new Bundle();
        data.putString("platform_name", platformName);
        data.putString("user_account", accountName);
        data.putString("unionId", unionId);
        data.putString("open_id", openId);
        data.putParcelable("user_info", accountInfo);

        // Same keys as unbindOpen plus the optional user_info Parcelable, sent as provider action
        // bind_open.
        final UserCallTask task = new UserCallTask(context, "bind_open", callback, data);
        task.enqueue();
    }

    /**
     * 查询是否关注微信公众号
     * @param context the context
     * @param wxAccount 微信号
     * @param processId 鉴权码
     * @param callback the callback
     */
    public void isFollowWeChatPublic(final Context context, final String wxAccount, final String processId, final ResultCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "isFollowWeChatPublic");
                // Result2 from UserService is delivered unchanged, so the Boolean data and code
                // come entirely from the service.
                Result2<Boolean> ret = service.isFollowWX(context, wxAccount, processId);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 修改昵称
     * @param context context
     * @param newName 新昵称
     * @param callback 异步回调
     */
    public void modifyNickName(Context context, String newName, ResultCallback callback) {
        Logger3.info(context, TAG, "modifyNickName - newNickName = " + newName);
        Bundle data = new Bundle();
        data.putString("new_nickname", newName);

        // The queued task passes the nickname to the provider; success or failure is known only
        // from ret_code.
        final UserCallTask task = new UserCallTask(context, "modify_nickname", callback, data);
        task.enqueue();
    }

    /**
     * 上传头像
     * @param context Android上下文
     * @param imgSrc 文件地址
     * @param callback 异步回调
     */
    public void uploadHeadPhoto(Context context, String imgSrc, ResultCallback<String> callback) {
        Logger3.info(context, TAG, "uploadHeadPhoto");
        Bundle data = new Bundle();
        data.putString("file_path", imgSrc);

        // Only the file path is sent, not the image bytes.
        final UserCallTask task = new UserCallTask(context, "modify_photo", callback, data);
        task.enqueue();
    }

    /**
     * 修改投资偏好
     * @param context Android上下文
     * @param preferenceType 投资偏好类型
     * @param callback 异步回调
     */
    public void modifyInvestPreference(Context context, String preferenceType, ResultCallback<String> callback) {
        Logger3.info(context, TAG, "modifyInvestPreference - prefType = " + preferenceType);
        Bundle data = new Bundle();
        data.putString("preference_type", preferenceType);

        // The preference type string is forwarded unchanged under preference_type.
        final UserCallTask task = new UserCallTask(context, "modify_preference", callback, data);
        task.enqueue();
    }

    /**
     * 请求短信验证码
     * @param context the context
     * @param account 用户账号
     * @param callback 异步回调
     */
    public void requestSmsCode(final Context context, final String account, final ResultCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "requestSMSCode");
                // getUser runs here on a pool thread, so its provider round trip stays off the
                // main thread; appVersion stays null when no user is available.
                RightsInfo rightsInfo = getUser(context);
                String appVersion = rightsInfo != null ? rightsInfo.appVersion : null;
                Result2 ret = service.requestSmsCode(context, account, appVersion);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 验证短信验证码
     *
     * @param context the context
     * @param account 用户账号
     * @param smsCodeId 短信验证码id
     * @param smsCode 短信验证码
     * @param callback 异步回调
     */
    public void verifySmsCode(final Context context, final String account, final String smsCodeId, final String smsCode, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "verifySMSCode");
                // No user lookup is needed here; the account, code id and code go straight to
                // UserService.
                Result2 ret = service.verifySmsCode(context, account, smsCodeId, smsCode);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 给新手机发验证码
     *
     * @param context the context
     * @param account 用户账号
     * @param callback 异步回调
     */
    public void sendCode(final Context context, final String account, final ResultCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "sendCode");
                // Calls UserService.requestVerifyCode rather than requestSmsCode and sends no app
                // version.
                Result2 ret = service.requestVerifyCode(context, account);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 提交数据和验证码进行绑定
     *
     * @param context the context
     * @param account 用户账号
     * @param smsCode 短信验证码
     * @param smsCodeId 短信验证码id
     * @param callback callback
     */
    public void firstBindNewPhone(Context context, String account, String smsCode, String smsCodeId, ResultCallback callback) {
        Logger3.info(context, TAG, "firstBindNewPhone");
        Bundle data = new Bundle();
        data.putString("mobile", account);
        data.putString("sms_code_id", smsCodeId);
        data.putString("sms_code", smsCode);

        // Queued as bind_new_phone with mobile, sms_code_id and sms_code keys.
        final UserCallTask task = new UserCallTask(context, "bind_new_phone", callback, data);
        task.enqueue();
    }

    /**
     * 重置密码接口
     *
     * @param context the context
     * @param account 用户账号
     * @param newpwd 新密码
     * @param smsCodeId 短信验证码id
     * @param smsCode 短信验证码
     * @param callback callback
     */
    public void resetPassword(final Context context, final String account, final String newpwd, final String smsCodeId, final String smsCode, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "resetPassword");
                // Same app version lookup as requestSmsCode; a missing user gives null and the
                // reset still goes ahead.
                RightsInfo rightsInfo = getUser(context);
                String appVersion = rightsInfo != null ? rightsInfo.appVersion : null;
                Result2 ret = service.resetPassword(context, appVersion, account, newpwd, smsCodeId, smsCode);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 修改密码
     * @param context Android上下文
     * @param oldPassword 旧密码
     * @param pwd 新密码
     * @param callback 异步回调
     */
    public void modifyPassword(Context context, String oldPassword, String pwd, ResultCallback callback) {
        Logger3.info(context, TAG, "modifyPassword");
        Bundle data = new Bundle();
        data.putString("old_password", oldPassword);
        data.putString("user_password", pwd);

        // The new password goes under user_password, the key used by the login actions.
        final UserCallTask task = new UserCallTask(context, "modify_password", callback, data);
        task.enqueue();
    }

    /**
     * 手机号重新绑定验证
     * @param context the context
     * @param oldSMSCode 旧短信验证码
     * @param oldSMSCodeId 旧短信验证码id
     * @param account 用户账号
     * @param smsCode 短信验证码
     * @param smsCodeId 短信验证码id
     * @param callback 异步回调
     */
    public void modifyBindPhone(Context context, String oldSMSCode, String oldSMSCodeId, String account, String smsCode, String smsCodeId,
                                ResultCallback callback) {
        Logger3.info(context, TAG, "modifyBindPhone");
        Bundle data = new Bundle();
        data.putString("old_sms_code", oldSMSCode);
        data.putString("old_sms_code_id", oldSMSCodeId);
        data.putString("mobile", account);
        data.putString("sms_code", smsCode);
        data.putString("sms_code_id", smsCodeId);

        // Both the old and new SMS code pairs are sent in one provider call.
        final UserCallTask task = new UserCallTask(context, "modify_bind_phone", callback, data);
        task.enqueue();
    }

    /**
     * 获取用户各模块权限列表
     * @param context Android上下文
     * @param callback 异步回调
     */
    public void getUserPrivilegeList(final Context context, final ResultCallback<List<Item>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "getUserPrivilegeList");
                // rightsInfo may be null and is passed to getModuleList as is.
                RightsInfo rightsInfo = getUser(context);
                Result2<List<Item>> ret = service.getModuleList(context, rightsInfo);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 更新用户风险评测及合同信息
     * @param context the context
     */
    public void updateRiskAndContract(final Context context, final ResultCallback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "updateRiskAndContract");
                // The provider reply is ignored, so the callback always gets code 0 and null data,
                // even if the update failed.
                invokeProvider(context, "update_risk_contract", null);
                dispatchResult(callback, null, 0);
            }
        });
    }

    /**
     * 更新用户权限信息
     * @param context Android上下文
     * @param callback 异步回调
     */
    public void updatePrivilege(final Context context, final ResultCallback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "updatePrivilege");
                // Same fire-and-forget pattern as updateRiskAndContract: code 0 is reported
                // regardless of outcome.
                invokeProvider(context, "update_privilege", null);
                dispatchResult(callback, null, 0);
            }
        });
    }

    /**
     * 添加自选股备注.
     *
     * @param context the context
     * @param stockMarket 股票市场
     * @param stockCode 股票代码
     * @param remark 自选股备注
     * @param callback 异步添加自选股备注回调
     */
    public void addRemark(final Context context, final int stockMarket, final String stockCode, final String remark, final ResultCallback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "addRemark");
                RightsInfo rightsInfo = getUser(context);
                // With no current user the session key passed is null and the request is still
                // made.
                Result2<Void> ret = service.addRemark(context, rightsInfo == null ? null : rightsInfo.sessionKey, stockMarket, stockCode, remark);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 删除自选股备注.
     *
     * @param context the context
     * @param id 备注ID
     * @param callback 异步删除自选股备注回调
     */
    public void deleteRemark(final Context context, final String id, final ResultCallback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "deleteRemark");
                RightsInfo rightsInfo = getUser(context);
                // Same null session key rule as addRemark applies to deletion by remark id.
                Result2<Void> ret = service.deleteRemark(context, rightsInfo == null ? null : rightsInfo.sessionKey, id);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 修改自选股备注.
     *
     * @param context the context
     * @param id 备注ID
     * @param remark 自选股备注
     * @param callback 异步修改自选股备注回调
     */
    public void modifyRemark(final Context context, final String id, final String remark, final ResultCallback<Void> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "modifyRemark");
                RightsInfo rightsInfo = getUser(context);
                // Session key is looked up fresh on every call rather than cached in this class.
                Result2<Void> ret = service.modifyRemark(context, rightsInfo == null ? null : rightsInfo.sessionKey, id, remark);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 获取自选股备注.
     *
     * @param context the context
     * @param stockMarket 股票市场
     * @param stockCode 股票代码
     * @param callback 异步获取自选股备注回调
     */
    public void getRemarkByStock(final Context context, final int stockMarket, final String stockCode, final ResultCallback<RemarkItem> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "getRemarkByStock");
                RightsInfo rightsInfo = getUser(context);
                // The stock is identified by the market number plus the code string.
                Result2<RemarkItem> ret = service.getRemarkByStock(context, rightsInfo == null ? null : rightsInfo.sessionKey, stockMarket, stockCode);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 获取用户所有股票备注
     * @param context Android上下文
     * @param pageIndex 页索引
     * @param pageSize 页尺寸
     * @param callback 异步回调
     */
    public void getAllRemark(final Context context, final int pageIndex, final int pageSize, final ResultCallback<RemarkList> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "getAllRemark");
                RightsInfo rightsInfo = getUser(context);
                // pageIndex and pageSize are passed through unchecked to UserService.
                Result2<RemarkList> ret = service.getAllRemarks(context, rightsInfo == null ? null : rightsInfo.sessionKey, pageIndex, pageSize);
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * 获取用户的订单数量
     * @param context Android上下文
     * @param payType 支付类型
     * @param status 订单状态
     * @param callback 异步回调
     */
    public void getOrderListCount(final Context context, final int[] payType, final int status, final ResultCallback<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger3.info(context, TAG, "getOrderListCount");
                RightsInfo rightsInfo = getUser(context);
                // Starts from the no-argument Result2, whose code is used as is when a user is
                // found and only data is set.
                Result2<Integer> ret = new Result2<>();
                // The only pool method that checks for a missing user itself: with no RightsInfo
                // the service is not called and code -90003 is reported with no data.
                if (rightsInfo != null) {
                    int count = service.getUserOrderCount(context, rightsInfo.sessionKey, payType, status);
                    ret.setData(count);
                } else {
                    ret.setCode(-90003);
                }
                dispatchApiResult(callback, ret);
            }
        });
    }

    /**
     * Consumer of taskQueue; because only one such thread exists, provider actions never run
     * concurrently with each other.
     */
    private class UserThread extends Thread {
        UserThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            // Background priority keeps the consumer from competing with the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The loop never ends; an interrupt while waiting in take is ignored and the thread
            // simply waits again.
            while (true) {
                try {
                    UserCallTask task = taskQueue.take();
                    if (task != null) {
                        // Runs on this thread, so a slow provider call or network check delays
                        // every task queued behind it.
                        task.run();
                    }
                } catch (InterruptedException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * One queued provider action: the action name, optional extras and the callback that receives
     * its Result2.
     */
    private class UserCallTask implements Runnable {
        private Context context;
        private String action;
        private ResultCallback callback;
        private Bundle extras;

        UserCallTask(Context context, String type, ResultCallback callback, Bundle extras) {
            // The context kept for the network check and provider call is the one returned by
            // AppContextProvider, not the caller's context itself.
            this.context = AppContextProvider.getAppContext(context);
            this.action = type;
            this.callback = callback;
            this.extras = extras;
        }

        /**
         * Never blocks the caller. When the queue is full, the oldest waiting task is dropped and
         * its callback never fires. For example, with 256 waiting, the head is polled and this
         * task becomes the 256th.
         */
        void enqueue() {
            if (taskQueue != null) {
                try {
                    // The size check and the add are separate steps, so another thread can refill
                    // the queue in between; the add then throws and this task is lost instead.
                    if (taskQueue.size() >= 256) {
                        taskQueue.poll();
                    }
                    taskQueue.add(this);
                } catch (IllegalStateException e) {
                    // 队列已满时add会抛出IllegalStateException
                    Logger3.error(context, TAG, "enqueue - mBlockingQueue failed:" + e.getMessage());
                }
            }
        }

        @Override
        public void run() {
            // Defaults stand for a success with no payload unless the branches below set
            // otherwise.
            int ret = 0;
            Object data = null;

            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
            // Offline, every action except user_logout and user_init ends with -90001 without
            // touching the provider.
            if (!isNetworkAvailable && !"user_logout".equals(action) && !"user_init".equals(action)) {
                ret = -90001;
            } else {
                Bundle b = invokeProvider(context, action, extras);
                if (b != null) {
                    // getInt yields 0 when the reply has no ret_code key, so such a reply reads as
                    // success.
                    ret = b.getInt("ret_code");
                    // Only one payload is taken, checked in order data, then string, then boolean;
                    // for a reply holding both data and string, only data is used.
                    if (b.containsKey("data")) {
                        data = b.getParcelable("data");
                    } else if (b.containsKey("string")) {
                        data = b.getString("string");
                    } else if (b.containsKey("boolean")) {
                        data = b.getBoolean("boolean");
                    }
                } else {
                    // A null reply means invokeProvider caught an exception or the provider
                    // returned nothing.
                    ret = -90002;
                    Logger3.info(context, TAG, "call user service failed!");
                }
            }

            // Always dispatched, even with a null callback; dispatchResult then drops it on the
            // main thread.
            dispatchResult(callback, data, ret);
        }
    }
}

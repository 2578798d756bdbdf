/*
 * Starts registration with each vendor push SDK that the device supports and reports the resulting
 * tokens through PushTokenReporter. start calls startAll with onlyInit true; startAll switches to
 * the application context and runs the vendor initializers in a fixed order. Each initializer
 * checks its vendor's support, then reads credentials from manifest metadata or ServiceConfig.
 * Huawei, vivo and Honor report tokens here, and the receiver, service and callback classes in
 * this package also report them. Each initializer swallows any Throwable, so one vendor failing
 * does not stop the others.
 */
package com.velrodor.taf.push.third;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.xiaomi.mipush.sdk.i_2;
import com.xiaomi.push.service.XMPushService;

import config.ServiceConfig;

import report.PushTokenReporter;
import report.TaskExecutor;

import app.util2.Logger2;
import app.util2.SystemUtils;

/**
 * 用途：第三方推送的注册
 */
public class ThirdPushInitializer {

    public static void start(Context context) {
        startAll(context, true);
    }

    /**
     * onlyInit affects only Xiaomi; with false, the other five vendors still run. Passing the
     * application context means the static OPPO callback and the background Huawei task hold that
     * context rather than the caller's.
     */
    public static void startAll(Context context, boolean onlyInit) {
        Context applicationContext = context.getApplicationContext();
        if (onlyInit) {
            initXiaomi(applicationContext);
        }
        initHuawei(applicationContext);
        initOppo(applicationContext);
        initVivo(applicationContext);
        initMeizu(applicationContext);
        initHonor(applicationContext);
    }



    private static void initXiaomi(Context context) {
        try {
            if (!i_2.f0(context)) {
                return;
            }

            Logger2.d("TAF_PUSH", "[TAFThirdPushStartup] startXiaomi");
            ComponentName componentName = new ComponentName(context, XMPushService.class);
            // A disabled XMPushService component is re-enabled, without killing the app, before
            // registration; a component in the default or enabled state is left unchanged.
            if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == context.getPackageManager().getComponentEnabledSetting(componentName)) {
                context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
            // The metadata value holds two parts joined by underscores: "A_B" splits into "A" and
            // "B" for i_2.J, and "A_B_C" passes only A and B. A value with no underscore gives one
            // part, so nothing is registered.
            String metaData = SystemUtils.getMetaData(context, "velrodor_taf_push_third_xiaomi_api_key");
            if (!TextUtils.isEmpty(metaData)) {
                String[] sub = metaData.split("_");
                if (sub.length >= 2) {
                    i_2.J(context, sub[0], sub[1]);
                    i_2.V(context, null);
                }
            }

        } catch (Throwable e) {
            //ignore
        }
    }

    private static void initHuawei(final Context context) {
        try {
            // Huawei is tried only when the com.huawei.hwid package is installed and enabled; if
            // it is missing, getApplicationInfo throws and the outer catch ends the method.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.huawei.hwid", 0);
            if (applicationInfo == null) {
                return;
            }

            if (!applicationInfo.enabled) {
                return;
            }

            // The token fetch is handed to TaskExecutor.executor, so startAll returns without
            // waiting for it.
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    String token = null;
                    // The app id comes from ServiceConfig's "client/app_id" entry rather than
                    // manifest metadata. An ApiException from getToken leaves token null, so
                    // nothing is reported.
                    try {
                        String appId = new ServiceConfig().withContext(context).get("client/app_id");
                        Logger2.d("TAF_PUSH", "[TAFThirdPushStartup] startHuawei, getAppId:" + appId);
                        token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    } catch (ApiException e) {
                        Logger2.d("TAF_PUSH", "[TAFThirdPushStartup] startHuawei, getToken onError msg=" + e.getMessage());
                    }

                    if (token != null && !TextUtils.isEmpty(token)) {
                        Logger2.d("TAF_PUSH", "[TAFThirdPushStartup] startHuawei, getToken success=" + token);
                        // Unlike the other vendors, Huawei passes a version string as the third
                        // argument instead of null.
                        PushTokenReporter.report(context, 3, "6.12.0.300", token);
                    }
                }
            });

        } catch (Throwable e) {
            //ignore
        }
    }

    private static void initOppo(Context context) {
        try {
            // init runs before isSupportPush is checked, so the SDK is set up even on devices
            // where registration is then skipped.
            HeytapPushManager.init(context, false);
            if (HeytapPushManager.isSupportPush(context)) {
                Logger2.d("TAF_PUSH", "[TAFThirdPushStartup] startOppo");
                // Uses the same two-part underscore format as the Xiaomi key; with fewer than two
                // parts, register is never called.
                String metaData = SystemUtils.getMetaData(context, "velrodor_taf_push_third_oppo_api_key");
                if (!TextUtils.isEmpty(metaData)) {
                    String[] sub = metaData.split("_");
                    if (sub.length >= 2) {
                        // The token is not reported here; the shared callback's onRegister reports
                        // it under code 5.
                        HeytapPushManager.register(context, sub[0], sub[1], TAFOppoPushService.getCallback(context));
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    private static void initVivo(final Context context) {
        try {
            if (!PushClient.getInstance(context).isSupport()) {
                return;
            }

            Logger2.d("TAF_PUSH", "[TAFThirdPushStartup] startVivo");
            // Initialization, the manifest check and turnOnPush run in that order; the reg id is
            // requested only after turnOnPush reports state 0.
            PushClient.getInstance(context).initialize(new PushConfig.Builder().agreePrivacyStatement(true).build());
            PushClient.getInstance(context).checkManifest();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(final int state) {
                    Logger2.d("TAF_PUSH", "[TAFThirdPushStartup] startVivo, state=" + state);
                    if (state == 0) {
                        PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                            @Override
                            public void onFail(Integer errorCode) {
                                Logger2.d("TAF_PUSH", "TAFThirdPushStartup getRegId fail: %s", " 查询regid失败code= " + errorCode);
                            }

                            @Override
                            public void onSuccess(String s) {
                                Logger2.d("TAF_PUSH", "TAFThirdPushStartup getRegId: %s", s);
                                if (!TextUtils.isEmpty(s)) {
                                    // Uses the same code 6 as TAFVivoPushReceiver.onReceiveRegId,
                                    // so ids from either path are reported alike.
                                    PushTokenReporter.report(context, 6, null, s);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Throwable e) {
            //ignore
        }
    }

    private static void initMeizu(Context context) {
        try {
            // Meizu is gated by MzSystemUtils.isMeizu rather than a package or support check; the
            // registered id then arrives in TAFMeizuPushReceiver.
            if (!MzSystemUtils.isMeizu()) {
                return;
            }

            Logger2.d("TAF_PUSH", "[TAFThirdPushStartup] startMeizu");
            // Same two-part underscore format as the Xiaomi and OPPO keys; both parts go to
            // PushManager.register.
            String metaData = SystemUtils.getMetaData(context, "velrodor_taf_push_third_meizu_api_key");
            if (!TextUtils.isEmpty(metaData)) {
                String[] sub = metaData.split("_");
                if (sub.length >= 2) {
                    PushManager.register(context, sub[0], sub[1]);
                }
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    private static void initHonor(final Context context) {
        try {
            // init and the token request run only after checkSupportHonorPush passes.
            // TAFHonorPushService.onNewToken reports new tokens under the same code 8 used below.
            if (HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                Logger2.d("TAF_PUSH", "[TAFThirdPushStartup] startHonor");
                HonorPushClient.getInstance().init(context, true);
                HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        Logger2.d("TAF_PUSH", "TAFThirdPushStartup getRegId: %s", s);
                        if (!TextUtils.isEmpty(s)) {
                            PushTokenReporter.report(context, 8, null, s);
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorString) {
                        Logger2.d("TAF_PUSH", "TAFThirdPushStartup getRegId fail: %s", " 查询regid失败errorCode= " + errorCode + "; errorString= " + errorString);
                    }
                });
            }

        } catch (Throwable e) {
            //ignore
        }
    }
}

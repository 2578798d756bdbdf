/*
 * Process-wide static coordinator for the market module: feature switches, one-time setup,
 * user-rights refresh and the kicked-off dialog. init uses double-checked locking to register an
 * activity lifecycle callback that tracks the resumed activity, a receiver for login and rights
 * broadcasts, and a local receiver for alarm broadcasts, and then refreshes rights. A kick-off
 * broadcast that matches this device sets kickedOff, which turns off the level-two features, and
 * shows a dialog on the resumed activity, or on the next resume if no activity is in front. Login
 * state changes clear the flag and close the dialog.
 */
package com.velrodor.market;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.alarm.AlarmOption;
import app.market.MarketFacade;
import app.market2.MarketStore;
import app.util.UserServiceChecks;
import com.velrodor.base.ui.widget.MessageDialog;
import format.AppContextProvider;
import format.ThreadUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 行情中间件管理器
 *
 */
public final class MarketManager {

    private static Context appContext;

    /**
     * Volatile so the unlocked first check in init sees a completed setup; it is written last
     * inside the lock.
     */
    private static volatile boolean initialized;
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    private static BroadcastReceiver loginStateReceiver;
    private static BroadcastReceiver alarmReceiver;
    /**
     * Set on resume and cleared on pause, so it is non-null only while some activity is in front;
     * the weak reference lets a finished activity be collected.
     */
    private static WeakReference<Activity> resumedActivity;

    /**
     * Set on a kick-off; it makes isLevel2Enabled and isAdvancedIndexEnabled return false until
     * setDialogState(false) clears it.
     */
    private static boolean kickedOff;

    private static WeakReference<MessageDialog> dialogRef;
    /**
     * Marks a kick-off dialog that is still owed because no activity was resumed when it was
     * requested.
     */
    private static boolean showDialogOnResume;

    /**
     * 自选股是否启用：true, 启用
     *
     * @return true, 启用
     */
    public static boolean isStockEnabled() {
        return true;
    }

    /**
     * 预警功能是否启用：true, 启用
     *
     * @return true, 启用
     */
    public static boolean isAlarmEnabled() {
        return true;
    }

    /**
     * 高V行情相关功能是否启用：true, 启用
     *
     * @return true, 启用
     */
    public static boolean isLevel2Enabled() {
        // Returns false after a kick-off, whatever the access check says.
        return UserServiceChecks.hasLevelTwoAccess(appContext) && !kickedOff;
    }

    /**
     * 试单功能是否启用：true, 启用
     *
     * @return true, 启用
     */
    public static boolean isSimulationMode() {
        return false;
    }

    /**
     * 是否处于测试模式：true, 处于测试模式
     *
     * @return false
     */
    public static boolean isTestMode() {
        return false;
    }

    /**
     * 行情K线等功能是否启用：true, 启用
     *
     * @return true, 启用
     */
    public static boolean isHqEnabled() {
        return true;
    }

    /**
     * 资金流向类指标是否启用：true, 启用
     */
    public static boolean isFundFlowEnabled() {
        return true;
    }

    /**
     * 订单流指标是否启用：true, 启用
     */
    public static boolean isOrderFlowEnabled() {
        return true;
    }

    /**
     * 散户指标是否启用：true, 启用
     */
    public static boolean isRetailIndexEnabled() {
        return true;
    }

    /**
     * 箱体指标是否启用：true, 启用
     */
    public static boolean isBoxIndexEnabled() {
        return true;
    }

    /**
     * 高级指标（高V行情）是否启用：与 isLevel2Enabled 相同
     */
    public static boolean isAdvancedIndexEnabled() {
        return isLevel2Enabled();
    }

    /**
     * 个股页资讯类标签是否优先显示简版：false, 显示完整列表
     */
    public static boolean preferBriefTab() {
        return false;
    }

    /**
     * 初始化
     *
     * @param context 'Context'对象
     */
    public static void init(Context context) {
        if (!initialized) {
            synchronized (MarketManager.class) {
                if (!initialized) {
                    // Stored once; the receivers use it afterwards to send their own local
                    // broadcasts and to load dialog strings.
                    appContext = AppContextProvider.get(context);
                    Application application = (Application) appContext.getApplicationContext();
                    // 注册页面回调
                    registerActivityCallbacks(application);
                    // 注册用户登录相关回调
                    registerLoginReceiver(appContext);
                    // 注册预警相关回调
                    registerAlarmReceiver(appContext);
                    // 刷新用户权限
                    refreshUserRights(appContext);
                    // Written last, so a caller that sees true finds every registration done.
                    initialized = true;
                }
            }
        }
    }

    /**
     * 处理预警信息
     *
     * @param context 上下文
     * @param intent  'Intent'信息
     */
    private static void handleAlarmMessage(Context context, Intent intent) {
        final AlarmOption alarm = new AlarmOption();
        final MarketStore store = MarketStore.getInstance(context);
        // A missing extra gives -1 for the code and null for the label.
        alarm.code = intent.getIntExtra("setCode", -1);
        alarm.label = intent.getStringExtra("code");
        // Both alarm actions reach this method; only a received message yields enabled true, and a
        // clicked one yields false.
        alarm.enabled = "ACTION_ALARM_MSG_RECEIVED".equals(intent.getAction());
        RightsInfo rightsInfo = UserApi.getCurrentUser(context);
        // With no current user the description is an empty string.
        alarm.description = rightsInfo != null ? rightsInfo.sessionKey : "";
        // The save is wrapped in a Runnable and passed to ThreadUtils.execute; the alarm and the
        // store are final locals captured by it.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                store.saveAlarm(alarm);
            }
        });
    }

    /**
     * 注册Page回调
     *
     * @param application 'Application'对象
     */
    private static void registerActivityCallbacks(Application application) {
        // Each register method returns early when its object already exists, so repeated setup
        // adds no duplicate callbacks or receivers.
        if (activityLifecycleCallbacks != null) {
            return;
        }
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = new WeakReference<>(activity);
                // Delivers a dialog that was requested while no activity was in front.
                if (showDialogOnResume) {
                    showDialog();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on any pause; when another activity resumes next, its onActivityResumed
                // sets the reference again.
                resumedActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


    /**
     * 注册预警消息监听
     *
     * @param context 'Context'对象
     */
    private static void registerAlarmReceiver(final Context context) {
        if (alarmReceiver != null) {
            return;
        }
        alarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("ACTION_ALARM_MSG_RECEIVED".equals(intent.getAction())) {
                    handleAlarmMessage(context, intent);
                } else if ("ACTION_ALARM_MSG_CLICKED".equals(intent.getAction())) {
                    handleAlarmMessage(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ALARM_MSG_RECEIVED");
        filter.addAction("ACTION_ALARM_MSG_CLICKED");
        // Alarm actions arrive through LocalBroadcastManager, while the login receiver below is
        // registered on the context directly.
        LocalBroadcastManager.getInstance(context).registerReceiver(alarmReceiver, filter);
    }


    /**
     * 注册用户登录消息监听
     *
     * @param context 'Context'对象
     */
    private static void registerLoginReceiver(final Context context) {
        if (loginStateReceiver != null) {
            return;
        }
        loginStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
                    // After rights are refreshed, other market pages learn of it through a local
                    // ACTION_USER_RIGHT_CHANGED broadcast, and a login change also closes any
                    // kick-off dialog.
                    refreshUserRights(context);
                    LocalBroadcastManager.getInstance(appContext)
                        .sendBroadcast(new Intent("ACTION_USER_RIGHT_CHANGED"));
                    setDialogState(false);
                } else if ("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS".equals(intent.getAction())) {
                    setDialogState(false);
                } else if ("velrodor.sdk.market.ACTION_L2_KICK_OFF".equals(intent.getAction())) {
                    String extraJpushId = intent.getStringExtra("token");
                    RightsInfo rightsInfo = UserApi.getCurrentUser(context);
                    // Acts only when the token extra equals the current user's deviceId and
                    // UserApi reports ready; for example, a null token against a non-null deviceId
                    // does not match.
                    if (rightsInfo != null && TextUtils.equals(rightsInfo.deviceId, extraJpushId)
                        && UserApi.isReady(context)) {
                        LocalBroadcastManager.getInstance(appContext)
                            .sendBroadcast(new Intent("ACTION_L2_KICK_OFF"));
                        setDialogState(true);
                    } else {
                        kickedOff = true;
                    }
                } else if ("USER_INFO_CHANGE_ACTION".equals(intent.getAction())) {
                    // Rights are refreshed only when the sender sets isRightChange; other info
                    // changes are ignored.
                    boolean isRightChange = intent.getBooleanExtra("isRightChange", false);
                    if (isRightChange) {
                        refreshUserRights(context);
                        LocalBroadcastManager.getInstance(appContext)
                            .sendBroadcast(new Intent("ACTION_USER_RIGHT_CHANGED"));
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        filter.addAction("USER_INFO_CHANGE_ACTION");
        filter.addAction("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS");
        filter.addAction("velrodor.sdk.market.ACTION_L2_KICK_OFF");
        context.registerReceiver(loginStateReceiver, filter);
    }

    private static void setDialogState(boolean kicked) {
        // The flag and the pending-dialog marker change together; showDialog clears the marker
        // once the dialog has actually been shown.
        kickedOff = kicked;
        showDialogOnResume = kicked;
        if (kicked) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * 刷新当前用户权限
     *
     * @param context 'Context'对象
     */
    public static void refreshUserRights(Context context) {
        // isStockEnabled always returns true, so in effect the cache is cleared only when there is
        // no current user, and a logged-in user leaves it untouched.
        if (UserApi.getCurrentUser(context) == null || !MarketManager.isStockEnabled()) {
            MarketFacade.clearCache(context);
        }
    }

    /**
     * 显示被踢下线
     */
    private static void showDialog() {
        // Returns without showing anything when no activity is resumed; showDialogOnResume then
        // stays set so the next resume shows the dialog.
        Reference<Activity> resumedActivityRef = resumedActivity;
        if (resumedActivityRef == null) {
            return;
        }
        Activity activity = resumedActivityRef.get();
        if (activity == null) {
            return;
        }
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(appContext.getString(MarketStringIds.kickOffMessage));
        dialog.setNegativeButton(appContext.getString(MarketStringIds.kickOffButton), null);
        // The dialog cannot be closed by touching outside it, and its only button has a null
        // listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Only a weak reference is kept, so dismissDialog does nothing once the dialog has been
        // collected.
        dialogRef = new WeakReference<>(dialog);
        showDialogOnResume = false;
    }

    /**
     * 关闭被踢下线弹窗
     */
    private static void dismissDialog() {
        Reference<MessageDialog> dialogReference = dialogRef;
        if (dialogReference != null) {
            MessageDialog dialog = dialogReference.get();
            if (dialog != null) {
                dialog.dismiss();
            }
            // Cleared so that a later dismiss does nothing.
            dialogRef = null;
        }
    }

}

/*
 * Keeps push, analytics and broker services aligned with the signed-in user and tells the user
 * when the session ends. init builds one instance, which registers for activity lifecycle
 * callbacks and for three app broadcasts, then syncs state once. A login-state broadcast re-syncs
 * and may upload the stored investment preference; a payment-finished broadcast refreshes the
 * session four seconds later. A token-expired broadcast shows a dialog on the current activity, or
 * sets a flag that onActivityResumed handles when a suitable activity next comes to the front.
 * currentActivity is set on resume and cleared on pause, so only a resumed activity is treated as
 * the top.
 */
package app.startup;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;
import com.velrodor.LaunchActivity;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.AppConfig;
import com.velrodor.trade.BrokerManager;
import com.velrodor.user.activity.UserInfoActivity;

import app.account.ResultCallback;
import app.account.Result2;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.analytics.Analytics;
import app.push.PushIntents;
import app.eltelor.ElteLor;
import app.util.RouteLauncher;

import format.AppContextProvider;
import format.NumberFormat2;

import app.util2.Logger2;

import java.lang.ref.WeakReference;

/**
 * Track Account State
 */
public class LoginStateTracker implements Application.ActivityLifecycleCallbacks {

    private static LoginStateTracker instance;

    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Weak so the tracker does not keep a finished activity alive.
     */
    private WeakReference<Activity> currentActivity;

    /**
     * Checked in onActivityResumed, where it shows the other-device message and is then cleared.
     */
    private boolean pendingKickoffNotice;
    /**
     * Set when the token expires with no suitable activity in front; onActivityResumed shows the
     * expired message and clears it.
     */
    private boolean pendingTokenExpiredNotice;

    private Handler mainHandler;

    public static void init(Context context) {
        if (instance == null) {
            synchronized (LoginStateTracker.class) {
                if (instance == null) {
                    instance = new LoginStateTracker(context);
                }
            }
        }
    }

    private LoginStateTracker(Context context) {
        // Holds the application context so the long-lived singleton does not pin an activity.
        this.context = AppContextProvider.getAppContext(context);
        mainHandler = new Handler(Looper.getMainLooper());
        Context app = this.context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
        }
        registerLoginReceiver(this.context);

        // Runs once at startup so services get the uid of a user who is already signed in before
        // any broadcast arrives.
        syncAccountState();
    }

    private void registerLoginReceiver(final Context context) {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
                        syncAccountState();

                        // context here is the one passed to onReceive, not the field.
                        RightsInfo current = UserApi.getCurrentUser(context);
                        if (current != null) {
                            uploadInvestPreference(context, current);
                        }
                    } else if ("USER_TOKEN_EXPIRED_ACTION".equals(intent.getAction())) {
                        Activity activity = getTopActivity();
                        if (activity != null) {
                            showKickoffDialog(activity, true);
                        } else {
                            pendingTokenExpiredNotice = true;
                        }

                    } else if (TextUtils.equals("UPPay.ACTION_PAY_FINISHED", intent.getAction())
                            && intent.getIntExtra("UPPay.EXTRA_RESULT", -1) == 0) {
                        // 支付成功延迟4秒后刷新用户
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread 4000 ms after a payment broadcast whose
                                // result extra is 0; a missing extra reads as -1 and is ignored.
                                UserApi.refreshSession(context, null);

                            }
                        }, 4000);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            intentFilter.addAction("USER_TOKEN_EXPIRED_ACTION");
            intentFilter.addAction("UPPay.ACTION_PAY_FINISHED");
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * tokenExpired picks the message: true for an expired login, false for a login on another
     * device.
     */
    private void showKickoffDialog(Activity activity, boolean tokenExpired) {
        if (activity == null) {
            return;
        }

        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle("下线通知");
        dialog.setMessage(tokenExpired ? "您的登录状态已过期" : "您的账号在另一台设备上登录");
        dialog.setNegativeButton("重新登录", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RouteLauncher.openLogin(context);
                // Both buttons send this broadcast, so listeners learn the dialog was answered
                // whichever choice was made.
                context.sendBroadcast(new Intent("ACTION_USER_KICKOFF_DIALOG_CLICKED"));
            }
        });
        dialog.setPositiveButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.sendBroadcast(new Intent("ACTION_USER_KICKOFF_DIALOG_CLICKED"));
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch cancels it, so the user must press one of the
        // two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * With no user, the uid is cleared in push and analytics and the profile signed off; otherwise
     * the session key becomes the uid. Brokers are refreshed in both cases, with null when signed
     * out.
     */
    private void syncAccountState() {
        RightsInfo current = UserApi.getCurrentUser(context);
        //设置UID
        if (current == null) {
            PushIntents.setUid(context, null);
            Analytics.setUid(context, null);
            //退出时清空
            MobclickAgent.onProfileSignOff();
        } else {
            PushIntents.setUid(context, current.getSessionKey());
            Analytics.setUid(context, current.getSessionKey());
            //友盟统计
            if(current.getSessionKey() != null){
                // Sign-in is skipped when the session key is null, though push and analytics above
                // still receive that null.
                MobclickAgent.onProfileSignIn(NumberFormat2.format(current.getSessionKey()));
            }
        }

        // 更新券商登录状态
        BrokerManager.refreshBrokers(context, current != null ? current.getSessionKey() : null);
    }

    /**
     * Skips when no preference is stored or it was already uploaded for this session key. On
     * success it marks the key and follows a code chosen from the preference: SHORT or BALANCE
     * give upzhangniu, any other value gives upyanbao. A failure is only logged, not marked, so a
     * later login-state broadcast tries again.
     */
    private void uploadInvestPreference(final Context context, final RightsInfo info) {
        final String preference = AppConfig.getInvestPreference(context);
        if (TextUtils.isEmpty(preference)) {
            return;
        }

        if (AppConfig.isInvestPreferenceUploaded(context, info.sessionKey)) {
            return;
        }

        UserApi.getSession(context, preference, new ResultCallback<String>() {
            @Override
            public void onResult(Result2<String> resolve) {
                if (resolve.isSuccess()) {
                    AppConfig.markInvestPreferenceUploaded(context, info.sessionKey);
                    String code = "SHORT".equals(preference) || "BALANCE".equals(preference)? "upzhangniu" : "upyanbao";
                    ElteLor.followTgByName(context, code, false, null);
                } else {
                    Logger2.error(context, "UploadInvestPreference", "Upload failed , uid : " + info.sessionKey + " preference : " + preference);
                }
            }
        });
    }

    //==========================ActivityLifecycle=====================
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Recorded before the checks so getTopActivity sees the activity that just resumed.
        currentActivity = new WeakReference<>(activity);
        Activity top = getTopActivity();
        // If the resumed activity is one getTopActivity excludes, the flag stays set until another
        // activity resumes.
        if (pendingKickoffNotice && top != null) {
            showKickoffDialog(top, false);
            pendingKickoffNotice = false;
        }

        if (pendingTokenExpiredNotice && top != null) {
            showKickoffDialog(top, true);
            pendingTokenExpiredNotice = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared so broadcasts that arrive while no activity is resumed are deferred to the next
        // resume.
        currentActivity = null;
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

    /**
     * Returns null when nothing is resumed, the activity was collected, or it is LaunchActivity or
     * UserInfoActivity, so no dialog appears over those screens.
     */
    private Activity getTopActivity() {
        if (currentActivity == null) {
            return null;
        }

        Activity activity = currentActivity.get();
        if (activity == null) {
            return null;
        }

        if (activity instanceof LaunchActivity) {
            return null;
        }

        if (activity instanceof UserInfoActivity) {
            return null;
        }

        return activity;
    }
}

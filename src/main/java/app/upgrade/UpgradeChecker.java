/*
 * Runs an app upgrade check and limits how often its prompt may appear. checkUpgrade builds a
 * request from device and user identity and enqueues it with this object as the response callback.
 * onComplete turns the reply into one of three messages, and handleMessage, running on the
 * main-looper handler, passes each to the listener. The static helpers keep a last-shown time and
 * a delay in AppConfig: recordCheckTime stamps the prompt, postponeUpgradeCheck adds a day to the
 * delay, and isCheckSuppressed compares the two against the clock. installApk separately launches
 * the package installer for a downloaded file.
 */
package app.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.env.TafSession;
import app.util2.SystemUtils;

import com.velrodor.common.AppConfig;
import com.velrodor.taf.protocol.upgrade.CheckUpgradeReq;
import com.velrodor.taf.protocol.upgrade.CheckUpgradeRsp;
import com.velrodor.taf.protocol.upgrade.UpgradeChecker.CheckUpgradeRequest;
import com.velrodor.taf.protocol.upgrade.UpgradeChecker.CheckUpgradeResult;
import com.velrodor.taf.protocol.upgrade.UserBaseInfo;
import com.velrodor.taf.util.FileProvider;

import java.io.File;

import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;

public final class UpgradeChecker implements ResponseCallback<CheckUpgradeResult>, Handler.Callback {

    /**
     * Message codes for the three outcomes of onComplete; handleMessage maps each one to a single
     * listener method.
     */
    private static final int WHAT_CHECK_SUCCESS = 1;
    private static final int WHAT_CHECK_FAILURE = 2;
    private static final int WHAT_CHECK_NONEED = 3;

    private final com.velrodor.taf.protocol.upgrade.UpgradeChecker client;
    private final Context context;
    private UpgradeListener listener;

    private final Handler handler;

    /**
     * 构造函数，初始化应用升级检查器
     * @param context 应用上下文
     * @param listener 应用升级检查结果监听器
     */
    public UpgradeChecker(Context context, UpgradeListener listener) {
        this.context = context;
        this.listener = listener;
        this.client = new com.velrodor.taf.protocol.upgrade.UpgradeChecker(context, "upgrade");
        // The handler runs on the main looper with this object as its callback, so listener
        // methods run on the UI thread whatever thread completes the call.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * 当前一次检测是否被屏蔽了。版本号变化时重置延迟时长。
     * @param context 应用上下文
     * @param versionCode 当前版本号
     * @return 距上次弹窗显示未超过延迟时长时返回true，否则返回false
     */
    public static boolean isCheckSuppressed(Context context, long versionCode) {
        // A changed version code is recorded and the delay is reset to 0, so postponements made
        // for an older version stop applying; the last-shown time is kept.
        if (AppConfig.getUpgradeVersionCode(context) != versionCode) {
            AppConfig.setUpgradeVersionCode(context, versionCode);
            AppConfig.setUpgradeDelayTime(context, 0);
        }
        // For example, shown at time T with two postponements (delay 172800000 ms), checks stay
        // suppressed until T plus two days; with delay 0 they are suppressed only if the stored
        // show time lies in the future.
        return System.currentTimeMillis() < AppConfig.getUpgradeShowTime(context) + AppConfig.getUpgradeDelayTime(context);
    }

    /**
     * 安装应用
     * @param context 应用上下文
     * @param file 应用安装包文件
     */
    public static void installApk(Context context, File file) {
        try {
            Intent installIntent = new Intent();
            // NEW_TASK lets the installer start from a context that is not an Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            Uri data;
            // From Android N a file URI may not be handed to another app, so a FileProvider
            // content URI is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(context, file);
                // 临时授予读取权限
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(file);
            }
            installIntent.setDataAndType(data, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录本次提示时间，避免提示太频繁。
     * @param context 应用上下文
     */
    public static void recordCheckTime(Context context) {
        AppConfig.setUpgradeShowTime(context, System.currentTimeMillis());
    }

    @Override
    public void onComplete(Call2<CheckUpgradeResult> call, Response2<CheckUpgradeResult> response) {
        // An unsuccessful response, a non-zero ret or a missing rsp all count as failure.
        final CheckUpgradeRsp rsp = response.isSuccess() && response.result.ret == 0 && response.result.rsp != null ? response.result.rsp : null;
        if (rsp == null) {
            handler.obtainMessage(WHAT_CHECK_FAILURE).sendToTarget();
            return;
        }
        if (TextUtils.isEmpty(rsp.downURL)) {
            // 没有新版本下载地址，表示没有新版本。
            handler.obtainMessage(WHAT_CHECK_NONEED).sendToTarget();
            return;
        }
        UpgradeInfo info = new UpgradeInfo();
        info.downloadUrl = rsp.downURL;
        info.title = rsp.title;
        info.content = rsp.upgradeInfo;
        info.versionName = rsp.verName;
        info.versionCode = rsp.verCode;
        // Only upgradeType 1 marks a forced upgrade; any other value means optional.
        info.forced = rsp.upgradeType == 1;

        handler.obtainMessage(WHAT_CHECK_SUCCESS, info).sendToTarget();
    }

    /**
     * 延迟时长增加一天
     * @param context 应用上下文
     */
    public static void postponeUpgradeCheck(Context context) {
        AppConfig.setUpgradeDelayTime(context, AppConfig.getUpgradeDelayTime(context) + 86400000L);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With no listener the message is still consumed, and the outcome is lost.
        if (listener == null) {
            return true;
        }
        switch (msg.what) {
            case WHAT_CHECK_SUCCESS:
                listener.onUpgrade((UpgradeInfo) msg.obj);
                break;
            case WHAT_CHECK_FAILURE:
                listener.onFailure();
                break;
            case WHAT_CHECK_NONEED:
                listener.onNoNewVersion();
                break;
        }
        return true;
    }

    /**
     * 执行新版本检测
     */
    public void checkUpgrade() {
        // Returns at once; the result arrives later through onComplete and then handleMessage.
        buildRequest(context).enqueue(this);
    }

    public interface UpgradeListener {
        void onUpgrade(UpgradeInfo info);
        void onFailure();
        void onNoNewVersion();
    }

    public class UpgradeInfo {
        public String downloadUrl;
        public String title;
        public String content;
        public String versionName;
        public long versionCode;
        public boolean forced;
    }

    private CheckUpgradeRequest buildRequest(Context context) {
        UserBaseInfo userInfo = new UserBaseInfo();
        userInfo.guid = TafSession.getGuid(context);
        userInfo.xua = TafSession.getDeviceId(context);
        userInfo.deviceID = SystemUtils.getLegacyId(context);
        userInfo.mac = SystemUtils.getLegacyToken(context);
        RightsInfo user = UserApi.getCurrentUser(context);
        if (user != null) {
            // When no current user is returned, uid keeps whatever value a new UserBaseInfo gives
            // it.
            userInfo.uid = user.getSessionKey();
        }
        CheckUpgradeReq req = new CheckUpgradeReq();
        req.baseInfo = userInfo;
        return client.newRequest(req);
    }
}

/*
 * Reports tokens from third-party push channels to the server, together with whether the app's
 * notifications are enabled. New tokens arrive as ACTION_REPORT_THIRD_PUSH_TOKEN, are merged into
 * a persisted ThirdTokenInfo and reported at once. Network and GUID changes also trigger a report.
 * A reported flag keeps a successful report from repeating until a GUID change or a new token
 * clears it.
 */
package push.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import rpc.Response2;
import app.util2.Logger2;
import app.util2.SystemUtils;
import app.push2.JceFileStore;

import com.velrodor.taf.protocol.Push.ReportTokenClient;
import com.velrodor.taf.protocol.Push.ReportTokenReq;
import com.velrodor.taf.push.internal.model.ThirdTokenInfo;

import java.util.List;

/**
 * 第三方推送服务
 */
final class ThirdPushService extends PushBaseService {
    private final ReportTokenClient thirdPushClient;
    private final JceFileStore<ThirdTokenInfo> thirdTokenStore;
    private ThirdTokenInfo thirdTokenInfo;
    /**
     * Held in memory only. A change in the notification setting alone does not clear it, so that
     * setting is resent only with the next report.
     */
    private boolean reported = false;

    public ThirdPushService(Context context) {
        super(context);
        thirdPushClient = new ReportTokenClient(context, "pushchantoken");
        thirdTokenStore = new JceFileStore<>(context, "third_token_v4.dat");
    }

    @Override
    public void registerSystemActions() {
        super.registerSystemActions();

        thirdTokenInfo = thirdTokenStore.read(new ThirdTokenInfo());
        if (thirdTokenInfo == null) {
            thirdTokenInfo = new ThirdTokenInfo();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 如果网络状态发生改变，则：
                // 重新发送token上报请求
                reportThirdToken();
            } else if ("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED".equals(action)) {
                reported = false;
                reportThirdToken();
            } else if ("com.velrodor.taf.push.android.ACTION_REPORT_THIRD_PUSH_TOKEN".equals(action)) {
                // 上报第三方推送token
                reported = false;
                // A missing type defaults to -1. The flag was cleared above, so the report runs
                // even if an earlier one succeeded and addToken changed nothing.
                addThirdToken(intent.getIntExtra("EXTRA_TYPE", -1), intent.getStringExtra("EXTRA_EXTEND"), intent.getStringExtra("EXTRA_DATA"));
                reportThirdToken();
            }
        }
    }

    /**
     * 发送token上报
     */
    private void reportThirdToken() {
        if (reported) {
            return;
        }
        // Being offline or having no key returns with the flag still false, so a later trigger
        // retries.
        if (SystemUtils.isNetworkConnected(context)) {
            byte[] key = getAppKeyBytes();
            if (key == null) {
                return;
            }

            boolean success = true;
            // 通知是否开启
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            // Read at report time, so each request carries the current setting.
            boolean isNotifyOn = managerCompat.areNotificationsEnabled();
            List<ReportTokenReq> reportList = thirdTokenInfo.toTokenReportList(getPackageName(), key, getAppId(), isNotifyOn);
            if (reportList != null && !reportList.isEmpty()) {
                // All requests are sent even after one fails. reported becomes true only if all
                // succeed, and stays false when the list is null or empty.
                for (int i = 0; i < reportList.size(); i++) {
                    ReportTokenReq req = reportList.get(i);
                    Response2<ReportTokenClient.ReportTokenResult> result = thirdPushClient.newReportTokenTask(req).execute();
                    if (result.isSuccess()) {
                        if (result.data.resultCode == 0 && result.data.response != null) {
                            Logger2.d("TAF_PUSH", "[ThirdPushService] Report third token success: type=%d, token=%s, isNotifyOn=%b , sdkVer=%s", req.eCType, req.sToken, req.bOnOff, req.sSDKVer);
                            continue;
                        }
                    }
                    success = false;
                    Logger2.d("TAF_PUSH", "[ThirdPushService] Report third token failed: %d, %s, %d", req.eCType, result.error, (result.isSuccess() ? result.data.resultCode : -1));
                }
                reported = success;
            }
        }
    }

    /**
     * 添加第三方token
     *
     * @param type   第三方tokent类型
     * @param extend token扩展字段
     * @param token  token
     */
    private void addThirdToken(int type, String extend, String token) {
        // The store is written only when addToken reports a change.
        if (thirdTokenInfo.addToken(type, extend, token)) {
            thirdTokenStore.write(thirdTokenInfo);
        }
    }
}

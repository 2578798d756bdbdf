/*
 * Turns push traffic delivered by the base push service into app behaviour. Command messages can
 * trigger a watchlist sync, a privilege refresh, a live screen or a local notification, or a local
 * broadcast. Notify messages are converted into a UPMessage list plus one chosen primary
 * notification, and both are handed to MessageDispatcher. Clicks arrive either as intents or
 * through onNotificationClicked and go through openNotification. That path opens the URL, then
 * reportNotificationClick reports the click, adjusts unread counters and broadcasts alarm clicks.
 */
package com.velrodor.push;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrodor.MainActivity;
import com.velrodor.R;
import com.velrodor.base.utils.AppInfo;
import com.velrodor.common.router.TradeNavigator;
import com.velrodor.message.MessageDispatcher;
import com.velrodor.sdk.message.MessageCounter;
import com.velrodor.sdk.message.entity.UPMessage;
import com.velrodor.sdk.message.entity.UPMessageNotification;
import com.velrodor.sdk.message.internal.MessageInternal;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.UserOptionalSync;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.push.PushClickReporter;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.push.model.TAFPushCmdMsg;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息后台收取服务
 */
public class PushMessageService extends TAFPushServiceUser {

    @Override
    protected void onHandleIntent(Intent intent) {
        // The base class sees every intent, including null, before the actions below are matched.
        super.onHandleIntent(intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // A notification click both opens the URL and reports the click. A message click further
        // down only reports it.
        if ("com.velrodor.message.android.ACTION_NOTIFICATION_CLICK".equals(action)) {
            if (intent.hasExtra("data")) {
                UPMessageNotification notification = intent.getParcelableExtra("data");
                openNotification(this, notification);
            }
        } else if ("com.velrodor.message.android.ACTION_MSG_CLICK".equals(action)) {
            if (intent.hasExtra("data")) {
                UPMessageNotification notification = intent.getParcelableExtra("data");
                reportNotificationClick(this, notification);
            } else if (intent.hasExtra("id")) {
                // When only an id is present, the click is reported with an empty uid and type 0.
                PushClickReporter.clickedPushMsg(this, "", 0, null, 0L, intent.getIntExtra("id", 0));
            }
        } else if ("com.velrodor.advisor.android.FLOAT_WINDOW_CLICK".equals(action)) { // 点击投顾悬浮窗口
            if (intent.hasExtra("url")) {
                openUrl(this, intent.getStringExtra("url"));
            }
        }
    }

    @Override
    public void onReceiveCmdMsg(List<TAFPushCmdMsg> msgs) {
        if ((msgs == null) || msgs.isEmpty()) {
            return;
        }

        // 需要处理的消息
        for (TAFPushCmdMsg msg : msgs) {
            // Each command is matched on its own, and unknown commands are ignored.
            if (TextUtils.equals(msg.cmd, "user_optional_stock")) { // 自选股变化
                UserOptionalSync.syncOptions(this, true);
            } else if (TextUtils.equals(msg.cmd, "user_privilege_update")) { // 用户权限变化
                UserManager.updatePrivilege(this, null);
            } else if (TextUtils.equals(msg.cmd, "cs_live")) { // 直播相关
                // In the foreground the page opens directly. In the background a local
                // notification is built whose URL leads to the same page. msg.data is decoded with
                // the platform default charset.
                if (MessageInternal.isAppForeground(this)) {
                    TradeNavigator.gotoComplianceMainActivity(this, new String(msg.data));
                } else {
                    UPMessageNotification notification = new UPMessageNotification();
                    // source 1 makes reportNotificationClick parse id as a numeric push id when
                    // this notification is clicked.
                    notification.source = 1;
                    notification.id = String.valueOf(msg.id);
                    notification.title = AppInfo.getAppName(this);
                    notification.content = getString(R.string.up_live_notify_desc);
                    notification.url = TradeNavigator.getComplianceMainURL(new String(msg.data));
                    notification.showNotification = true;
                    notification.notifyId = msg.id;
                    MessageInternal.addNotification(this, notification);
                }
            } else if (TextUtils.equals(msg.cmd, "news_optional_dynamic_update")) {   //自选股动态
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_OPTIONAL_DYNAMIC_UPDATE"));
            }
        }
    }

    @Override
    public void onReceiveNotifyMsg(List<TAFPushNotifyMsg> msgs) {
        if ((msgs == null) || msgs.isEmpty()) {
            return;
        }

        // Holds the running choice of primary message as the loop goes through the list.
        TAFPushNotifyMsg notifyMsg = null;
        // 需要处理的消息
        ArrayList<UPMessage> upMessages = new ArrayList<>();
        for (TAFPushNotifyMsg msg : msgs) {
            notifyMsg = pickPrimaryMsg(notifyMsg, msg);
            upMessages.add(toUPMessage(msg));
            // Every message, not only the primary one, goes through the alarm broadcast check.
            broadcastAlarm(toNotification(msg), false);
        }
        // The primary notification is null when every message has notifyType 1.
        MessageDispatcher.onReceiveNotifyMsg(this, upMessages, notifyMsg != null ? toNotification(notifyMsg) : null);
    }

    /**
     * 在同时到达的通知里选出优先呈现的消息
     *
     * @param selected  目前选中
     * @param candidate 候选
     */
    private TAFPushNotifyMsg pickPrimaryMsg(TAFPushNotifyMsg selected, TAFPushNotifyMsg candidate) {
        if (candidate.notifyType == 1) { // 不参与选取
            return selected;
        }
        if (selected == null) {
            return candidate;
        }
        // Rank rules: notifyType 2 beats any other type. Within the same rank the later candidate
        // wins, unless the time check below keeps the current one.
        if ((selected.notifyType == 2) && (candidate.notifyType != 2)) {
            return selected;
        }
        if ((selected.notifyType != 2) && (candidate.notifyType == 2)) {
            return candidate;
        }
        // Example: selected time 100, candidate time 50 keeps selected. A candidate with time 0 or
        // with time 100 or more replaces it.
        if (candidate.time != 0L) {
            if (candidate.time < selected.time) {
                return selected;
            }
        }
        return candidate;
    }

    /**
     * 广播提醒消息提醒
     *
     * @param notification 提醒消息
     * @param click        是否是点击通知提醒
     */
    private void broadcastAlarm(UPMessageNotification notification, boolean click) {
        // Only type 11 notifications with a non-empty code are broadcast, carrying setCode and
        // code.
        if (notification.type == 11) {
            if (TextUtils.isEmpty(notification.code)) {
                return;
            }
            // The click flag picks between the clicked and the received action, so listeners can
            // tell the two apart.
            Intent intent = new Intent(click ? "ACTION_ALARM_MSG_CLICKED" : "ACTION_ALARM_MSG_RECEIVED");
            intent.putExtra("setCode", notification.setCode);
            intent.putExtra("code", notification.code);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onNotificationClicked(TAFPushNotifyMsg msg) {
        if (msg == null) {
            return;
        }
        openNotification(this, toNotification(msg));
    }

    private void openNotification(Context context, UPMessageNotification notification) {
        if (notification == null) {
            return;
        }
        // With no URL there is no navigation, but the click is still reported.
        if (!TextUtils.isEmpty(notification.url)) {
            openUrl(context, notification.url);
        }
        reportNotificationClick(context, notification);
    }

    private void reportNotificationClick(Context context, UPMessageNotification notification) {
        if (notification == null) {
            return;
        }

        // The uid stays empty when no user is signed in, and both the report and the counters then
        // use the empty uid.
        String uid = "";
        UPUser user = UserManager.getUser(context);
        if (user != null) {
            uid = user.getUid();
        }
        try {
            // Only source 1 notifications have their id parsed. A non-numeric id throws and only
            // skips the report. Ids of 0 or below are never reported, and the counter update and
            // broadcast below run in every case.
            int notifyId = notification.source == 1 ? Integer.parseInt(notification.id) : 0;
            if (notifyId > 0) {
                PushClickReporter.clickedPushMsg(context, uid, notification.type, notification.subType, 0L, notifyId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 消息减一
        if (notification.updateCount) {
            // Type 10000 clears the whole count for its type and subtype. Any other type lowers
            // its count by one.
            if (notification.type == 10000) {
                MessageCounter.clearTypeCount(context, uid, notification.type, notification.subType);
            } else {
                MessageCounter.minusTypeCount(context, uid, notification.type, notification.subType);
            }
        }
        broadcastAlarm(notification, true);
    }

    private void openUrl(Context context, String url) {
        // When MainActivity does not take the URL, the app's launcher activity is started instead,
        // and the URL is not passed to it.
        if (!MainActivity.openUrlAfterMainLaunched(context, url)) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
    }

    /**
     * 将{@link TAFPushNotifyMsg}转为{@link UPMessage}对象
     *
     * @param source 推送消息对象
     * @return 包含相同信息的{@link UPMessage}对象
     */
    private static UPMessage toUPMessage(TAFPushNotifyMsg source) {
        UPMessage message = new UPMessage();
        // source 1 matches toNotification, so both forms of the same message carry the same
        // origin.
        message.source = 1;
        message.id = source.id;
        message.title = source.title;
        message.content = source.content;
        message.summary = source.summary;
        message.type = source.type;
        message.subType = source.subType;
        message.url = source.url;
        message.label = source.label;
        message.tag = source.tag;
        message.time = source.time;
        message.payload = source.payload;
        return message;
    }

    /**
     * 将{@link TAFPushNotifyMsg}转为{@link UPMessageNotification}对象
     *
     * @param source 推送消息对象
     * @return 包含相同信息的{@link UPMessageNotification}对象
     */
    private static UPMessageNotification toNotification(TAFPushNotifyMsg source) {
        UPMessageNotification notification = new UPMessageNotification();
        notification.source = 1;
        notification.id = String.valueOf(source.id);
        notification.type = source.type;
        notification.subType = source.subType;
        notification.title = source.title;
        notification.content = source.content;
        notification.url = source.url;
        notification.showNotification = true;
        // The system notification id reuses the push message id.
        notification.notifyId = source.id;
        notification.setCode = source.setCode;
        notification.code = source.code;
        notification.notifyType = convertNotifyType(source.notifyType);
        notification.ext = source.ext;
        return notification;
    }

    /**
     * Types 1 and 2 pass through unchanged, and every other value, such as 5 or -1, becomes 0.
     */
    private static int convertNotifyType(int type) {
        if (type == 1) {
            return 1;
        } else if (type == 2) {
            return 2;
        }
        return 0;
    }
}

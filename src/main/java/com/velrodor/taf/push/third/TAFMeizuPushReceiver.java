/*
 * Receives Meizu push SDK callbacks. Notification clicks forward the self-defined content string
 * to PushProvider.notifyThirdClick. Both onRegister and onRegisterStatus report a non-empty push
 * id to PushTokenReporter under code 7. Status callbacks for the push switch, unregistering, tags
 * and aliases are left empty.
 */
package com.velrodor.taf.push.third;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import app.push.PushProvider;

import app.util2.Logger2;

import report.PushTokenReporter;

public class TAFMeizuPushReceiver extends MzPushMessageReceiver {
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        Logger2.d("TAF_PUSH", "TAFMeizuPushReceiver onNotificationClicked: %s", mzPushMessage);
        // A null message or empty content ends here, so notifyThirdClick never receives an empty
        // payload.
        if (mzPushMessage == null || TextUtils.isEmpty(mzPushMessage.getSelfDefineContentString())) {
            return;
        }

        PushProvider.notifyThirdClick(context, mzPushMessage.getSelfDefineContentString());
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegister(Context context, String s) {
        Logger2.d("TAF_PUSH", "TAFMeizuPushReceiver onRegister: %s", s);
        if (!TextUtils.isEmpty(s)) {
            // Code 7 matches onRegisterStatus below, so either registration callback leads to the
            // same kind of report.
            PushTokenReporter.report(context, 7, null, s);
        }
    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Logger2.d("TAF_PUSH", "TAFMeizuPushReceiver onRegisterStatus: %s", registerStatus);
        // Here the id comes from the status object's getPushId; a null status or an empty id is
        // skipped without reporting.
        if (registerStatus == null || TextUtils.isEmpty(registerStatus.getPushId())) {
            return;
        }
        PushTokenReporter.report(context, 7, null, registerStatus.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }
}

/*
 * Receives Xiaomi push callbacks. Register command results yield a token that is reported under
 * code 4, and clicked notifications forward their content to PushProvider.notifyThirdClick when it
 * is non-empty.
 */
package com.velrodor.taf.push.third;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.push.PushProvider;

import app.util2.Logger2;

import report.PushTokenReporter;

public class TAFXiaoMiPushReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Logger2.d("TAF_PUSH", "TAFXiaoMiPushReceiver onReceiveRegisterResult: %s", miPushCommandMessage);
        String cmd = miPushCommandMessage.getCommand();
        // Other command results are only logged; the token is read only for the "register"
        // command.
        if ("register".equals(cmd)) {
            List<String> arguments = miPushCommandMessage.getCommandArguments();
            // The token is the first command argument; a null or empty argument list gives null,
            // which the check below rejects.
            String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            // Reports only when the result code is 0 and the token is non-empty. For example,
            // result 0 with arguments ["abc"] reports "abc", while result 0 with no arguments
            // reports nothing.
            if (miPushCommandMessage.getResultCode() == 0L && !TextUtils.isEmpty(cmdArg)) {
                PushTokenReporter.report(context, 4, null, cmdArg);
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Logger2.d("TAF_PUSH", "TAFXiaoMiPushReceiver onNotificationMessageClicked: %s", miPushMessage);
        if (miPushMessage != null && !TextUtils.isEmpty(miPushMessage.getContent())) {
            PushProvider.notifyThirdClick(context, miPushMessage.getContent());
        }
    }
}

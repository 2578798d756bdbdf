package com.velrodor.taf.push;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import com.velrodor.taf.push.model.TAFPushCmdMsg;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's push service: the push link hands it the messages it parsed with enqueueWork
 * (ACTION_PUSH_MSG, a list of TAFPushCmdMsg and TAFPushNotifyMsg in EXTRA_DATA) and a clicked push
 * notification (ACTION_NOTIFICATION_CLICKED, one TAFPushNotifyMsg). The work runs on the service's
 * own thread, one intent at a time. The subclass is found as the service of this package that takes
 * ACTION_PUSH_MSG.
 */
public abstract class TAFPushServiceUser extends IntentService {
    public static final String ACTION_PUSH_MSG = "com.velrodor.taf.push.android.ACTION_PUSH_MSG";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.velrodor.taf.push.android.ACTION_NOTIFICATION_CLICKED";

    public TAFPushServiceUser() {
        super("TAFPushServiceUser");
    }

    /**
     * Starts the app's push service with the intent; dropped when the app has none or the start
     * is refused.
     */
    public static void enqueueWork(Context context, Intent intent) {
        try {
            Intent query = new Intent(ACTION_PUSH_MSG);
            query.setPackage(context.getPackageName());
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
            if (services == null || services.isEmpty()) {
                return;
            }
            Intent work = new Intent(intent);
            work.setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name));
            context.startService(work);
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_PUSH_MSG.equals(intent.getAction())) {
            ArrayList<Parcelable> data = intent.getParcelableArrayListExtra("EXTRA_DATA");
            if (data == null || data.isEmpty()) {
                return;
            }
            List<TAFPushCmdMsg> cmdMsgs = new ArrayList<>();
            List<TAFPushNotifyMsg> notifyMsgs = new ArrayList<>();
            for (Parcelable item : data) {
                if (item instanceof TAFPushCmdMsg) {
                    cmdMsgs.add((TAFPushCmdMsg) item);
                } else if (item instanceof TAFPushNotifyMsg) {
                    notifyMsgs.add((TAFPushNotifyMsg) item);
                }
            }
            if (!cmdMsgs.isEmpty()) {
                onReceiveCmdMsg(cmdMsgs);
            }
            if (!notifyMsgs.isEmpty()) {
                onReceiveNotifyMsg(notifyMsgs);
            }
        } else if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            onNotificationClicked((TAFPushNotifyMsg) intent.getParcelableExtra("EXTRA_DATA"));
        }
    }

    public abstract void onReceiveCmdMsg(List<TAFPushCmdMsg> msgs);

    public abstract void onReceiveNotifyMsg(List<TAFPushNotifyMsg> msgs);

    public abstract void onNotificationClicked(TAFPushNotifyMsg msg);
}

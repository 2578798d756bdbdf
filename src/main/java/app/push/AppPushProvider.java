package app.push;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.velrodor.notification.PushMessageDispatcher;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.push.model.TAFPushCmdMsg;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;

import java.util.ArrayList;
import java.util.List;

import app.message.NotifyMessage;
import app.pushmessage.PushMessage;

/**
 * The app's end of the push link (authority package + ".TAFPushServiceUser"): the commands and
 * notifications the link parsed go on to the app's push service as TAFPush messages, an alert
 * among them is kept for the main screen, and a notification clicked in a vendor push opens like a
 * clicked TAF notification.
 */
public class AppPushProvider extends PushProvider {

    @Override
    public void onNotifyMessages(List<NotifyMessage> messages) {
        ArrayList<Parcelable> list = new ArrayList<>(messages.size());
        for (NotifyMessage message : messages) {
            TAFPushCmdMsg cmdMsg = new TAFPushCmdMsg();
            cmdMsg.id = message.id;
            cmdMsg.cmd = message.cmd;
            cmdMsg.data = message.data;
            list.add(cmdMsg);
        }
        send(getContext(), list);
    }

    @Override
    public void onDataMessages(List<PushMessage> messages) {
        ArrayList<Parcelable> list = new ArrayList<>(messages.size());
        for (PushMessage message : messages) {
            PushMessageDispatcher.saveOnlyAlertMessage(getContext(), message);
            list.add(toNotifyMsg(message));
        }
        send(getContext(), list);
    }

    @Override
    public void onThirdPartyMessage(PushMessage pushMessage) {
        Intent intent = new Intent(TAFPushServiceUser.ACTION_NOTIFICATION_CLICKED);
        intent.putExtra("EXTRA_DATA", toNotifyMsg(pushMessage));
        TAFPushServiceUser.enqueueWork(getContext(), intent);
    }

    private static void send(Context context, ArrayList<Parcelable> list) {
        Intent intent = new Intent(TAFPushServiceUser.ACTION_PUSH_MSG);
        intent.putParcelableArrayListExtra("EXTRA_DATA", list);
        TAFPushServiceUser.enqueueWork(context, intent);
    }

    /**
     * Special types above 1 are shown prominently (notifyType 2); a message not for the message
     * center is silent (1).
     */
    static TAFPushNotifyMsg toNotifyMsg(PushMessage message) {
        TAFPushNotifyMsg msg = new TAFPushNotifyMsg();
        msg.id = message.msgId;
        msg.title = message.title;
        msg.content = message.content;
        msg.summary = message.content;
        msg.type = message.type;
        msg.subType = message.subType;
        msg.url = message.url;
        msg.label = message.category;
        msg.tag = message.icon;
        msg.time = message.startTime * 1000L;
        msg.payload = message.ext;
        msg.ext = message.ext;
        msg.notifyType = message.specialType > 1 ? 2 : (message.inMessageCenter ? 0 : 1);
        return msg;
    }
}

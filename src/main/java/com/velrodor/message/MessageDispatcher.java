package com.velrodor.message;

import android.content.Context;

import com.velrodor.sdk.message.entity.UPMessage;
import com.velrodor.sdk.message.entity.UPMessageNotification;
import com.velrodor.sdk.message.internal.MessageInternal;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.ArrayList;

import message.MessageClient;
import messagemodel.MessageInfo;

/**
 * Hands the notify messages of a push to the message centre: each is stored for the signed-in
 * user (its list and its type's unread count), and the one picked to show is posted as a system
 * notification.
 */
public final class MessageDispatcher {

    private MessageDispatcher() {
    }

    public static void onReceiveNotifyMsg(Context context, ArrayList<UPMessage> messages, UPMessageNotification notification) {
        UPUser user = UserManager.getUser(context);
        String uid = user != null ? user.getUid() : "";
        ArrayList<MessageInfo> infos = new ArrayList<>();
        if (messages != null) {
            for (UPMessage message : messages) {
                MessageInfo info = new MessageInfo();
                info.channel = message.source;
                info.messageId = message.id;
                info.type = message.type;
                info.subType = message.subType;
                info.title = message.title;
                info.content = message.content;
                info.desc = message.summary;
                info.url = message.url;
                info.label = message.label;
                info.time = message.time;
                info.sendTime = message.time;
                info.save = true;
                infos.add(info);
            }
        }
        MessageClient.getInstance(context).insertMessages(context, uid, infos);
        MessageInternal.addNotification(context, notification);
    }
}

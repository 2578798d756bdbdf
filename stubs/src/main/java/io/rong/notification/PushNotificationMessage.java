/*
 * Stand-in for the RongCloud IM SDK's PushNotificationMessage: a message pushed while the app is
 * away. None arrives here.
 */
package io.rong.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String targetUserName;
    private String objectName;
    private String pushContent;
    private String pushData;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}

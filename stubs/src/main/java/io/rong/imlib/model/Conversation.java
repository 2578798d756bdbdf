/*
 * Stand-in for the RongCloud IM SDK's Conversation: a chat and its latest message, as
 * RongIMClient.getConversationList lists them.
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP
    }

    private ConversationType conversationType;
    private String targetId;
    private String objectName;
    private MessageContent latestMessage;
    private Message.ReceivedStatus receivedStatus;
    private int unreadMessageCount;
    private long receivedTime;
    private long sentTime;

    /** A chat whose latest message is the one given; read when the user has no unread message in it. */
    public Conversation(ConversationType conversationType, String targetId, Message latest, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        objectName = latest.getObjectName();
        latestMessage = latest.getContent();
        receivedStatus = new Message.ReceivedStatus(unreadMessageCount == 0 ? 1 : 0);
        this.unreadMessageCount = unreadMessageCount;
        receivedTime = latest.getReceivedTime();
        sentTime = latest.getSentTime();
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public Message.ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }
}

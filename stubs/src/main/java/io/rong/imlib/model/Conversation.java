/*
 * Stand-in for the RongCloud IM SDK's Conversation: a chat and its latest message. The stand-in
 * client lists none.
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP
    }

    private ConversationType conversationType;
    private String targetId;
    private String objectName = "";
    private MessageContent latestMessage;
    private Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(0);
    private int unreadMessageCount;
    private long receivedTime;
    private long sentTime;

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

/*
 * Serializable view of an IM conversation: its type and target id, group name, creator, portrait,
 * latest message content, sent and received times and unread count. Each field has a plain setter
 * and most have a getter, so a caller fills one field by field and a list reads it back.
 */
package com.velrodor.advisor.lair.entity;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.Conversation;
import java.io.Serializable;
import java.util.List;

/**
 * MConversation (JSON bean of the advisor API).
 */
public class MConversation implements Serializable {
    /**
     * Held as the IM library's enum type, so the value can be compared with == against its
     * constants.
     */
    private Conversation.ConversationType conversationType;
    private String creator;
    private String creatorId;
    private String groupName;
    /**
     * Holds the library's message object as is; what it carries depends on its concrete class.
     */
    private MessageContent latestMessage;
    private String portraitUrl;
    /**
     * Times are longs that stay 0 until set; sentTime and receivedTime are set separately.
     */
    private long receivedTime;
    private long sentTime;
    private String targetId;
    /**
     * Starts at 0, and the setter takes any int, negatives included, with no check.
     */
    private int unreadMessageCount;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Stores the time as given, with no unit conversion.
     */
    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getReceivedTime() {
        return receivedTime;
    }
}

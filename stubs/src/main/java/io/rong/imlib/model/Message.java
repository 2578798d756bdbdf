/*
 * Stand-in for the RongCloud IM SDK's Message: a sent or received message with its content; it
 * goes in an Intent as a Parcelable.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    /** Flags of a received message: read, listened, downloaded, retrieved, received on several devices. */
    public static class ReceivedStatus {
        private static final int READ = 0x1;
        private static final int LISTENED = 0x2;
        private static final int DOWNLOADED = 0x4;
        private static final int RETRIEVED = 0x8;
        private static final int MULTIPLE_RECEIVE = 0x10;

        private final int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public boolean isRead() {
            return (flag & READ) != 0;
        }

        public boolean isListened() {
            return (flag & LISTENED) != 0;
        }

        public boolean isDownload() {
            return (flag & DOWNLOADED) != 0;
        }

        public boolean isRetrieved() {
            return (flag & RETRIEVED) != 0;
        }

        public boolean isMultipleReceive() {
            return (flag & MULTIPLE_RECEIVE) != 0;
        }
    }

    private int messageId;
    private String targetId;
    private String senderUserId;
    private String objectName;
    private long sentTime;
    private long receivedTime;
    /**
     * Kept only so it travels through the Parcel. This stub has no getReceivedStatus(), which the
     * SDK's Message offers.
     */
    private ReceivedStatus receivedStatus;
    private MessageContent content;

    /** A message as it is sent: it is received at the time it is sent. */
    public Message(int messageId, String targetId, String senderUserId, String objectName, long time, MessageContent content) {
        this.messageId = messageId;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.objectName = objectName;
        sentTime = time;
        receivedTime = time;
        receivedStatus = new ReceivedStatus(0);
        this.content = content;
    }

    private Message(Parcel in) {
        messageId = in.readInt();
        targetId = in.readString();
        senderUserId = in.readString();
        objectName = in.readString();
        sentTime = in.readLong();
        receivedTime = in.readLong();
        receivedStatus = new ReceivedStatus(in.readInt());
        content = in.readParcelable(MessageContent.class.getClassLoader());
    }

    public int getMessageId() {
        return messageId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeString(objectName);
        dest.writeLong(sentTime);
        dest.writeLong(receivedTime);
        dest.writeInt(receivedStatus == null ? 0 : receivedStatus.getFlag());
        dest.writeParcelable(content, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}

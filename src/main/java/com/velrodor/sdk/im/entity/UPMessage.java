/*
 * A single chat message made of timestamps, ids, direction, sender and target, the type name, a
 * content object and a receive status, all moved as one Parcelable. writeToParcel and the Parcel
 * constructor handle the ten fields in the same order. The nested content and status are written
 * with writeParcelable, so each is rebuilt through its own CREATOR.
 */
package com.velrodor.sdk.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息实体
 */
public class UPMessage implements Parcelable {

    public long sentTime;  //消息时间戳
    public int conversationType; //会话类型
    public long messageId; //消息ID
    public long receiveTime;  //接收时间戳
    public UPMessageContent content; //消息内容
    public int messageDirection; //消息接收发送类型
    public String senderId; //发送者ID
    public String targetId; //接收者ID
    public String objectName;   //消息类型名
    public UPReceivedStatus receivedStatus;   //消息状态

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sentTime);
        dest.writeInt(this.conversationType);
        dest.writeLong(this.messageId);
        dest.writeLong(this.receiveTime);
        // writeParcelable records the runtime class name, so a subclass such as
        // UPTextMessageContent or UPImageMessageContent comes back as that subclass, not as the
        // base type. That class must be loadable through the class loader passed on read.
        dest.writeParcelable(this.content, flags);
        dest.writeInt(this.messageDirection);
        dest.writeString(this.senderId);
        dest.writeString(this.targetId);
        dest.writeString(this.objectName);
        dest.writeParcelable(this.receivedStatus, flags);
    }

    public UPMessage() {
    }

    protected UPMessage(Parcel in) {
        this.sentTime = in.readLong();
        this.conversationType = in.readInt();
        this.messageId = in.readLong();
        this.receiveTime = in.readLong();
        this.content = in.readParcelable(UPMessageContent.class.getClassLoader());
        this.messageDirection = in.readInt();
        this.senderId = in.readString();
        this.targetId = in.readString();
        this.objectName = in.readString();
        // The status is read last because it was written last. A null status survives the round
        // trip as null.
        this.receivedStatus = in.readParcelable(UPReceivedStatus.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPMessage> CREATOR = new Creator<UPMessage>() {
        @Override
        public UPMessage createFromParcel(Parcel source) {
            return new UPMessage(source);
        }

        @Override
        public UPMessage[] newArray(int size) {
            return new UPMessage[size];
        }
    };
}

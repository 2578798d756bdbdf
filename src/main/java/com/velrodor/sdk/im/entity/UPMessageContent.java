/*
 * Base class that the text, voice, recall and media contents extend, holding the sender, a send
 * status, an optional extra string and a type code. Its Parcel constructor and writeToParcel fix
 * the leading part of each subclass parcel. Adding or reordering a field here therefore shifts
 * every subclass layout.
 */
package com.velrodor.sdk.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息内容，各类消息内容的基类
 */
public class UPMessageContent implements Parcelable {

    /**
     * Private, unlike the other fields, and reached through getUserInfo and setUserInfo. It is
     * parceled first and may be null.
     */
    private UPUserInfo userInfo; // 消息发送者信息
    public int sentStatus;
    public String extra;  //可选
    public int type;

    public UPUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UPUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UPMessageContent() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
        dest.writeInt(this.sentStatus);
        dest.writeString(this.extra);
        // The type code is written last, so subclass fields start right after it.
        dest.writeInt(this.type);
    }

    protected UPMessageContent(Parcel in) {
        this.userInfo = in.readParcelable(UPUserInfo.class.getClassLoader());
        this.sentStatus = in.readInt();
        this.extra = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPMessageContent> CREATOR = new Creator<UPMessageContent>() {
        @Override
        public UPMessageContent createFromParcel(Parcel source) {
            return new UPMessageContent(source);
        }

        @Override
        public UPMessageContent[] newArray(int size) {
            return new UPMessageContent[size];
        }
    };
}

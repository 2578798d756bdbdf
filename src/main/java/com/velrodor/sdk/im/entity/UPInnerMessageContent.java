/*
 * Holds the fields of the IM message kinds numbered 100 and up, with type and extra kept in the
 * parent class. writeToParcel and the Parcel constructor must read and write in the same order.
 */
package com.velrodor.sdk.im.entity;

import android.os.Parcel;

/**
 * 内部消息内容（通知、卡片、链接、富文本、语音）
 */
public class UPInnerMessageContent extends UPMessageContent {
    public String title;
    public String summary;
    public String text;
    public String richText;
    public String imageUrl;
    public String url;
    public String path;
    public String renewInfo;
    public long duration;

    public UPInnerMessageContent() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields come first. The string and long order here must match the constructor
        // below exactly, or every later field is read shifted.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.text);
        dest.writeString(this.richText);
        dest.writeString(this.imageUrl);
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeString(this.renewInfo);
        dest.writeLong(this.duration);
    }

    protected UPInnerMessageContent(Parcel in) {
        super(in);
        this.title = in.readString();
        this.summary = in.readString();
        this.text = in.readString();
        this.richText = in.readString();
        this.imageUrl = in.readString();
        this.url = in.readString();
        this.path = in.readString();
        this.renewInfo = in.readString();
        this.duration = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<UPInnerMessageContent> CREATOR = new Creator<UPInnerMessageContent>() {
        @Override
        public UPInnerMessageContent createFromParcel(Parcel source) {
            return new UPInnerMessageContent(source);
        }

        @Override
        public UPInnerMessageContent[] newArray(int size) {
            return new UPInnerMessageContent[size];
        }
    };
}

/*
 * Plain text message content that appends one string after the base content fields when parceled.
 */
package com.velrodor.sdk.im.entity;

import android.os.Parcel;

/**
 * 文本消息内容
 */
public class UPTextMessageContent extends UPMessageContent {
    public String text;

    public UPTextMessageContent() {
    }

    /**
     * The text is stored as given. Null is allowed and survives parceling, since writeString and
     * readString carry null.
     */
    public UPTextMessageContent(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
    }

    protected UPTextMessageContent(Parcel in) {
        super(in);
        // Must come after super(in), because the base fields sit first in the parcel.
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPTextMessageContent> CREATOR = new Creator<UPTextMessageContent>() {
        @Override
        public UPTextMessageContent createFromParcel(Parcel source) {
            return new UPTextMessageContent(source);
        }

        @Override
        public UPTextMessageContent[] newArray(int size) {
            return new UPTextMessageContent[size];
        }
    };
}

/*
 * Content of a recall message: who recalled, which message and when, parceled after the base
 * content fields.
 */
package com.velrodor.sdk.im.entity;

import android.os.Parcel;

public class UPRecallMessageContent extends UPMessageContent {
    public String operatorId;
    public String recalledMessageId;
    public long recallTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The parcel order is recalledMessageId, recallTime, operatorId, which differs from the
        // declaration order. The Parcel constructor reads in this same order and must keep
        // matching it.
        dest.writeString(this.recalledMessageId);
        dest.writeLong(this.recallTime);
        dest.writeString(this.operatorId);
    }

    public UPRecallMessageContent() {
    }

    protected UPRecallMessageContent(Parcel in) {
        super(in);
        this.recalledMessageId = in.readString();
        this.recallTime = in.readLong();
        this.operatorId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPRecallMessageContent> CREATOR = new Creator<UPRecallMessageContent>() {
        @Override
        public UPRecallMessageContent createFromParcel(Parcel source) {
            return new UPRecallMessageContent(source);
        }

        @Override
        public UPRecallMessageContent[] newArray(int size) {
            return new UPRecallMessageContent[size];
        }
    };
}

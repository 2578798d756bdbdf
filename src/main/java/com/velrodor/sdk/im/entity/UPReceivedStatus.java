/*
 * Holds five receive flags of a message, copied from io.rong.imlib Message.ReceivedStatus or
 * rebuilt from a Parcel. Each flag defaults to false. Each is parceled as one byte in the fixed
 * order read, listened, downloaded, retrieved, multipleReceive.
 */
package com.velrodor.sdk.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

/**
 * 消息接收状态
 */
public class UPReceivedStatus implements Parcelable {
    public boolean read = false;
    public boolean listened = false;
    public boolean downloaded = false;
    public boolean retrieved = false;
    public boolean multipleReceive = false;

    /**
     * Public, unlike the protected Parcel constructors of the other entities. It reads one byte
     * per flag, and any nonzero byte means true.
     */
    public UPReceivedStatus(Parcel in) {
        this.read = in.readByte() != 0;
        this.listened = in.readByte() != 0;
        this.downloaded = in.readByte() != 0;
        this.retrieved = in.readByte() != 0;
        this.multipleReceive = in.readByte() != 0;
    }

    public UPReceivedStatus(Message.ReceivedStatus builder) {
        // A null source returns early, leaving all five flags false rather than failing.
        if (builder == null) return;
        this.read = builder.isRead();
        this.listened = builder.isListened();
        // The library getter is isDownload, while the field here is downloaded.
        this.downloaded = builder.isDownload();
        this.retrieved = builder.isRetrieved();
        this.multipleReceive = builder.isMultipleReceive();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.read ? 1 : 0));
        dest.writeByte((byte) (this.listened ? 1 : 0));
        dest.writeByte((byte) (this.downloaded ? 1 : 0));
        dest.writeByte((byte) (this.retrieved ? 1 : 0));
        dest.writeByte((byte) (this.multipleReceive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPReceivedStatus> CREATOR = new Creator<UPReceivedStatus>() {
        @Override
        public UPReceivedStatus createFromParcel(Parcel source) {
            return new UPReceivedStatus(source);
        }

        @Override
        public UPReceivedStatus[] newArray(int size) {
            return new UPReceivedStatus[size];
        }
    };
}

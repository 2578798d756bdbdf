/*
 * Image message content that adds an image Uri and two flags to the media fields, and parcels them
 * after the inherited fields.
 */
package com.velrodor.sdk.im.entity;

import android.net.Uri;
import android.os.Parcel;

/**
 * 照片消息内容
 */
public class UPImageMessageContent extends UPMediaMessageContent {
    public Uri imageUri;
    public boolean original = false;
    public boolean hasThumbnail;

    public UPImageMessageContent() {
    }

    /**
     * The first argument goes to imageUri and the second to the inherited localUri, so callers
     * must pass the thumbnail Uri first.
     */
    public UPImageMessageContent(Uri thumUri, Uri originalUri) {
        this.imageUri = thumUri;
        this.localUri = originalUri;
    }

    protected UPImageMessageContent(Parcel in) {
        super(in);
        this.imageUri = in.readParcelable(Uri.class.getClassLoader());
        // Booleans travel as one byte each. writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        this.original = in.readByte() != 0;
        this.hasThumbnail = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Comes after super.writeToParcel, so the Uri and both flags follow the base and media
        // fields, matching the read order.
        dest.writeParcelable(this.imageUri, flags);
        dest.writeByte(this.original ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasThumbnail ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPImageMessageContent> CREATOR = new Creator<UPImageMessageContent>() {
        @Override
        public UPImageMessageContent createFromParcel(Parcel source) {
            return new UPImageMessageContent(source);
        }

        @Override
        public UPImageMessageContent[] newArray(int size) {
            return new UPImageMessageContent[size];
        }
    };
}

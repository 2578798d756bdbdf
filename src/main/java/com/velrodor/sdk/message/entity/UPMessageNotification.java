/*
 * A message notification that can travel in intents as a Parcelable: MessageInternal puts it into
 * a notification's click intent as "data". The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so adding, removing or moving a field must change both the same
 * way.
 */
package com.velrodor.sdk.message.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UPMessageNotification implements Parcelable {
    public int level;
    public String title;
    public String summary;
    public String url;
    public int source;
    public String id;
    public String content;
    public boolean showNotification;
    public int notifyId;
    public int type;
    public String code;
    public int setCode;
    public String subType;
    public boolean updateCount;
    public int notifyType;
    public String ext;

    public UPMessageNotification() {
    }

    protected UPMessageNotification(Parcel in) {
        level = in.readInt();
        title = in.readString();
        summary = in.readString();
        url = in.readString();
        source = in.readInt();
        id = in.readString();
        content = in.readString();
        // Booleans travel as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        showNotification = in.readByte() != 0;
        notifyId = in.readInt();
        type = in.readInt();
        code = in.readString();
        setCode = in.readInt();
        subType = in.readString();
        updateCount = in.readByte() != 0;
        notifyType = in.readInt();
        ext = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeInt(source);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeByte((byte) (showNotification ? 1 : 0));
        dest.writeInt(notifyId);
        dest.writeInt(type);
        dest.writeString(code);
        dest.writeInt(setCode);
        dest.writeString(subType);
        dest.writeByte((byte) (updateCount ? 1 : 0));
        dest.writeInt(notifyType);
        dest.writeString(ext);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray only
     * allocates, leaving each slot null.
     */
    public static final Creator<UPMessageNotification> CREATOR = new Creator<UPMessageNotification>() {
        @Override
        public UPMessageNotification createFromParcel(Parcel in) {
            return new UPMessageNotification(in);
        }

        @Override
        public UPMessageNotification[] newArray(int size) {
            return new UPMessageNotification[size];
        }
    };
}

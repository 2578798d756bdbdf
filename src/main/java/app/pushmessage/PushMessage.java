/*
 * Carries one pushed notification as plain public fields and passes it between components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same order.
 * compareTo puts later start times first and breaks ties by the larger msgId.
 */
package app.pushmessage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification pushed to the app, built by PushParser from a NotifyMsg and its JSON extra.
 * Messages sort newest first (by start time, then message id), so that of two copies of one
 * message the later one is kept.
 */
public class PushMessage implements Parcelable, Comparable<PushMessage> {
    public long mcMsgId;
    public int msgId;
    public String aid;
    public int productId;
    public String title;
    public String content;
    public long startTime;
    public long endTime;
    public int specialType;
    public boolean inMessageCenter;
    public String picUrl;
    public int type;
    public String subType;
    public String url;
    public String icon;
    public String category;
    public String ext;

    public PushMessage() {
    }

    /**
     * The id is msgId, not mcMsgId.
     */
    public int getId() {
        return msgId;
    }

    @Override
    public int compareTo(PushMessage other) {
        // Example: startTime 200 against 100 returns -1, so 200 sorts first; with equal times,
        // msgId 7 against 5 gives Integer.compare(5, 7) = -1, so 7 sorts first.
        if (startTime != other.startTime) {
            return startTime > other.startTime ? -1 : 1;
        }
        return Integer.compare(other.msgId, msgId);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a field added to one side
     * must go at the same position on the other.
     */
    protected PushMessage(Parcel in) {
        mcMsgId = in.readLong();
        msgId = in.readInt();
        aid = in.readString();
        productId = in.readInt();
        title = in.readString();
        content = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        specialType = in.readInt();
        // The boolean travels as one byte: 1 for true, and any nonzero byte reads back as true.
        inMessageCenter = in.readByte() != 0;
        picUrl = in.readString();
        type = in.readInt();
        subType = in.readString();
        url = in.readString();
        icon = in.readString();
        category = in.readString();
        ext = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mcMsgId);
        dest.writeInt(msgId);
        dest.writeString(aid);
        dest.writeInt(productId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(specialType);
        dest.writeByte((byte) (inMessageCenter ? 1 : 0));
        dest.writeString(picUrl);
        dest.writeInt(type);
        dest.writeString(subType);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeString(category);
        dest.writeString(ext);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable unmarshalling looks up this static CREATOR field to rebuild messages
     * and arrays of them.
     */
    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public String toString() {
        // Only msgId, type, title and url appear in the text.
        return "PushMessage{msgId=" + msgId + ", type=" + type + ", title=" + title + ", url=" + url + "}";
    }
}

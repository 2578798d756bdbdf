/*
 * Holds one message's fields and carries them across components as a Parcel. The Parcel
 * constructor reads the fields in exactly the order and types that writeToParcel writes them. A
 * Parcel has no field names, so adding, removing or reordering a field means changing both methods
 * the same way, or the values shift into the wrong fields.
 */
package messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfo implements Parcelable {
    public String url;
    public int type;
    public int id;
    public String headUrl;
    public String title;
    public String content;
    public String label;
    public long time;
    public int channel;
    public int messageId;
    public String desc;
    public String subType;
    public String icon;
    public String category;
    public long sendTime;
    public boolean save;

    /**
     * Lets callers build an instance and fill its public fields directly.
     */
    public MessageInfo() {
    }

    protected MessageInfo(Parcel in) {
        url = in.readString();
        type = in.readInt();
        id = in.readInt();
        headUrl = in.readString();
        title = in.readString();
        content = in.readString();
        label = in.readString();
        time = in.readLong();
        channel = in.readInt();
        messageId = in.readInt();
        desc = in.readString();
        subType = in.readString();
        icon = in.readString();
        category = in.readString();
        sendTime = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        save = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeString(headUrl);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(label);
        dest.writeLong(time);
        dest.writeInt(channel);
        dest.writeInt(messageId);
        dest.writeString(desc);
        dest.writeString(subType);
        dest.writeString(icon);
        dest.writeString(category);
        dest.writeLong(sendTime);
        dest.writeByte((byte) (save ? 1 : 0));
    }

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. newArray supplies
     * typed arrays of the requested size.
     */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}

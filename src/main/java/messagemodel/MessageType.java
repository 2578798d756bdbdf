/*
 * Holds one message category's fields and carries them through a Parcel. The Parcel constructor
 * reads the 19 fields in the same order and types that writeToParcel writes them, so both must
 * change together. Ordering uses latestTime alone, so sorting a list puts the category with the
 * newest latest message first.
 */
package messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageType implements Parcelable, Comparable<MessageType> {
    public int type;
    public String subType;
    public String priority;
    public String name;
    public String summary;
    public String avatar;
    public String url;
    public String groupId;
    public int flag;
    public long timestamp;
    public int unreadCount;
    public String iconUrl;
    public String title;
    public long time;
    public String desc;
    public int newCount;
    public int showType;
    public String latestContent;
    /**
     * This is the only field compareTo reads.
     */
    public long latestTime;

    public MessageType() {
    }

    /**
     * Newest latest message first; types without messages (latestTime 0) go last.
     */
    @Override
    public int compareTo(MessageType another) {
        // The swapped arguments give descending order: with this at 200 and another at 100,
        // compare(100, 200) is -1, so this comes first. Long.compare avoids the overflow that
        // subtracting the values could cause. Two types with equal latestTime compare as 0 even
        // when other fields differ.
        return Long.compare(another.latestTime, latestTime);
    }

    /**
     * Must mirror writeToParcel field for field; any mismatch in order or type shifts every later
     * value.
     */
    protected MessageType(Parcel in) {
        type = in.readInt();
        subType = in.readString();
        priority = in.readString();
        name = in.readString();
        summary = in.readString();
        avatar = in.readString();
        url = in.readString();
        groupId = in.readString();
        flag = in.readInt();
        timestamp = in.readLong();
        unreadCount = in.readInt();
        iconUrl = in.readString();
        title = in.readString();
        time = in.readLong();
        desc = in.readString();
        newCount = in.readInt();
        showType = in.readInt();
        latestContent = in.readString();
        latestTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(subType);
        dest.writeString(priority);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(avatar);
        dest.writeString(url);
        dest.writeString(groupId);
        dest.writeInt(flag);
        dest.writeLong(timestamp);
        dest.writeInt(unreadCount);
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeLong(time);
        dest.writeString(desc);
        dest.writeInt(newCount);
        dest.writeInt(showType);
        dest.writeString(latestContent);
        dest.writeLong(latestTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<MessageType> CREATOR = new Creator<MessageType>() {
        @Override
        public MessageType createFromParcel(Parcel in) {
            return new MessageType(in);
        }

        @Override
        public MessageType[] newArray(int size) {
            return new MessageType[size];
        }
    };
}

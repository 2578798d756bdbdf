/*
 * create fills the three public fields from a CmdMsg. writeToParcel and the Parcel constructor
 * carry those fields in a fixed order, and CREATOR rebuilds instances from a Parcel through that
 * constructor.
 */
package app.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.taf.protocol.Push.CmdMsg;

/**
 * A command pushed to the app (a CmdMsg with its message id), carried from the push service to
 * the push provider.
 */
public class NotifyMessage implements Parcelable {
    public int id;
    public String cmd;
    public byte[] data;

    public NotifyMessage() {
    }

    public static NotifyMessage create(int id, CmdMsg msg) {
        NotifyMessage result = new NotifyMessage();
        result.id = id;
        result.cmd = msg.sCmd;
        // A missing payload becomes an empty array, so data from create is never null.
        result.data = msg.vData != null ? msg.vData : new byte[0];
        return result;
    }

    /**
     * Reads int, String, then bytes, in the order writeToParcel writes them; both must change
     * together.
     */
    protected NotifyMessage(Parcel in) {
        id = in.readInt();
        cmd = in.readString();
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cmd);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotifyMessage> CREATOR = new Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel in) {
            return new NotifyMessage(in);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the payload size; a null payload from the empty constructor shows as 0.
        return "NotifyMessage{id=" + id + ", cmd=" + cmd + ", data=" + (data != null ? data.length : 0) + " bytes}";
    }
}

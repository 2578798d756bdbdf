/*
 * Carries a pushed command from one process to another: make builds it from a decoded CmdMsg,
 * writeToParcel writes id, cmd and data in that order, and the Parcel constructor, called by
 * CREATOR, reads them back in the same order.
 */
package com.velrodor.taf.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.taf.protocol.Push.CmdMsg;

/**
 * A command pushed over the TAF link: the message id, the command name and its data.
 */
public class TAFPushCmdMsg implements Parcelable {
    public int id;
    public String cmd;
    public byte[] data;

    public TAFPushCmdMsg() {
    }

    public static TAFPushCmdMsg make(int id, CmdMsg msg) {
        TAFPushCmdMsg result = new TAFPushCmdMsg();
        result.id = id;
        result.cmd = msg.sCmd;
        // A null vData becomes an empty array, so data from make is never null; a null written to
        // a parcel still reads back as null.
        result.data = msg.vData != null ? msg.vData : new byte[0];
        return result;
    }

    protected TAFPushCmdMsg(Parcel in) {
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

    public static final Creator<TAFPushCmdMsg> CREATOR = new Creator<TAFPushCmdMsg>() {
        @Override
        public TAFPushCmdMsg createFromParcel(Parcel in) {
            return new TAFPushCmdMsg(in);
        }

        @Override
        public TAFPushCmdMsg[] newArray(int size) {
            return new TAFPushCmdMsg[size];
        }
    };

    @Override
    public String toString() {
        // Shows only the length of data, not its bytes.
        return "TAFPushCmdMsg{id=" + id + ", cmd=" + cmd + ", data=" + (data != null ? data.length : 0) + " bytes}";
    }
}

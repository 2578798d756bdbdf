/*
 * A custom IM message whose only data is the notice text, written to and rebuilt from a Parcel.
 */
package com.velrodor.advisor.lair.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

/**
 * Custom IM message of a group notice (someone joined, the group changed): its text.
 */
public class GroupNotifyMsg extends MessageContent {
    private String content;

    /**
     * Leaves content null until a Parcel fills it.
     */
    public GroupNotifyMsg() {
    }

    /**
     * Reads the text back in the order writeToParcel wrote it; any new field must be written and
     * read at the same place in both.
     */
    protected GroupNotifyMsg(Parcel in) {
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GroupNotifyMsg> CREATOR = new Parcelable.Creator<GroupNotifyMsg>() {
        @Override
        public GroupNotifyMsg createFromParcel(Parcel source) {
            return new GroupNotifyMsg(source);
        }

        @Override
        public GroupNotifyMsg[] newArray(int size) {
            return new GroupNotifyMsg[size];
        }
    };
}

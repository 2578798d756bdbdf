/*
 * Carries four text fields across process boundaries through Android's Parcel: writeToParcel
 * writes them, and the protected constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package com.velrodor.advisor.lair.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

/**
 * Custom IM message "RC:TxtVelroDorMsg" of the advisor assistant: a text with who sent it and
 * the target (group, note, portfolio …) it is about.
 */
public class TxtVelroDorMsg extends MessageContent {
    private String content;
    private String userName;
    private String targetName;
    private String targetType;

    public TxtVelroDorMsg() {
    }

    /**
     * Parcel reads are positional, so this order must match writeToParcel exactly; swapping two
     * reads would put, for example, the user name into targetName.
     */
    protected TxtVelroDorMsg(Parcel in) {
        content = in.readString();
        userName = in.readString();
        targetName = in.readString();
        targetType = in.readString();
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetType() {
        return targetType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(userName);
        dest.writeString(targetName);
        dest.writeString(targetType);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel; newArray
     * only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<TxtVelroDorMsg> CREATOR = new Parcelable.Creator<TxtVelroDorMsg>() {
        @Override
        public TxtVelroDorMsg createFromParcel(Parcel source) {
            return new TxtVelroDorMsg(source);
        }

        @Override
        public TxtVelroDorMsg[] newArray(int size) {
            return new TxtVelroDorMsg[size];
        }
    };
}

/*
 * Carries a parsed notification from one process to another: writeToParcel writes all fields in
 * one fixed order, and the Parcel constructor, called through CREATOR, reads them back in that
 * same order.
 */
package com.velrodor.taf.push.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification pushed over the TAF link, as the app's push service receives it: the message id,
 * its texts and link, and the fields of its JSON extension (type, subType, label, tag, payload,
 * setCode/code of a price alarm, notifyType: 1 silent, 2 important).
 */
public class TAFPushNotifyMsg implements Parcelable {
    public int id;
    public String title;
    public String content;
    public String summary;
    public int type;
    public String subType;
    public String url;
    public String label;
    public String tag;
    /**
     * Milliseconds when PushDataParser fills it: st in seconds times 1000, so st 90 gives 90000.
     */
    public long time;
    /**
     * PushDataParser sets this to the same string as ext, which is either the JSON's ext value or
     * the stock object wrapped as {"stock":...}.
     */
    public String payload;
    public int setCode;
    public String code;
    /**
     * 0 for a normal notification, 1 when bShow is false, 2 when it is shown and eSpecialType is
     * nonzero; a hidden message counts as silent even if it is special.
     */
    public int notifyType;
    public String ext;

    public TAFPushNotifyMsg() {
    }

    /**
     * Each read must match writeToParcel in place and type. A field added to only one side shifts
     * every later read onto the wrong bytes.
     */
    protected TAFPushNotifyMsg(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        summary = in.readString();
        type = in.readInt();
        subType = in.readString();
        url = in.readString();
        label = in.readString();
        tag = in.readString();
        time = in.readLong();
        payload = in.readString();
        setCode = in.readInt();
        code = in.readString();
        notifyType = in.readInt();
        ext = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(summary);
        dest.writeInt(type);
        dest.writeString(subType);
        dest.writeString(url);
        dest.writeString(label);
        dest.writeString(tag);
        dest.writeLong(time);
        dest.writeString(payload);
        dest.writeInt(setCode);
        dest.writeString(code);
        dest.writeInt(notifyType);
        dest.writeString(ext);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TAFPushNotifyMsg> CREATOR = new Creator<TAFPushNotifyMsg>() {
        @Override
        public TAFPushNotifyMsg createFromParcel(Parcel in) {
            return new TAFPushNotifyMsg(in);
        }

        @Override
        public TAFPushNotifyMsg[] newArray(int size) {
            return new TAFPushNotifyMsg[size];
        }
    };

    @Override
    public String toString() {
        return "TAFPushNotifyMsg{id=" + id + ", type=" + type + ", subType=" + subType + ", title=" + title
                + ", url=" + url + ", notifyType=" + notifyType + ", time=" + time + "}";
    }
}

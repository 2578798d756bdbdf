/*
 * Sender profile with an id, a name, a portrait Uri, a user type code and an update time. It is
 * passed between components as a Parcelable and embedded first in each message content parcel.
 */
package com.velrodor.sdk.im.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户实体
 */
public class UPUserInfo implements Parcelable {
    public String userId;
    public String name;
    public Uri portrait; //用户头像
    public int userType;
    public long updateTime; //用户信息更新时间

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.name);
        // The portrait Uri is nested with writeParcelable and read with the Uri class loader, so
        // it may be null. The int and long after it must stay in this order to match the Parcel
        // constructor.
        dest.writeParcelable(this.portrait, flags);
        dest.writeInt(this.userType);
        dest.writeLong(this.updateTime);
    }

    public UPUserInfo() {
    }

    protected UPUserInfo(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.portrait = in.readParcelable(Uri.class.getClassLoader());
        this.userType = in.readInt();
        this.updateTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPUserInfo> CREATOR = new Creator<UPUserInfo>() {
        @Override
        public UPUserInfo createFromParcel(Parcel source) {
            return new UPUserInfo(source);
        }

        @Override
        public UPUserInfo[] newArray(int size) {
            return new UPUserInfo[size];
        }
    };
}

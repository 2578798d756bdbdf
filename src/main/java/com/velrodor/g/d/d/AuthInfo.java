package com.velrodor.g.d.d;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-party sign-in result of the open SDK, sent with the auth broadcast: the platform ("wb",
 * ...), user id, open id and phone number.
 */
public class AuthInfo implements Parcelable {
    public String platform;
    public String uid;
    public String openId;
    public String phoneNum;

    public AuthInfo() {
    }

    protected AuthInfo(Parcel in) {
        platform = in.readString();
        uid = in.readString();
        openId = in.readString();
        phoneNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platform);
        dest.writeString(uid);
        dest.writeString(openId);
        dest.writeString(phoneNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel in) {
            return new AuthInfo(in);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };
}

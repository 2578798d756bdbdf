package com.velrodor.g.d.d;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-party sign-in result of the open SDK, sent with the auth broadcast (short names as its
 * callers use them): {@code a} platform ("wb", ...), {@code b} user id, {@code g} open id,
 * {@code j} phone number.
 */
public class b_2 implements Parcelable {
    public String a;
    public String b;
    public String g;
    public String j;

    public b_2() {
    }

    protected b_2(Parcel in) {
        a = in.readString();
        b = in.readString();
        g = in.readString();
        j = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
        dest.writeString(g);
        dest.writeString(j);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<b_2> CREATOR = new Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel in) {
            return new b_2(in);
        }

        @Override
        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };
}

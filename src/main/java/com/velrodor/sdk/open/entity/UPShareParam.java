/*
 * Carries the settings of one share request across an Intent by implementing Parcelable, including
 * mini-program fields and an optional icon bitmap. writeToParcel and the Parcel constructor must
 * keep the same field order and types.
 */
package com.velrodor.sdk.open.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class UPShareParam implements Parcelable {

    public int shareType;
    public String title;
    public String description;
    public String imageUrl;
    public String linkUrl;
    public byte[] thumbData;

    public String miniUserName;
    public String miniPath;
    public int miniProgramType;
    public Bitmap icon;
    public String summary;
    public String url;

    /**
     * Only the share type is required; every other field stays null or zero until the caller sets
     * it.
     */
    public UPShareParam(int shareType) {
        this.shareType = shareType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        // A null thumbData is written as a null array and comes back as null through
        // createByteArray, so an unset thumbnail survives the round trip.
        dest.writeByteArray(thumbData);
        dest.writeString(miniUserName);
        dest.writeString(miniPath);
        dest.writeInt(miniProgramType);
        dest.writeString(summary);
        dest.writeString(url);
        // icon is written last and read back with the Bitmap class loader; a null icon is written
        // as null and read back as null.
        dest.writeParcelable(icon, flags);
    }

    protected UPShareParam(Parcel in) {
        shareType = in.readInt();
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        linkUrl = in.readString();
        thumbData = in.createByteArray();
        miniUserName = in.readString();
        miniPath = in.readString();
        miniProgramType = in.readInt();
        summary = in.readString();
        url = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<UPShareParam> CREATOR = new Creator<UPShareParam>() {
        @Override
        public UPShareParam createFromParcel(Parcel in) {
            return new UPShareParam(in);
        }

        @Override
        public UPShareParam[] newArray(int size) {
            return new UPShareParam[size];
        }
    };


}

/*
 * Base for message contents that refer to media, adding a local and a remote Uri to the common
 * content fields. Both Uris are parceled right after the base fields, local first, and subclasses
 * append their own fields after these.
 */
package com.velrodor.sdk.im.entity;

import android.net.Uri;
import android.os.Parcel;

public class UPMediaMessageContent extends UPMessageContent {

    public Uri localUri;
    public Uri remoteUri;

    public UPMediaMessageContent() {
    }

    public UPMediaMessageContent(Uri localUri) {
        this.localUri = localUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable also accepts a null Uri, and readParcelable then gives null back, so
        // either Uri may be unset.
        dest.writeParcelable(this.localUri, flags);
        dest.writeParcelable(this.remoteUri, flags);
    }

    protected UPMediaMessageContent(Parcel in) {
        super(in);
        this.localUri = in.readParcelable(Uri.class.getClassLoader());
        this.remoteUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPMediaMessageContent> CREATOR = new Creator<UPMediaMessageContent>() {
        @Override
        public UPMediaMessageContent createFromParcel(Parcel source) {
            return new UPMediaMessageContent(source);
        }

        @Override
        public UPMediaMessageContent[] newArray(int size) {
            return new UPMediaMessageContent[size];
        }
    };
}

/*
 * Voice message content carrying a Uri and an int duration, parceled after the base content
 * fields.
 */
package com.velrodor.sdk.im.entity;

import android.net.Uri;
import android.os.Parcel;

/**
 * 音频消息内容
 */
public class UPVoiceMessageContent extends UPMessageContent {
    /**
     * This class extends UPMessageContent directly, not the media base, so the audio location
     * lives in voiceUri rather than in localUri or remoteUri.
     */
    public Uri voiceUri;
    public int duration;

    public UPVoiceMessageContent() {
    }

    public UPVoiceMessageContent(Uri voiceUri, int duration) {
        this.voiceUri = voiceUri;
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The Uri goes first, then the duration. The Parcel constructor reads them in this order
        // after the base fields.
        dest.writeParcelable(this.voiceUri, flags);
        dest.writeInt(this.duration);
    }

    protected UPVoiceMessageContent(Parcel in) {
        super(in);
        this.voiceUri = in.readParcelable(Uri.class.getClassLoader());
        this.duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPVoiceMessageContent> CREATOR = new Creator<UPVoiceMessageContent>() {
        @Override
        public UPVoiceMessageContent createFromParcel(Parcel source) {
            return new UPVoiceMessageContent(source);
        }

        @Override
        public UPVoiceMessageContent[] newArray(int size) {
            return new UPVoiceMessageContent[size];
        }
    };
}

/*
 * Stand-in for the RongCloud IM SDK's VoiceMessage: a recorded voice file, its length in seconds
 * and an extra string.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * This stub has no getUri(), getDuration() or getExtra(), which the SDK's VoiceMessage has, so the
 * fields are only written to the Parcel.
 */
public class VoiceMessage extends MessageContent {
    private final Uri uri;
    private final int duration;
    private String extra;

    private VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeInt(duration);
        dest.writeString(extra);
        dest.writeParcelable(getUserInfo(), flags);
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            Uri uri = in.readParcelable(Uri.class.getClassLoader());
            VoiceMessage message = new VoiceMessage(uri, in.readInt());
            message.extra = in.readString();
            message.setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
            return message;
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}

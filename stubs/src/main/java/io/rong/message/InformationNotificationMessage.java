/*
 * Stand-in for the RongCloud IM SDK's InformationNotificationMessage: a grey information line in
 * a chat. The code only tests for this type.
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * This stub has no obtain(String) and no getMessage(), both of which the SDK's class has, so only
 * the CREATOR builds one here.
 */
public class InformationNotificationMessage extends MessageContent {
    private final String message;

    private InformationNotificationMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeParcelable(getUserInfo(), flags);
    }

    public static final Creator<InformationNotificationMessage> CREATOR = new Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel in) {
            InformationNotificationMessage info = new InformationNotificationMessage(in.readString());
            info.setUserInfo((UserInfo) in.readParcelable(UserInfo.class.getClassLoader()));
            return info;
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };
}

/*
 * Stand-in for the RongCloud IM SDK's MessageContent: the base of every message type, the SDK's
 * and the app's own. A message type writes its own fields to a Parcel (and has a CREATOR), so that
 * a Message can go in an Intent.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

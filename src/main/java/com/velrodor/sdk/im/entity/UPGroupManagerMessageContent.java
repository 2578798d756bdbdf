/*
 * Holds one group-manager message record parsed from a JSON string and passes it between Android
 * components as a Parcelable. The String constructor copies each JSON key it finds into the
 * matching field. Absent keys leave strings null and the two ints 0. If the text is not valid
 * JSON, the exception is logged and every field stays at that default. The Parcel constructor and
 * writeToParcel must read and write the fourteen fields in the same order.
 */
package com.velrodor.sdk.im.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UPGroupManagerMessageContent implements Parcelable {

    public String messageId;
    public String userId;
    public String niuGroupId;
    public String content;
    public String imgs;
    public String thumbnails;
    public String createTime;
    public String updateTime;
    public int status;
    public String fromUser;
    public String toUser;
    public int type;
    public String userName;
    public String avatar;

    public UPGroupManagerMessageContent(String data) {
        try {
            JSONObject contentObject = new JSONObject(data);
            // The JSON key is "id", not "messageId". optString turns a non-string value into text,
            // so {"id": 42} gives messageId "42".
            if (contentObject.has("id")) {
                messageId = contentObject.optString("id");
            }
            if (contentObject.has("userId")) {
                userId = contentObject.optString("userId");
            }
            if (contentObject.has("niuGroupId")) {
                niuGroupId = contentObject.optString("niuGroupId");
            }
            if (contentObject.has("content")) {
                content = contentObject.optString("content");
            }
            if (contentObject.has("imgs")) {
                imgs = contentObject.optString("imgs");
            }
            if (contentObject.has("thumbnails")) {
                thumbnails = contentObject.optString("thumbnails");
            }
            if (contentObject.has("createTime")) {
                createTime = contentObject.optString("createTime");
            }
            if (contentObject.has("updateTime")) {
                updateTime = contentObject.optString("updateTime");
            }
            if (contentObject.has("status")) {
                // optInt returns 0 when the value can't be read as a number, so a present but
                // unusable status looks the same as an absent one.
                status = contentObject.optInt("status");
            }
            if (contentObject.has("fromUser")) {
                fromUser = contentObject.optString("fromUser");
            }
            if (contentObject.has("toUser")) {
                toUser = contentObject.optString("toUser");
            }
            if (contentObject.has("type")) {
                type = contentObject.optInt("type");
            }
            if (contentObject.has("userName")) {
                userName = contentObject.optString("userName");
            }
            if (contentObject.has("avatar")) {
                avatar = contentObject.optString("avatar");
            }
        } catch (JSONException e) {
            Log.e("", "JSONException" + e.getMessage());
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. That order puts status as an int after
     * updateTime and type as an int after toUser. Moving one line on either side misaligns every
     * later field.
     */
    protected UPGroupManagerMessageContent(Parcel in) {
        this.messageId = in.readString();
        this.userId = in.readString();
        this.niuGroupId = in.readString();
        this.content = in.readString();
        this.imgs = in.readString();
        this.thumbnails = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.status = in.readInt();
        this.fromUser = in.readString();
        this.toUser = in.readString();
        this.type = in.readInt();
        this.userName = in.readString();
        this.avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageId);
        dest.writeString(this.userId);
        dest.writeString(this.niuGroupId);
        dest.writeString(this.content);
        dest.writeString(this.imgs);
        dest.writeString(this.thumbnails);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.status);
        dest.writeString(this.fromUser);
        dest.writeString(this.toUser);
        dest.writeInt(this.type);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
    }

    /**
     * Lets Android rebuild an instance from a Parcel through the protected constructor, and size
     * typed arrays.
     */
    public static final Creator<UPGroupManagerMessageContent> CREATOR = new Creator<UPGroupManagerMessageContent>() {
        @Override
        public UPGroupManagerMessageContent createFromParcel(Parcel source) {
            return new UPGroupManagerMessageContent(source);
        }

        @Override
        public UPGroupManagerMessageContent[] newArray(int size) {
            return new UPGroupManagerMessageContent[size];
        }
    };
}

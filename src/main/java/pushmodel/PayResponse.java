/*
 * Holds the fields of one response and moves them through a Parcel. All fields are strings except
 * channel. The no-argument constructor leaves every field null or zero for the caller to fill.
 */
package pushmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResponse implements Parcelable {
    public String type;
    public String openId;
    public String unionId;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headImgUrl;
    /**
     * nickName and nickname are separate fields, each written and read in its own slot.
     */
    public String nickName;
    public String loginTime;
    public String avatarUrl;
    public String phone;
    public String email;
    public int channel;
    public String token;
    public String accessToken;
    public String avatar;
    public String gender;

    public PayResponse() {
    }

    /**
     * Must read the same nineteen fields in the same order and types as writeToParcel. A mismatch
     * quietly assigns later values to the wrong fields instead of failing.
     */
    protected PayResponse(Parcel in) {
        type = in.readString();
        openId = in.readString();
        unionId = in.readString();
        nickname = in.readString();
        sex = in.readString();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        headImgUrl = in.readString();
        nickName = in.readString();
        loginTime = in.readString();
        avatarUrl = in.readString();
        phone = in.readString();
        email = in.readString();
        // channel is the only int in the sequence, and reading it as a string would throw off
        // every field after it.
        channel = in.readInt();
        token = in.readString();
        accessToken = in.readString();
        avatar = in.readString();
        gender = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(openId);
        dest.writeString(unionId);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headImgUrl);
        dest.writeString(nickName);
        dest.writeString(loginTime);
        dest.writeString(avatarUrl);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeInt(channel);
        dest.writeString(token);
        dest.writeString(accessToken);
        dest.writeString(avatar);
        dest.writeString(gender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling, both for single objects and, through
     * newArray, for arrays.
     */
    public static final Creator<PayResponse> CREATOR = new Creator<PayResponse>() {
        @Override
        public PayResponse createFromParcel(Parcel in) {
            return new PayResponse(in);
        }

        @Override
        public PayResponse[] newArray(int size) {
            return new PayResponse[size];
        }
    };
}

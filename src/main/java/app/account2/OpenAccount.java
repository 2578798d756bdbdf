/*
 * Carries a third-party sign-in identity, the platform, open id and union id, across Android
 * parcels.
 */
package app.account2;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenAccount implements Parcelable {
    public String thirdPlat;
    public String openId;
    public String unionId;

    public OpenAccount() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; changing one order without the other
     * would swap values between fields.
     */
    protected OpenAccount(Parcel in) {
        thirdPlat = in.readString();
        openId = in.readString();
        unionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thirdPlat);
        dest.writeString(openId);
        dest.writeString(unionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the field Android looks up to rebuild instances from a parcel.
     */
    public static final Creator<OpenAccount> CREATOR = new Creator<OpenAccount>() {
        @Override
        public OpenAccount createFromParcel(Parcel in) {
            return new OpenAccount(in);
        }

        @Override
        public OpenAccount[] newArray(int size) {
            return new OpenAccount[size];
        }
    };
}

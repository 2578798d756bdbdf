/*
 * Stand-in for the exocr OCR SDK's EXBankCardInfo: the fields read from a bank card, under the names
 * of two SDK builds. The stand-in recognises no card, so it never makes one. The SDK hands a card
 * over as a Parcelable (the scanner casts it back), so it travels in a parcel with all its fields.
 */
package exocr.bankcard;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EXBankCardInfo implements Parcelable {
    public String strNumbers;
    public String strBankName;
    public String strCardName;
    public String strCardType;
    public String strValid;
    public Bitmap bitmap;

    // short names of the obfuscated build: g bank name, h card number, i card name
    public String g;
    public String h;
    public String i;

    public EXBankCardInfo() {
    }

    protected EXBankCardInfo(Parcel in) {
        strNumbers = in.readString();
        strBankName = in.readString();
        strCardName = in.readString();
        strCardType = in.readString();
        strValid = in.readString();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        g = in.readString();
        h = in.readString();
        i = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strNumbers);
        dest.writeString(strBankName);
        dest.writeString(strCardName);
        dest.writeString(strCardType);
        dest.writeString(strValid);
        dest.writeParcelable(bitmap, flags);
        dest.writeString(g);
        dest.writeString(h);
        dest.writeString(i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EXBankCardInfo> CREATOR = new Creator<EXBankCardInfo>() {
        @Override
        public EXBankCardInfo createFromParcel(Parcel in) {
            return new EXBankCardInfo(in);
        }

        @Override
        public EXBankCardInfo[] newArray(int size) {
            return new EXBankCardInfo[size];
        }
    };
}

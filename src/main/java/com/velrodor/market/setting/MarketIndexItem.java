/*
 * Holds one market index entry (code, numeric id, name, visibility, fixed flag and sort position)
 * so it can be passed between activities as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the six fields in the same order and with the same types, and the two booleans are
 * packed as single bytes.
 */
package com.velrodor.market.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketIndexItem implements Parcelable {

    public String code;
    public int indexId;
    public String name;
    public boolean isVisible;
    public boolean isFixed;
    public int sortOrder;

    public MarketIndexItem() {

    }

    public static final Creator<MarketIndexItem> CREATOR = new Creator<MarketIndexItem>() {
        @Override
        public MarketIndexItem createFromParcel(Parcel source) {
            return new MarketIndexItem(source);
        }

        @Override
        public MarketIndexItem[] newArray(int size) {
            return new MarketIndexItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(indexId);
        dest.writeString(name);
        // Booleans are written as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(isVisible ? (byte)1 : (byte)0);
        dest.writeByte(isFixed ? (byte)1 : (byte)0);
        dest.writeInt(sortOrder);
    }

    protected MarketIndexItem(Parcel in) {
        code = in.readString();
        indexId = in.readInt();
        name = in.readString();
        isVisible = in.readByte() != 0;
        isFixed = in.readByte() != 0;
        sortOrder = in.readInt();
    }
}

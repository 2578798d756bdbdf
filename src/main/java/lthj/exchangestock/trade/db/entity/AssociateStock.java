/*
 * Extends the exchange-stock record with a row id, a pinyin string and a priority, and carries all
 * three through an Android Parcel. The parent's fields are written and read first, then these
 * three in a fixed order, so writeToParcel and the protected constructor must stay in step.
 */
package lthj.exchangestock.trade.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import lthj.exchangestock.trade.entity.ExchStock;

public class AssociateStock extends ExchStock {
    /**
     * 主键
     */
    public int _id;
    /**
     * 拼音
     */
    public String pinyin;
    /**
     * 优先级
     */
    public int priority;

    public AssociateStock() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first; the protected constructor reads them back in the same sequence,
        // so the int, string, int order here must match it exactly.
        super.writeToParcel(dest, flags);
        dest.writeInt(this._id);
        dest.writeString(this.pinyin);
        dest.writeInt(this.priority);
    }

    protected AssociateStock(Parcel in) {
        super(in);
        this._id = in.readInt();
        this.pinyin = in.readString();
        this.priority = in.readInt();
    }

    /**
     * A parcel written by this class must be read with this creator; the parent's creator would
     * stop after the parent's fields and drop _id, pinyin and priority.
     */
    public static final Parcelable.Creator<AssociateStock> CREATOR = new Parcelable.Creator<AssociateStock>() {
        @Override
        public AssociateStock createFromParcel(Parcel source) {
            return new AssociateStock(source);
        }

        @Override
        public AssociateStock[] newArray(int size) {
            return new AssociateStock[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

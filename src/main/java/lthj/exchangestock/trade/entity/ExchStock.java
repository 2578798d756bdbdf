/*
 * Extends the basic stock with shareholder account, account type and security name, and carries
 * them through an Android Parcel after the parent's fields. initStkAcnt fills the account and type
 * from TradeResponse.getAcntByStock, looked up by stockCode and stockType, but only while stkAcnt
 * is empty. Subclasses append their own fields after these.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * 交易证券对象
 */
public class ExchStock extends Stock {
    /**
     * 股东账户
     */
    public String stkAcnt;
    /**
     * 股东账户类型
     */
    public String stkType;
    /**
     * 证券名称
     */
    public String stkName;

    /**
     * 以stockCode+stockType作为条件查找并初始化stkAcnt、stkType
     */
    public void initStkAcnt() {
        // This method does not replace an existing account. A null or empty stkAcnt triggers the
        // lookup, and a null result leaves both fields as they were.
        if (TextUtils.isEmpty(stkAcnt)) {
            TraderOther.StkAcnt account = TradeResponse.getAcntByStock(stockCode, stockType);
            if (account != null) {
                stkAcnt = account.stkAcnt;
                stkType = account.acntType;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the protected constructor: parent fields, then stkAcnt, stkType and
        // stkName.
        super.writeToParcel(dest, flags);
        dest.writeString(this.stkAcnt);
        dest.writeString(this.stkType);
        dest.writeString(this.stkName);
    }

    public ExchStock() {
    }

    protected ExchStock(Parcel in) {
        super(in);
        this.stkAcnt = in.readString();
        this.stkType = in.readString();
        this.stkName = in.readString();
    }

    /**
     * Subclasses such as AssociateStock declare their own CREATOR, so a parcel must be read with
     * the creator of the class that wrote it.
     */
    public static final Parcelable.Creator<ExchStock> CREATOR = new Parcelable.Creator<ExchStock>() {
        @Override
        public ExchStock createFromParcel(Parcel source) {
            return new ExchStock(source);
        }

        @Override
        public ExchStock[] newArray(int size) {
            return new ExchStock[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

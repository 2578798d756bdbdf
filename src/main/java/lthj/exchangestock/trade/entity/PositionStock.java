/*
 * A stock held in a position, carrying extra string figures such as market value, profit and
 * several prices on top of ExchStock. It is Parcelable: writeToParcel writes the parent's data
 * first and then the twelve extra strings, and the Parcel constructor reads them back in that same
 * order. Adding a field means adding it at the same position in both methods.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 仓位中的股票，增加市值字段
 */
public class PositionStock extends ExchStock {

    public String mktCap; // 市值
    public String profit; // 浮动盈亏
    public String hAvgPrice; //持股平均价格
    public String bAvgPrice; //持仓成本
    public String costPrice; //成本价格
    public String lastPrice; //最新价
    public String ePrice; //交易均价
    public String lastLeft; //今日剩余仓位
    public String moneyName; //币种
    public String enAmt;
    public String profRate; //盈亏幅度
    public String curAmt; //当前数量

    public static final Parcelable.Creator<PositionStock> CREATOR = new Parcelable.Creator<PositionStock>() {
        @Override
        public PositionStock createFromParcel(Parcel in) {
            return new PositionStock(in);
        }

        @Override
        public PositionStock[] newArray(int size) {
            return new PositionStock[size];
        }
    };

    public PositionStock() {
    }

    /**
     * super(in) must run first because the parent's data sits at the front of the parcel; the
     * reads below then follow writeToParcel exactly, field for field.
     */
    protected PositionStock(Parcel in) {
        super(in);
        bAvgPrice = in.readString();
        costPrice = in.readString();
        curAmt = in.readString();
        ePrice = in.readString();
        enAmt = in.readString();
        hAvgPrice = in.readString();
        lastLeft = in.readString();
        lastPrice = in.readString();
        mktCap = in.readString();
        moneyName = in.readString();
        profRate = in.readString();
        profit = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent's data before the extra strings so the Parcel constructor can read
        // them back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(bAvgPrice);
        dest.writeString(costPrice);
        dest.writeString(curAmt);
        dest.writeString(ePrice);
        dest.writeString(enAmt);
        dest.writeString(hAvgPrice);
        dest.writeString(lastLeft);
        dest.writeString(lastPrice);
        dest.writeString(mktCap);
        dest.writeString(moneyName);
        dest.writeString(profRate);
        dest.writeString(profit);
    }
}

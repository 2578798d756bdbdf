/*
 * A security identified by code and type, with an optional name, a variety string and three int
 * fields. Equality and hashing use only stockCode and stockType, so copies that differ in name or
 * numeric fields count as the same stock in sets and maps. It is Parcelable, writing all seven
 * fields in declaration order and reading them back in that order.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Stock implements Parcelable {

    public String stockName;
    public String stockCode;
    public String stockType;

    // 品种信息
    public String stockVariety;
    public int code;
    public int type;
    public int variety;

    public Stock() {
    }

    public Stock(String stockName, String stockCode, String stockType) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.stockType = stockType;
    }

    public Stock(String stockName, String stockCode, String stockType, String stockVariety) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.stockType = stockType;
        this.stockVariety = stockVariety;
    }

    /**
     * Leaves every string null, so all Stocks built this way are equal to one another under
     * equals, whatever their int values.
     */
    public Stock(int code, int type) {
        this.code = code;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // instanceof lets a subclass instance compare equal to a Stock with the same code and
        // type.
        if (o == null || !(o instanceof Stock)) return false;

        Stock stock = (Stock) o;

        // Two null codes count as equal; e.g. ("平安", "000001", "0") equals ("", "000001", "0")
        // because the name is ignored.
        if (stockCode != null ? !stockCode.equals(stock.stockCode) : stock.stockCode != null)
            return false;
        return stockType != null ? stockType.equals(stock.stockType) : stock.stockType == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null taken as 0, so equal stocks always share a
        // hash: 31 * hash(code) + hash(type).
        int result = stockCode != null ? stockCode.hashCode() : 0;
        result = 31 * result + (stockType != null ? stockType.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stockName);
        dest.writeString(this.stockCode);
        dest.writeString(this.stockType);
        dest.writeString(this.stockVariety);
        dest.writeInt(this.code);
        dest.writeInt(this.type);
        dest.writeInt(this.variety);
    }

    /**
     * Reads must mirror writeToParcel: four strings, then code, type and variety as ints.
     */
    protected Stock(Parcel in) {
        this.stockName = in.readString();
        this.stockCode = in.readString();
        this.stockType = in.readString();
        this.stockVariety = in.readString();
        this.code = in.readInt();
        this.type = in.readInt();
        this.variety = in.readInt();
    }

    public static final Parcelable.Creator<Stock> CREATOR = new Parcelable.Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel source) {
            return new Stock(source);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };
}

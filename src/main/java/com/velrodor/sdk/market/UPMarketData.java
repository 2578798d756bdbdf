/*
 * Holds a quote snapshot for one security as public mutable fields, plus three nested holder
 * classes for detail, trading-state and indicator values. The copy constructor, the Parcel
 * constructor and writeToParcel all handle the same subset of fields in the same order. Any other
 * field keeps its default after a copy or a Parcel round trip; examples are open, volume and the
 * three nested objects.
 */
package com.velrodor.sdk.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrodor.sdk.market.base.BaseMarketData;

/**
 * 行情数据
 */
public final class UPMarketData extends BaseMarketData implements Parcelable {
    /**
     * displayName and suspendFlag take Java defaults (null and 0). Every other numeric field
     * starts at zero, and industryName and sectorName start empty, so a partly filled object reads
     * as zeros rather than nulls.
     */
    public int suspendFlag;
    public String displayName;
    public int status = 0;
    public double open = 0;
    public double high = 0;
    public double low = 0;
    public double close = 0;
    public double preClose = 0;
    public double settlePrice = 0;
    public double weightedPrice = 0;
    public double vwap = 0;
    public double turnoverRate = 0;
    public long volume = 0;
    public int tradeCount = 0;
    public long amount = 0;
    public double turnover = 0;
    public long openInterest = 0;
    public double bidPrice = 0;
    public double askPrice = 0;
    public int bidLevel = 0;
    public double upperLimit = 0;
    public double lowerLimit = 0;
    public double peRatio = 0;
    public double pbRatio = 0;
    public double totalValue = 0;
    public long totalShares = 0;
    public long floatShares = 0;
    public byte tradeStatus = 0;
    public int marketType = 0;
    public int tradeStatusCode = 0;
    /**
     * These three holders stay null until a caller assigns them, and neither the copy constructor
     * nor the Parcel code touches them, so code reading them needs a null check.
     */
    public MarketDetail details = null;
    public TradeStatus basicInfo = null;
    public Indicators levelInfo = null;
    public int sequence = 0;
    public double netValue = 0;
    public double estimatedValue = 0;
    public int industryCode = 0;
    public int sectorCode = 0;
    public int tradeDate = 0;
    public int tradeTime = 0;
    public String industryName = "";
    public String sectorName = "";
    public double floatValue = 0;
    public double volumeRatio = 0;
    public double commissionRatio = 0;
    public int stockType = 0;

    public UPMarketData() {
    }

    /**
     * A shallow field-by-field copy of the same fields that writeToParcel sends. other is
     * dereferenced at once, so a null argument throws NullPointerException, and strings are shared
     * rather than duplicated.
     */
    public UPMarketData(UPMarketData other) {
        market = other.market;
        symbol = other.symbol;
        name = other.name;
        exchangeCode = other.exchangeCode;
        category = other.category;
        status = other.status;
        nowPrice = other.nowPrice;
        tradable = other.tradable;
        suspended = other.suspended;
        precision = other.precision;
        marketType = other.marketType;
        tradeStatusCode = other.tradeStatusCode;
        change = other.change;
        changePercent = other.changePercent;
        amplitude = other.amplitude;
        low = other.low;
        close = other.close;
        high = other.high;
        preClose = other.preClose;
        turnover = other.turnover;
        amount = other.amount;
        turnoverRate = other.turnoverRate;
        updateTime = other.updateTime;
    }

    /**
     * Every array field starts as null and nothing in this class allocates one. The scalar fields
     * start at zero.
     */
    public static final class MarketDetail {
        public double[] prices = null;
        public long[] volumes = null;
        public double[] amounts = null;
        public long[] counts = null;
        public int[] buyCounts = null;
        public int[] sellCounts = null;
        public double high52w = 0;
        public double low52w = 0;
        public double beta = 0;
        public double dividendYield = 0;
        public double epsValue = 0;
        public double bookValue = 0;
        public double marketCap = 0;
        public long totalCount = 0;
        public long floatCount = 0;
        public double buyAvgPrice;
        public int buyNum;
        public double[] buyPrices;
        public long buyTotalVolume;
        public long[] buyVolumes;
        public double sellAvgPrice;
        public int sellNum;
        public double[] sellPrices;
        public long sellTotalVolume;
        public long[] sellVolumes;
    }

    public static final class TradeStatus {
        public byte state = 0;
        /**
         * startDate and endDate start at -1 rather than 0, unlike the other numeric fields in
         * these holders.
         */
        public int startDate = -1;
        public int endDate = -1;
        public int dividendType = 0;
        public String remark = "";
        public String reason = "";
    }

    public static final class Indicators {
        public double ma5 = 0;
        public double ma10 = 0;
        public double ma20 = 0;
        public double ma60 = 0;
        public double ema12 = 0;
        public double ema26 = 0;
        public double macd = 0;
        public double signal = 0;
        public double histogram = 0;
        public double rsi = 0;
    }

    // ============ Parcelable implementation ============

    protected UPMarketData(Parcel in) {
        // Reads values in exactly the order writeToParcel writes them. A Parcel carries no field
        // names, so adding, removing or reordering a line here without the same change there
        // shifts every later read onto the wrong bytes.
        market = in.readInt();
        symbol = in.readString();
        name = in.readString();
        exchangeCode = in.readInt();
        category = in.readInt();
        status = in.readInt();
        nowPrice = in.readDouble();
        // Booleans travel as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true, so tradable true becomes 1 and then true again.
        tradable = in.readByte() != 0;
        suspended = in.readByte() != 0;
        precision = in.readInt();
        marketType = in.readInt();
        tradeStatusCode = in.readInt();
        change = in.readDouble();
        changePercent = in.readDouble();
        amplitude = in.readDouble();
        low = in.readDouble();
        close = in.readDouble();
        high = in.readDouble();
        preClose = in.readDouble();
        turnover = in.readDouble();
        // amount is a long and must stay paired with writeLong. Reading it with readDouble would
        // misalign every value after it.
        amount = in.readLong();
        turnoverRate = in.readDouble();
        updateTime = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value written here must match the type and position of its read in the Parcel
        // constructor. Fields outside this list are not transmitted.
        dest.writeInt(market);
        dest.writeString(symbol);
        dest.writeString(name);
        dest.writeInt(exchangeCode);
        dest.writeInt(category);
        dest.writeInt(status);
        dest.writeDouble(nowPrice);
        dest.writeByte((byte) (tradable ? 1 : 0));
        dest.writeByte((byte) (suspended ? 1 : 0));
        dest.writeInt(precision);
        dest.writeInt(marketType);
        dest.writeInt(tradeStatusCode);
        dest.writeDouble(change);
        dest.writeDouble(changePercent);
        dest.writeDouble(amplitude);
        dest.writeDouble(low);
        dest.writeDouble(close);
        dest.writeDouble(high);
        dest.writeDouble(preClose);
        dest.writeDouble(turnover);
        dest.writeLong(amount);
        dest.writeDouble(turnoverRate);
        dest.writeInt(updateTime);
    }

    /**
     * Android calls CREATOR to rebuild instances when unparcelling, for example from an Intent
     * extra. createFromParcel delegates to the Parcel constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Creator<UPMarketData> CREATOR = new Creator<UPMarketData>() {
        public UPMarketData createFromParcel(Parcel in) {
            return new UPMarketData(in);
        }

        public UPMarketData[] newArray(int size) {
            return new UPMarketData[size];
        }
    };
}

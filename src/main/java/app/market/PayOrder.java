/*
 * Holds a large set of public, mutable price, volume, status and label fields on top of StockBase,
 * plus seven nested holder types for grouped values. The copy constructor and Parcel both carry a
 * fixed subset of 35 values, mostly inherited StockBase fields plus a few declared here. Every
 * other field, including every nested object, reverts to its default after a copy or a parcel
 * round trip. The copy constructor, the Parcel constructor and writeToParcel list those values in
 * the same order. The Parcel pair must keep the same order and types, because Parcel reads values
 * back by position.
 */
package app.market;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.List;

import app.model.OptionInfo;
import app.model.StockBase;
import app.model.Track;

/**
 * There are no accessors and no validation: callers read and write fields directly. Nothing here
 * keeps related fields consistent; for example, setting market leaves marketType unchanged.
 */
public final class PayOrder extends StockBase implements Parcelable {

    public int direction = 0;
    /**
     * timestamp and lastPrice survive parcelling and copying. direction and totalCount do not, and
     * come back as 0.
     */
    public long timestamp = 0;
    public double lastPrice = 0;
    public long totalCount = 0;

    /**
     * Parcelable requires this to rebuild instances. createFromParcel delegates to the protected
     * Parcel constructor, and newArray returns an array filled with nulls.
     */
    public static final Creator<PayOrder> CREATOR = new Creator<PayOrder>() {
        @Override
        public PayOrder createFromParcel(Parcel in) {
            return new PayOrder(in);
        }

        @Override
        public PayOrder[] newArray(int size) {
            return new PayOrder[size];
        }
    };
    /**
     * bidPrice, askPrice and the fields after them up to zdMark are neither parcelled nor copied,
     * except the few listed in writeToParcel such as decimals2, priceHigh and setCode.
     */
    public double bidPrice = 0;
    public double askPrice = 0;
    public long enterTime = 0;
    public long exitTime = 0;
    public byte marketType2 = 0;
    public int decimals2 = 0;
    public int sequence2 = 0;
    public double weightedPrice2 = 0;
    /**
     * The nested holders start null and are never created here, so code reading stats, info,
     * metrics, flags, summary or quote must check for null. None of them is parcelled or copied.
     */
    public PayOrder.Stats stats = null;
    public PayOrder.Info info = null;
    public PayOrder.Metrics metrics = null;
    public PayOrder.Flags flags = null;
    public PayOrder.Summary summary = null;
    /**
     * Track also appears below as track; the two are separate references.
     */
    public Track extra = null;
    public PayOrder.Quote quote = null;
    public double minPrice = 0;
    public double maxPrice = 0;
    public double midPrice = 0;
    public double spread = 0;
    public double baseline = 0;
    /**
     * OptionInfo likewise appears twice, as detail and as optionInfo, and neither is parcelled.
     */
    public OptionInfo detail = null;
    public int pageIndex = 0;
    public int pageSize = 0;
    public int retryCount = 0;
    public int batchSize = 0;
    public int level2 = 0;
    public int gear = 0;
    /**
     * channel and sourceTag default to an empty string. String fields declared later without an
     * initializer, such as remark2, alias and displayName, default to null.
     */
    public String channel = "";
    public String sourceTag = "";
    public double rawAmount = 0;
    public double netAmount = 0;
    public double feeAmount = 0;
    public int riskLevel = 0;
    public String remark2;
    /**
     * Fields from here on have no initializer and take Java defaults: 0, 0.0, false or null.
     */
    public long createTime;
    public int orderState;
    public double priceOpen = 0;
    public double priceClose = 0;
    public double priceHigh = 0;
    public double priceLow = 0;
    public double volume = 0;
    public double turnover2 = 0;
    public double amplitude = 0;
    public double changeRate = 0;
    public double changeAmount = 0;
    public long openInterest2 = 0;
    public float height;
    public float width;
    public float weight;
    public float scale;
    public float taxRate;
    public float discountRate;
    public long updateTime2;
    public long expireTime;
    public int alarmType;
    public double lowValue;
    public double highValue;
    public double currentValue;
    public int period;
    public int tradeTabMarket;
    public String alias;
    public double amount;
    public int attribute;
    public double averagePrice;
    public double base;
    public double basePrice;
    public double baseRatio;
    public double baseVolume;
    public int blockDownCount;
    public int blockEqualCount;
    public int blockLimitUpCount;
    public int blockStockCount;
    public int blockUpCount;
    /**
     * This resolves to the nested PayOrder.BondInfo below, which is null until a caller creates
     * one.
     */
    public BondInfo bondInfo;
    public int bsFlag;
    public int cancelState;
    public double change10Day;
    public double change20Day;
    public double change5Day;
    public double changeMonth;
    public double changeSeason;
    public double changeThisYear;
    public double circulationMarketValue;
    public long currentDayRank;
    public double dayIncrease;
    public double diffVolume;
    public String displayName;
    public double estimatePrice;
    public double extraRatio;
    public int fallCount;
    public boolean flagged;
    public int flatCount;
    public boolean hasValue;
    public double headChange;
    public double headChangeRatio;
    public String headCode;
    public short headMarket;
    public String headName;
    public double headPrice;
    public double highLimit;
    public double highPrice;
    public double hintPrice;
    public double impliedVolatility;
    public double inVolume;
    public int indexType;
    public long insideVolume;
    public double intrinsicValue;
    public boolean isBeneficiary;
    public boolean isCDR;
    public boolean isGDR;
    public boolean isMarginable;
    public boolean isSpecialTreatment;
    public boolean isSuspended;
    public int kind;
    public String label;
    /**
     * SparseArray keys are ints; the map is null until a caller assigns one.
     */
    public SparseArray<String> labelMap;
    public double leadChange;
    public double leadChangeRatio;
    public String leadName;
    public double leadPrice;
    public double leverageRatio;
    public double limitRatio;
    public double lowLimit;
    public double lowPrice;
    public int tradeTabCategory;
    public double netAssetPerShare;
    public long nowVolume;
    public double openAmount;
    public double openPrice;
    public long openVolume;
    public OptionInfo optionInfo;
    public double outVolume;
    public long outsideVolume;
    public int payStatus;
    public double preClose;
    public double preSettlementPrice;
    public double premiumRatio;
    public double prevSettle;
    public double previousClose;
    public long previousDayRank;
    public int priceColor;
    public double profitGrowth3Y;
    /**
     * Null by default and never parcelled; only the inherited priceLevels goes through Parcel as
     * an int array.
     */
    public int[] quoteFlags;
    public double rate;
    public double rawRate;
    public double refPrice;
    public double referenceValue;
    public double relatedRatio;
    /**
     * Holds StockBase.StockNode elements. The list is null until assigned and is neither copied
     * nor parcelled.
     */
    public List<StockBase.StockNode> relatedStocks;
    public double revenueGrowth3Y;
    public int riseCount;
    public int setCode;
    public double settlePrice;
    public int state;
    public String statusText;
    public String stockName;
    public int subType;
    public int tag;
    public double total;
    public Track track;
    public double trackLength;
    public int tradeDate;
    public int tradeMinute;
    public int tradeTime;
    public int tradeUnit;
    public double tradeVolume;
    public int type;
    public double unitPrice;
    public int upDays;
    public double upSpeed;
    public int variety;
    public double volumeRatio;
    public int volumeUnit;
    public int warrantType;
    /**
     * Uses the same nested Flags type as the flags field but is a separate reference, also null by
     * default.
     */
    public Flags xsbFlags;
    public boolean zdMark;

    /**
     * Leaves every field at its initializer or Java default; inherited fields take whatever the
     * StockBase no-argument constructor sets.
     */
    public PayOrder() {
        super();
    }

    /**
     * Stores the one market value in both marketType and market, so PayOrder(1, code) yields
     * marketType 1 and market 1. A later change to one does not update the other.
     */
    public PayOrder(int marketType, String code) {
        super();
        this.marketType = marketType;
        this.market = marketType;
        this.code = code;
    }

    /**
     * Shallow copy of only the 35 parcelled values, and o must not be null. priceLevels shares the
     * same array, so writing an element through the copy also changes the source. Every other
     * field, nested holders included, keeps its default.
     */
    public PayOrder(PayOrder o) {
        marketType = o.marketType;
        code = o.code;
        name = o.name;
        market = o.market;
        sequence = o.sequence;
        dayCount = o.dayCount;
        minuteCount = o.minuteCount;
        unitCount = o.unitCount;
        status = o.status;
        close = o.close;
        isLimitUp = o.isLimitUp;
        isHalted = o.isHalted;
        tradeStatus = o.tradeStatus;
        decimals2 = o.decimals2;
        precision = o.precision;
        high = o.high;
        low = o.low;
        open = o.open;
        priceHigh = o.priceHigh;
        priceLow = o.priceLow;
        priceClose = o.priceClose;
        volume = o.volume;
        lastPrice = o.lastPrice;
        timestamp = o.timestamp;
        changeAmount = o.changeAmount;
        lotSize = o.lotSize;
        priceLevels = o.priceLevels;
        isSt = o.isSt;
        isNew = o.isNew;
        setCode = o.setCode;
        category = o.category;
        type = o.type;
        subType = o.subType;
        kind = o.kind;
        precise = o.precise;
    }

    /**
     * Reads back exactly the writeToParcel sequence. Adding, removing or reordering a value on one
     * side but not the other shifts every later read. Booleans come back as byte != 0, so the 1
     * written for true reads back as true.
     */
    protected PayOrder(Parcel in) {
        marketType = in.readInt();
        code = in.readString();
        name = in.readString();
        market = in.readInt();
        sequence = in.readInt();
        dayCount = in.readInt();
        minuteCount = in.readInt();
        unitCount = in.readInt();
        status = in.readInt();
        close = in.readDouble();
        isLimitUp = in.readByte() != 0;
        isHalted = in.readByte() != 0;
        tradeStatus = in.readInt();
        decimals2 = in.readInt();
        precision = in.readInt();
        high = in.readDouble();
        low = in.readDouble();
        open = in.readDouble();
        priceHigh = in.readDouble();
        priceLow = in.readDouble();
        priceClose = in.readDouble();
        volume = in.readDouble();
        lastPrice = in.readDouble();
        timestamp = in.readLong();
        changeAmount = in.readDouble();
        lotSize = in.readInt();
        // createIntArray returns null for a null array written by writeIntArray, and otherwise a
        // new array of the written length.
        priceLevels = in.createIntArray();
        isSt = in.readByte() != 0;
        isNew = in.readByte() != 0;
        setCode = in.readInt();
        category = in.readInt();
        type = in.readInt();
        subType = in.readInt();
        kind = in.readInt();
        // Read as a single byte, matching the single writeByte at the end of writeToParcel.
        precise = in.readByte();
    }

    /**
     * 0 declares that the parcel has no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(marketType);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(market);
        dest.writeInt(sequence);
        dest.writeInt(dayCount);
        dest.writeInt(minuteCount);
        dest.writeInt(unitCount);
        dest.writeInt(status);
        dest.writeDouble(close);
        // Booleans go out as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isLimitUp ? 1 : 0));
        dest.writeByte((byte) (isHalted ? 1 : 0));
        dest.writeInt(tradeStatus);
        dest.writeInt(decimals2);
        dest.writeInt(precision);
        dest.writeDouble(high);
        dest.writeDouble(low);
        dest.writeDouble(open);
        dest.writeDouble(priceHigh);
        dest.writeDouble(priceLow);
        dest.writeDouble(priceClose);
        dest.writeDouble(volume);
        dest.writeDouble(lastPrice);
        dest.writeLong(timestamp);
        dest.writeDouble(changeAmount);
        dest.writeInt(lotSize);
        dest.writeIntArray(priceLevels);
        dest.writeByte((byte) (isSt ? 1 : 0));
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeInt(setCode);
        dest.writeInt(category);
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeInt(kind);
        dest.writeByte(precise);
    }

    /**
     * Plain value holder with no behaviour. It is not Parcelable, and PayOrder's copy constructor
     * does not copy it.
     */
    public static final class Quote {

        public double price = 0;
        public long time = 0;
        public double high = 0;
        public double low = 0;
        public double open = 0;
        public short level = 0;
        public long volume = 0;
        public double amount = 0;
        public double turnover = 0;
        public double ratio = 0;
        public double weight = 0;
        public double balancePrice;
        public long balanceVolume;
        public double buyHighLimitPrice;
        public double buyLowLimitPrice;
        public short direction;
        public double highLimitPrice;
        public long imbalanceVolume;
        public double lowLimitPrice;
        public double referencePrice;
        public double sellHighLimitPrice;
        public double sellLowLimitPrice;
    }

    /**
     * Another plain holder. Its short fields hold only -32768 to 32767, so an int stored there
     * needs a narrowing cast that wraps; for example, 40000 becomes -25536.
     */
    public static final class Summary {

        public double total = 0;
        public double average = 0;
        public double ratio = 0;
        public short shortCount = 0;
        public short shortLevel = 0;
        public int rank = 0;
        public int rankStep = 0;
        public int lowCount = 0;
        public int highCount = 0;
        public int flagCount = 0;
        public double threshold = 0;
        public double lowerBound = 0;
        public double upperBound = 0;
        public short actualDays;
        public double conversionValue;
        public short days;
        public int fundFetchDay;
        public int fundUseDay;
        public int interestFrom;
        public int interestTo;
        public double premiumRate;
        public double ratePer100k;
        public double ratePer1k;
        public double referencePrice;
        public int todayBuy;
        public double yieldPerYear;
    }

    /**
     * Shared by PayOrder's flags and xsbFlags fields. Its byte members default to 0 and hold only
     * -128 to 127.
     */
    public static final class Flags {

        public byte enabled = 0;
        public byte locked = 0;
        public byte hidden = 0;
        public byte pinned = 0;
        public byte visible = 0;
        public byte active = 0;
        public byte selected = 0;
        public int code = 0;
        public byte mode = 0;
        public int cqcxStatus;
        public int diffRight;
        public int fcType;
        public short marketMakerCount;
        public int tpStatus;
        public byte type;
        public int zrStatus;
        public int zrType;
    }

    /**
     * Plain holder of doubles. Fields without an initializer default to 0.0, just like the
     * initialized ones.
     */
    public static final class Metrics {

        public double alpha = 0;
        public double beta = 0;
        public double gamma = 0;
        public double delta = 0;
        public double epsilon = 0;
        public double zeta = 0;
        public double eta = 0;
        public double theta = 0;
        public double iota = 0;
        public double kappa = 0;
        public double lambda = 0;
        public double mu = 0;
        public double nu = 0;
        public double xi = 0;
        public double omicron = 0;
        public double pi = 0;
        public double rho = 0;
        public double sigma = 0;
        public double tau = 0;
        public double upsilon = 0;
        public double phi = 0;
        public double askPrice;
        public double askVolume;
        public double bidPrice;
        public double bidVolume;
        public double highPrice;
        public double lowPrice;
        public double mainInflow;
        public double mainInflow10Min;
        public double mainInflow30Min;
        public double mainInflow3Day;
        public double mainInflow3Min;
        public double mainInflow5Day;
        public double mainInflow5Min;
        public double mainInflow60Min;
        public double mainRatio;
        public double mainRatio10Min;
        public double mainRatio30Min;
        public double mainRatio3Day;
        public double mainRatio3Min;
        public double mainRatio5Day;
        public double mainRatio5Min;
        public double mainRatio60Min;
        public double netInflow;
        public double netInflow10Day;
        public double netInflow20Day;
        public double netInflow3Day;
        public double netInflow5Day;
        public double netTotalInflow;
        public double valueA;
        public double valueB;
    }

    /**
     * Plain holder. Its String fields without an initializer start null, while label and
     * description start empty.
     */
    public static final class Info {

        public byte kind = 0;
        /**
         * 0xFFFFFFFF is an int literal equal to -1, so sourceId and targetId start at -1 rather
         * than 0.
         */
        public int sourceId = 0xFFFFFFFF;
        public int targetId = 0xFFFFFFFF;
        public int level = 0;
        public String label = "";
        public String description = "";
        public int end;
        public int matchEnd;
        public int matchRate;
        public int matchStart;
        public int matchType;
        public String name;
        public int nameType;
        public String normalizedCode;
        public String normalizedName;
        public int priority;
        public String sortKey;
        public int sortOrder;
        public int start;
        public int type;
    }

    /**
     * Array fields start null, so readers must check before indexing. Scalar fields start at 0,
     * and valid and blockTrade start false.
     */
    public static final class Stats {

        public double[] samples = null;
        public long[] timestamps = null;
        public double[] values = null;
        public long[] ticks = null;
        public int[] counts = null;
        public int[] indexes = null;
        public double mean = 0;
        public double variance = 0;
        public double min = 0;
        public double max = 0;
        public double median = 0;
        public double p25 = 0;
        public double p75 = 0;
        public long startTime = 0;
        public long endTime = 0;
        public double ratio = 0;
        public long total = 0;
        public int rows = 0;
        public int cols = 0;
        public double sumA = 0;
        public double sumB = 0;
        public double sumC = 0;
        public double sumD = 0;
        public double sumE = 0;
        public double sumF = 0;
        public double sumG = 0;
        public double sumH = 0;
        public long seqA = 0;
        public long seqB = 0;
        public double scaleA = 0;
        public double scaleB = 0;
        public double scaleC = 0;
        public double scaleD = 0;
        public double scaleE = 0;
        public double scaleF = 0;
        public double scaleG = 0;
        public byte flagByte = 0;
        public double weightSum = 0;
        public boolean valid = false;
        public double scoreA = 0;
        public double scoreB = 0;
        public int actBSFlag;
        public double amount;
        public double atpAmount;
        public long atpVolume;
        public double avgPrice;
        public boolean blockTrade;
        public double buyAverage;
        public double buyCount;
        public int[] buyCounts;
        public double buyPrice;
        public long buyPriceCount;
        public double[] buyPrices;
        public long buyVolume;
        public long[] buyVolumes;
        public double change10Day;
        public double change20Day;
        public double change5Day;
        public double changeMonth;
        public double changeSeason;
        public double changeThisYear;
        public double changeYear;
        public double cost;
        public double dayValue;
        public long duration;
        public int gzhgAvgBP;
        public int gzhgBP;
        public double high52Week;
        public double historyHigh;
        public double historyLow;
        public double iopv;
        public double lastChange;
        public double low52Week;
        public double matchPrice;
        public long matchVolume;
        public double monthValue;
        public long noMatchVolume;
        public double orderRatio;
        /**
         * A single double here, unlike the inherited int array of the same name that PayOrder
         * parcels.
         */
        public double priceLevels;
        public double profit;
        public double profitRate;
        public long quantity;
        public double refBeginPrice;
        public double refEndPrice;
        public double returnRate10Day;
        public double sellAverage;
        public double sellCount;
        public int[] sellCounts;
        public double sellPrice;
        public long sellPriceCount;
        public double[] sellPrices;
        public long sellVolume;
        public long[] sellVolumes;
        public double totalChange;
        public long totalVolume;
        public double unitValue;
        public long volume;
        public double volumeDiff;
        public double weekValue;
        public double yearValue;
    }

    /**
     * Wraps a single double that defaults to 0.0.
     */
    public static final class BondInfo {
        public double value;
    }
}

package app.market;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.OptionInfo;
import app.model.StockBase;
import app.model.Track;

public final class PayOrder extends StockBase implements Parcelable {

    public int direction = 0;
    public long timestamp = 0;
    public double lastPrice = 0;
    public long totalCount = 0;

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
    public double bidPrice = 0;
    public double askPrice = 0;
    public long enterTime = 0;
    public long exitTime = 0;
    public byte marketType2 = 0;
    public int decimals2 = 0;
    public int precision = 0;
    public int sequence2 = 0;
    public double weightedPrice2 = 0;
    public PayOrder.Stats stats = null;
    public PayOrder.Info info = null;
    public PayOrder.Metrics metrics = null;
    public PayOrder.Flags flags = null;
    public PayOrder.Summary summary = null;
    public Track extra = null;
    public PayOrder.Quote quote = null;
    public double minPrice = 0;
    public double maxPrice = 0;
    public double midPrice = 0;
    public double spread = 0;
    public double baseline = 0;
    public OptionInfo detail = null;
    public int pageIndex = 0;
    public int pageSize = 0;
    public int retryCount = 0;
    public int batchSize = 0;
    public int level2 = 0;
    public int gear = 0;
    public String channel = "";
    public String sourceTag = "";
    public double rawAmount = 0;
    public double netAmount = 0;
    public double feeAmount = 0;
    public int riskLevel = 0;
    public String remark2;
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

    public PayOrder() {
        super();
    }

    public PayOrder(int marketType, String code) {
        super();
        this.marketType = marketType;
        this.code = code;
    }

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
    }

    protected PayOrder(Parcel in) {
        marketType = in.readInt();
        code = in.readString();
        name = in.readString();
        market = in.readString();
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
        priceLevels = in.createIntArray();
        isSt = in.readByte() != 0;
        isNew = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(marketType);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(market);
        dest.writeInt(sequence);
        dest.writeInt(dayCount);
        dest.writeInt(minuteCount);
        dest.writeInt(unitCount);
        dest.writeInt(status);
        dest.writeDouble(close);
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
    }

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
    }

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
    }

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
    }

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
    }

    public static final class Info {

        public byte kind = 0;
        public int sourceId = 0xFFFFFFFF;
        public int targetId = 0xFFFFFFFF;
        public int level = 0;
        public String label = "";
        public String description = "";
    }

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
    }
}

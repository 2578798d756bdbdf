/*
 * Plain mutable container for one market data set: a version number and nine lists, each holding
 * one of the nested record types below. Nothing is validated or copied, and the lists stay null
 * until something fills them, so readers must check for null. The nested types hold only public
 * fields and have no behavior.
 */
package app.market.data;

import java.util.List;

public final class StockDataSet {
    public int version = 0;
    public List<Snapshot> quotes = null;
    public List<Snapshot> depths = null;
    public List<Summary> summaries = null;
    public List<Range> ranges = null;
    /**
     * Despite the field name, trades holds Depth records, and tickRanges below holds OrderBook
     * records.
     */
    public List<Depth> trades = null;
    public List<Bar> bars = null;
    public List<OrderBook> tickRanges = null;
    public List<Candle> candles = null;
    public List<Tick> ticks = null;

    /**
     * Snapshot stores prices, volumes and counts as int, unlike Range and Candle, which use
     * double.
     */
    public static final class Snapshot {
        public short kind = 0;
        public int open = 0;
        public int close = 0;
        public int high = 0;
        public int low = 0;
        public int preClose = 0;
        public int volume = 0;
        public int amount = 0;
        public int upCount = 0;
        public int downCount = 0;
        public int bidPrice1 = 0;
        public int bidVolume1 = 0;
        public int askPrice1 = 0;
        public int askVolume1 = 0;
        public int bidPrice2 = 0;
        public int bidVolume2 = 0;
        public int askPrice2 = 0;
        public int askVolume2 = 0;
        public int bidPrice3 = 0;
        public int bidVolume3 = 0;
        public int askPrice3 = 0;
        public int askVolume3 = 0;
        public int tradeCount = 0;
        public int turnoverRate = 0;
        public int totalShares = 0;
        /**
         * The fall and rise counters below have no initializer, but Java gives int fields a
         * default of zero, the same as the explicit ones above.
         */
        public int fall0Count;
        public int fall1Count;
        public int fall2Count;
        public int fall3Count;
        public int fall4Count;
        public int fall5Count;
        public int fall6Count;
        public int fall7Count;
        public int fall8Count;
        public int fall9Count;
        public int fallCount;
        public int limitDownCount;
        public int limitUpCount;
        public int rise0Count;
        public int rise1Count;
        public int rise2Count;
        public int rise3Count;
        public int rise4Count;
        public int rise5Count;
        public int rise6Count;
        public int rise7Count;
        public int rise8Count;
        public int rise9Count;
        public int riseCount;
    }

    public static final class Summary {
        public short kind = 0;
        public int count = 0;
        public int total = 0;
        public double rate = 0.0;
        public double weight = 0.0;
    }

    public static final class Range {
        public short kind = 0;
        public double open = 0.0;
        public double close = 0.0;
        public double upper = 0.0;
        public double lower = 0.0;
    }

    public static final class Depth {
        public short kind = 0;
        public int low = 0;
        public int high = 0;
        public double ratio = 0.0;
    }

    public static final class Bar {
        public short kind = 0;
        public double amount = 0.0;
    }

    /**
     * OrderBook's short field is named flag, while Snapshot, Summary, Range, Depth, Bar and Quote
     * name theirs kind.
     */
    public static final class OrderBook {
        public short flag = 0;
        public int bidCount = 0;
        public int askCount = 0;
        public int bidVolume = 0;
        public int askVolume = 0;
    }

    /**
     * Candle is the only nested type with an object field, so label stays null unless it is set,
     * while its numbers default to zero.
     */
    public static final class Candle {
        public String label;
        public int period = 0;
        public double open = 0.0;
        public double high = 0.0;
        public double low = 0.0;
        public double close = 0.0;
        public double average = 0.0;
        public double change = 0.0;
        public double changeRate = 0.0;
        public double turnover = 0.0;
    }

    public static final class Tick {
        public int sequence = 0;
        public double price = 0.0;
        public double volume = 0.0;
    }

    /**
     * Quote fields lack initializers but still default to zero and 0.0.
     */
    public static final class Quote {
        public short kind;
        public double amount;
    }
}

/*
 * Abstract base that holds a stock's quote, trading and financial data as public fields, with no
 * behaviour of its own. Subclasses and callers read and write these fields directly. Many
 * look-alike fields are separate: price and nowPrice, close and closePrice, prevClose,
 * preClosePrice and prePrice, and upperLimit and limitUpPrice. Nothing here keeps them in step, so
 * setting one leaves the others unchanged. Fields with no initializer start at Java's zero, false
 * or null.
 */
package app.model;

import android.util.SparseArray;

import java.util.List;
import model.Stats;

/**
 * 股票基础信息类
 *
 */
public abstract class StockBase {

    public int marketType = 0;
    public String code = "";
    public String name = "";
    /**
     * decimals, precision and the byte field precise are three separate fields; precise can only
     * hold -128 to 127.
     */
    public int decimals = 0;
    public int market = 0;
    public int status = 0;

    public double high = 0;
    public double low = 0;
    public double open = 0;
    public double close = 0;
    public int tradeStatus = 0;
    public int lotSize = 0;
    /**
     * priceLevels and prices are distinct int arrays, both null until assigned.
     */
    public int[] priceLevels = null;
    public int sequence = 0;
    public int minuteCount = 0;
    public int dayCount = 0;
    public double turnover = 0;
    public boolean hasMinuteData;
    public boolean hasDayData;

    public int count = 0;
    public double bid = 0;
    public double ask = 0;
    public double averageCost = 0;
    public double turnoverRate = 0;
    public double peRatio = 0;
    public double pbRatio = 0;
    public double marketValue = 0;
    public double floatValue = 0;
    public boolean isLimitUp = false;
    public boolean isLimitDown = false;

    public boolean isHalted = false;

    /**
     * details holds StockTag entries while tags holds StockNode entries; both start null.
     */
    public List<StockTag> details = null;
    /**
     * SparseArray maps int keys to strings without boxing the keys; it stays null until assigned.
     */
    public SparseArray<String> labels = null;

    public boolean isFavorite = false;
    public int rank = 0;
    public boolean isIndex = false;
    public boolean isEtf = false;
    public boolean isSt = false;
    public boolean isNew = false;
    public int level = 0;
    public double prePrice = 0;
    public double upperLimit = 0;
    public double lowerLimit = 0;
    public double openInterest = 0;
    public double settle = 0;
    public int unitCount = 0;
    public double weightedPrice;
    public double amplitude;
    public double prevClose;
    public boolean enabled = false;
    public boolean visible = false;
    /**
     * The only boolean in this class that starts true; every other flag starts false.
     */
    public boolean selected = true;
    public List<StockNode> tags = null;
    public double ratio = 0;
    public String remark = "";
    public String subtitle = "";
    public boolean dirty = false;
    public long updateTime = 0;
    public String source = "";

    public double totalValue = 0;
    public double totalAmount = 0;
    public double netValue = 0;
    public double averageValue = 0;
    public boolean isMarginTrading = false;
    public boolean isShortSelling = false;
    public boolean isConnectStock = false;
    public double marginBalance = 0;
    public double shortBalance = 0;
    public boolean isRegistration = false;
    public boolean isProfitable = false;
    public boolean hasVotingRights = false;
    public double avgHolding;
    public double bShares;
    public double capitalReservePerShare;
    public double cashFlowPerShare;
    public int category;
    public double change;
    public double changeRatio;
    public double changeValue;
    public double closePrice;
    public String conceptName;
    public double debtRatio;
    public int delistFlag;
    public double dividendPerShare;
    public double dividendYield;
    public double eps;
    public double faceValue;
    public int firstPrice;
    public double floatMarketValue;
    public double floatShares;
    public double grossMargin;
    public double hShares;
    public String industryName;
    public int ipoDate;
    public boolean isLGT;
    public double issuePrice;
    public double legalPersonShares;
    public double limitDownPrice;
    public double limitUpPrice;
    public int listingDate;
    public int marginFlag;
    public int marketId;
    public double netMargin;
    public double netProfit;
    public double nowPrice;
    public double openPrice;
    public double openRatio;
    public double peStatic;
    public double peTtm;
    public double preClosePrice;
    public byte precise;
    public int precision = 0;
    public double price;
    public int[] prices;
    public double profitGrowth;
    public double referencePrice;
    public String regionName;
    public int registrationFlag;
    public double restrictedShares;
    public double revenue;
    public double revenueGrowth;
    public double roe;
    public int secType;
    public int shareholderCount;
    public int shortFlag;
    public int showType;
    public double stateShares;
    public String stockCode;
    public int stockConnectFlag;
    public int subCategory;
    public int suspendFlag;
    public int timeType;
    public double totalAssets;
    public double totalLiabilities;
    public double totalMarketValue;
    public double totalShares;
    public int tradingStatus;
    public double undistributedProfitPerShare;
    public int vipFlag;

    /**
     * detail and yyInfo are separate StockDetail references, as are extra and fxInfo for
     * ExtraInfo, and marker and kzzInfo for Stats. All six start null.
     */
    public static final class StockNode {
        public int id = 0;
        public String title = "";
        public String url = "";
        public int type = 0;
        public int flags = 0;
        public StockDetail detail = null;
        public ExtraInfo extra = null;
        public Stats marker = null;

        /**
         * depth, mainType and market are shorts, unlike the int category and subCategory beside
         * them.
         */
        public short depth;
        public int index;
        public int category;
        public String code;
        public ExtraInfo fxInfo;
        public Stats kzzInfo;
        public short mainType;
        public short market;
        public String name;
        public int subCategory;
        public StockDetail yyInfo;
        /** The tag text shown beside the tag name in the watch-list. */
        public String value;
    }

    /**
     * 股票标签
     */
    public static final class StockTag {
        /**
         * Shares id, name, value, order and code with DepthData.DepthLevel, but has type where
         * DepthLevel has direction, and an int market where DepthLevel uses a short.
         */
        public int id = 0;
        public String name = "";
        public String value = "";
        public int order = 0;
        public String code;
        public int market;
        public int type;
    }
}

/*
 * Holds one security's quote and profile values as public mutable fields with no methods. Every
 * reader and writer works on the fields directly, and nothing here validates, converts or keeps
 * any two fields consistent.
 */
package app.quote.state;

import java.util.List;

import app.model.StockBase;

public final class QuoteState {
    /**
     * Strings in this first group start as empty strings. Later String fields such as conceptName,
     * nameEx, industryName and regionName start as null, so a reader must know which kind it holds
     * before calling methods on it.
     */
    public int type = 0;
    public String code = "";
    public String name = "";
    public int market = 0;

    public int status = 0;
    public int level = 0;

    /**
     * Doubles with and without an initializer both start at 0.0, so a zero here cannot tell an
     * unset value from a real zero.
     */
    public double bidPrice = 0.0;
    public double bidVolume = 0.0;
    public double askPrice = 0.0;
    public double askVolume = 0.0;

    public double openPrice = 0.0;
    public double highPrice = 0.0;
    public double lowPrice = 0.0;
    public double maxPrice;
    public double minPrice;

    public double changeRate;
    public double amount = 0.0; // 成交额
    public double volume = 0.0; // 成交量
    public double totalTurnover;
    public double sellVolume;

    public boolean flagA = false;
    public boolean flagB = false;
    public boolean flagC = false;

    public boolean visible;
    public boolean available;

    /**
     * levels, items, prices, tags and relationStocks all start null rather than empty, so loops
     * over them need a null check first.
     */
    public int[] levels = null;

    public int count = 0;
    public int tradeCount = 0;
    public int sequence = 0;
    public double ratio = 0.0;
    public double turnRate = 0.0;

    /**
     * active is the only field that starts true; every other boolean, initialized or not, starts
     * false.
     */
    public boolean active = true;
    public boolean ready = false;

    public int index = 0;
    public int rank = 0;

    public boolean locked = false;
    public boolean hidden = false;
    public boolean pinned = false;

    public boolean selected = false;

    /**
     * limitUp and limitDown are separate from limitUpPrice and limitDownPrice further down.
     * Nothing in this class copies one pair to the other, so filling one pair leaves the other at
     * 0.0.
     */
    public double limitUp = 0.0;
    public double limitDown = 0.0;
    /**
     * Assigning a list stores the caller's reference, so later changes to that list show through
     * this field.
     */
    public List<StockBase.StockNode> items = null;

    public boolean saved = false;
    public boolean dirty = false;
    public boolean isNew = false;

    public double extraA = 0.0;
    public double extraB = 0.0;
    public double extraC = 0.0;

    public String title = "";
    public String subtitle = "";

    /**
     * updateTime starts at 0L, and this class fixes no unit for it.
     */
    public long updateTime = 0L;
    public String memo = "";

    public boolean marked = false;

    public double prevClose = 0.0;

    public boolean pinnedTop = false;

    public boolean stopped = false;

    public boolean expanded = false;
    /**
     * From here on no field has an initializer, so each takes the Java default: 0 or 0.0 for
     * numbers, false for booleans, and null for strings, arrays and lists.
     */
    public double assetRatio;
    public double avgHolding;
    public double bShares;
    public double bookValuePerShare;
    public double capitalReservePerShare;
    public boolean cas;
    public double cashFlowPerShare;
    public int category;
    public boolean cdr;
    public double circulationShares;
    public int coinType;
    public String conceptName;
    public double debtRatio;
    public boolean deficit;
    public int delistFlag;
    public boolean diffRight;
    public double dividendLfy;
    public double dividendPerShare;
    public double dividendRateLfy;
    public double dividendRateTtm;
    public double dividendTtm;
    public double dividendYield;
    public double dtsy;
    /**
     * endDate, ipoDate and listingDate are plain ints, and nothing here fixes how a date is packed
     * into them.
     */
    public int endDate;
    public double eps;
    public double epsStatic;
    public double epsTtm;
    public double faceValue;
    public boolean flag;
    public double floatShares;
    public boolean gdr;
    public double grossMargin;
    public double hShares;
    public String industryBlockCode;
    public String industryBlockName;
    public String industryName;
    public int ipoDate;
    public boolean ipoFlag;
    public boolean ipoPrime;
    public boolean isTarget;
    public double issuePrice;
    public double issueShares;
    public double legalPersonShares;
    public double limitDownPrice;
    public double limitRatio;
    public double limitUpPrice;
    public int listingDate;
    public int lotSize;
    public boolean lxbd;
    public int marginFlag;
    public boolean marginTrading;
    public double mgsy;
    public double mgsyBase;
    public double mgsyTtm;
    public String nameEx;
    public double netMargin;
    public double netProfit;
    public double netValue;
    public double openHighLimitPrice;
    public double openLowLimitPrice;
    public double pbRatio;
    public double peStatic;
    public double peTtm;
    public boolean pos;
    /**
     * precise is a byte, so a stored value must fit between -128 and 127; casting a wider int
     * keeps only its low eight bits.
     */
    public byte precise;
    public int[] prices;
    public boolean proControl;
    public double profitGrowth;
    public double profitGrowth3Y;
    public String regionName;
    public int registrationFlag;
    public String relationBlockId;
    public List<StockBase.StockNode> relationStocks;
    public double restrictedShares;
    public double revenue;
    public double revenueGrowth;
    public double revenueGrowth3Y;
    public double roe;
    public int secType;
    public boolean securitiesLending;
    public int shareholderCount;
    public int shortFlag;
    public double stateShares;
    public int stockConnectFlag;
    public int subCategory;
    public int suspendFlag;
    public boolean switchOn;
    public int[] tags;
    public boolean targetFlag;
    public int timeType;
    public double totalAssets;
    public double totalLiabilities;
    public double totalShares;
    public int tradingStatus;
    public boolean tszlsr;
    public double undistributedProfitPerShare;
    public int unit;
    public boolean vcm;
    public int vipFlag;
}

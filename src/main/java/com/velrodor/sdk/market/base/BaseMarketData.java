package com.velrodor.sdk.market.base;

/**
 * The fields every market-data item of the SDK shares: the stock (set code, code, name), its
 * quote (price, change, ratio, range) and, for blocks, the leading stock and the rise/fall counts.
 */
public class BaseMarketData {
    // identity
    public int setCode;
    public String code;
    public String name;
    public int market;
    public String symbol;
    public int exchangeCode;
    public int category;
    public int type;
    public int precise = 2;
    public int precision = 2;
    public boolean tradable;
    public boolean suspended;
    public int updateTime;

    // quote
    public double nowPrice;
    public double price;
    public double preClosePrice;
    public double referencePrice;
    public double highPrice;
    public double lowPrice;
    public double change;
    public double changeValue;
    public double changeRatio;
    public double changePercent;
    public double amplitude;
    public double highValue;
    public double lowValue;
    public double priceValue;
    public double rateValue;
    public double netInflow;

    // block: its leading stock and rise/equal/fall counts
    public String leadName;
    public double leadNowPrice;
    public double leadChangeValue;
    public double leadChangeRatio;
    public int riseCount;
    public int equalCount;
    public int fallCount;
}

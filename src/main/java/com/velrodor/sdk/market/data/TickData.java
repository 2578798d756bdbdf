package com.velrodor.sdk.market.data;

/**
 * One tick of a stock's trade-by-trade list: time, price, volume, buy/sell side flag and the
 * number of trades.
 */
public class TickData {
    public long time;
    public double price;
    public long volume;
    public int inOutFlag;
    public int tradeNum;
}

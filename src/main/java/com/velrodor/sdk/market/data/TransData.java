package com.velrodor.sdk.market.data;

/**
 * One record of a stock's order-by-order list: time, price, volume and its kind.
 */
public class TransData {
    public long time;
    public double price;
    public long volume;
    public int type;
}

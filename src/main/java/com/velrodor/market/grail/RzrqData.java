package com.velrodor.market.grail;

/**
 * 融资融券: one day of margin data of a stock, as the quote chart draws it.
 */
public class RzrqData {
    /** date as yyyyMMdd */
    public int date;
    /** financing balance */
    public double financeBalance;
    /** securities lending balance */
    public double lendBalance;
}

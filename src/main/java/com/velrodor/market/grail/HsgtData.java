package com.velrodor.market.grail;

/**
 * 沪深港通: one day of north/south-bound money of a stock, as the quote chart draws it.
 */
public class HsgtData {
    /** date as yyyyMMdd */
    public int date;
    /** net inflow of the day */
    public double netInflow;
    /** shares held at the close */
    public double holdVolume;
}

package com.velrodor.sdk.market.data;

/**
 * A stock of the fund-flow rank list: quote and the day's main, super-large, large and small
 * order net inflow (amount and ratio).
 */
public class MoneyRankData {
    public String code;
    public String name;
    public double price;
    public double change;
    public double changeRatio;
    public int tag;
    public Flow mainFlow;
    public Flow superLargeFlow;
    public Flow largeFlow;
    public Flow smallFlow;

    public static class Flow {
        public double netInflow;
        public double netRatio;
    }
}

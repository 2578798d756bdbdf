/*
 * A rank row: stock identity and quote, plus six flow entries named by number, each holding an
 * amount and a ratio.
 */
package com.velrodor.sdk.market.entity;

public class MoneyRankItem {
    public int setCode;
    public String code;
    public double price;
    public double change;
    public double changeRatio;
    public FlowItem flow5;
    public FlowItem flow6;
    public FlowItem flow1;
    public FlowItem flow2;
    public FlowItem flow3;
    public FlowItem flow4;
    public String name;

    public static class FlowItem {
        public double amount;
        public double ratio;
    }
}

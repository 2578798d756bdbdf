package com.velrodor.sdk.market.model;

/**
 * One day of minute trend: date as yyyyMMdd and the minute points in time order.
 */
public class MinuteData {
    public int date;
    public Item[] items;

    public static class Item {
        public double price;
        public double avgPrice;
    }
}

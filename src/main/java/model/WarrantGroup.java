/*
 * One underlying's group of contracts. Each item pairs a call and a put order at one exercise
 * price.
 */
package model;

import app.market.PayOrder;

import java.util.List;

public class WarrantGroup {
    public String contractType;
    public int daysLeft;
    public int underlyingMarket;
    public String underlyingCode;
    public int endDate;
    public List<WarrantItem> items;

    public static class WarrantItem {
        public double exercisePrice;
        public PayOrder call;
        public PayOrder put;
    }
}

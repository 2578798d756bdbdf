package com.velrodor.sdk.market.model;

/**
 * A recommended stock of the watch-list recommendation view: its name and the related item
 * (e.g. the theme it is recommended for) whose name shows under it.
 */
public class StockItem {
    public String name;
    public Extra extra;

    public static class Extra {
        public String name;
    }
}

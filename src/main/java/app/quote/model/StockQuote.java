/*
 * Plain quote record for one instrument: its identity, timestamp, open and close prices, change
 * figures and two price-level arrays.
 */
package app.quote.model;

public class StockQuote {

    public String code;
    public int market;
    public String name;
    public String industry;
    public String board;
    public long timestamp;
    public double open = 0;
    public double close = 0;

    public PriceLevel[] levels;
    public double change;
    public double changeRatio;
    public int setCode;
    public PriceLevel[] stocks;

}

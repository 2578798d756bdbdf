/*
 * Holds one trade: price is a double, amount and fee are longs, and side is a single byte.
 */
package app.model;

public final class TradeRecord {
    public int type = 0;
    public long time = 0;
    public double price = 0;
    public long volume = 0;
    public byte side = 0;
    public long amount = 0;
    public long fee = 0;
    public long buyNo;
    public long sellNo;
    public long tradeNo;
}

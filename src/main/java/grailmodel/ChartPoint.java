/*
 * Holds one chart sample: a trade date, its text, the buy balance and the closing price.
 */
package grailmodel;

public class ChartPoint {
    public int tradeDate;
    public String dateText;
    public double buyBalance;
    public double closePrice;
}

/*
 * Holds one list row: a named value with its change, times, summed price and ratio.
 */
package grailmodel;

public class JjzlItem {
    public double change;
    public String name;
    public long time;
    public double value;
    public long listTime;
    public double sumPrice;
    public String sumPriceText;
    public double ringRatio;
}

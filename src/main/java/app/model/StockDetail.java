/*
 * Flat holder with no initializers, so strings start null and numbers at zero. underlyingCode and
 * underlyingPrice sit beside its own code and price.
 */
package app.model;

public class StockDetail {
    public int id;
    public String name;
    public String code;
    public int market;
    public double price;
    public int lot;
    public double change;
    public int rank;
    public int status;
    public int level;
    public int flags;
    public double ratio;
    public int endDate;
    public double premiumRate;
    public int startDate;
    public short type;
    public String underlyingCode;
    public double underlyingPrice;
    public double volume;
}

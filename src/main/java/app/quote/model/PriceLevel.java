/*
 * Plain price-level record with price, volume, change figures and the instrument's code, market
 * and name.
 */
package app.quote.model;

public class PriceLevel {

    public String label;
    public double price;
    public String source;
    public int count;
    public double volume;
    public double change;
    public double changeRatio;
    public String code;
    public int market;
    public String name;

}

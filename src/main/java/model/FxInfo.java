/*
 * Plain data holder of public fields with no behaviour; its dates are held as doubles.
 */
package model;

public class FxInfo {
    public String code;
    public double price;
    public double upperPrice;
    public int firstCount;
    public double amount;
    public double endDate;
    public int secondCount;
    public int marketType;
    public String title;
    public String subtitle;
    public double lowerPrice;
    public double startDate;
}

/*
 * Plain data holder of a price and two int dates.
 */
package model;

public class Stats {
    public double price;
    public int startDate;
    public int endDate;
}

/*
 * Holds an index with open, high, low and close values, all starting at zero.
 */
package app.model;

public class TickData {
    public int index;
    public double open = 0;
    public double high = 0;
    public double low = 0;
    public double close = 0;
}

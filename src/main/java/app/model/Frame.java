/*
 * Record of public fields plus an array of nested Sample records, null until set.
 */
package app.model;

public class Frame {
    public long time;
    public double price;
    public long volume;
    public long orderCount;
    public boolean buySell;
    public Sample[] samples;

    public static class Sample {
        public long volume;
        public int status;
    }
}

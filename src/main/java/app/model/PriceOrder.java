/*
 * Buy and sell arrays of OrderLevel records; both null until assigned.
 */
package app.model;

public class PriceOrder {
    public OrderLevel[] buyLevels;
    public OrderLevel[] sellLevels;

    public static class OrderLevel {
        public double price;
        public long volume;
        public long changeVolume;
    }
}

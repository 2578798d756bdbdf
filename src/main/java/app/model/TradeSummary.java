/*
 * Holds buy and sell Level arrays plus four single levels; the arrays, latest and previous start
 * null.
 */
package app.model;

public final class TradeSummary {
    public Level[] buyLevels = null;
    public Level[] sellLevels = null;
    public Level latest = null;
    public Level previous = null;
    public Level resistance;
    public Level support;

    /**
     * price is a double while volume and count are longs.
     */
    public static final class Level {
        public double price = 0;
        public long volume = 0;
        public long count = 0;
    }
}

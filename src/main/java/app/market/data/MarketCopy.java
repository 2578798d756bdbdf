/*
 * Plain data holder with one nested record of public fields; item stays null until a caller sets
 * it.
 */
package app.market.data;

public class MarketCopy {
    public MarketCopyItem item;

    public static class MarketCopyItem {
        public int date;
        public double marketHot;
        public String level;
        public String trend;
        public String fund;
        public String makeMoney;
        public String shortTerm;
        public String positionRate;
    }
}

/*
 * Holds a date, a close price, five ChipData and two ChipSimple records, and six more doubles.
 * Both nested record kinds carry a list of price and volume pairs.
 */
package app.model;

import java.util.List;

public class ChipInfo {
    public int date;
    public double closePrice;
    public ChipData allData;
    public ChipData mainData;
    public ChipSimple gainData;
    public ChipSimple lossData;
    public double beginRegion90;
    public double endRegion90;
    public double beginRegion70;
    public double endRegion70;
    public double concentration90;
    public double concentration70;
    /**
     * Separate from allData and mainData though of the same type; nothing here keeps them in step.
     */
    public ChipData all;
    public ChipData main;
    public ChipData distribution;

    public static class ChipData {
        public double avgCost;
        public double concentrationRatio;
        public double earningRatio;
        public double supportPrice;
        public double pressurePrice;
        public List<ChipPrice> prices;
        public double profitRatio;
    }

    public static class ChipSimple {
        public List<ChipPrice> prices;
    }

    public static class ChipPrice {
        public double price;
        public double volume;
    }
}

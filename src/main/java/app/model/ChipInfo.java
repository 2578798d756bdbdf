package app.model;

import java.util.List;

public class ChipInfo {
    public int date;
    public double closePrice;
    public ChipData allData;
    public ChipData mainData;
    public ChipSimple gainData;
    public ChipSimple lossData;
    public float beginRegion90;
    public float endRegion90;
    public float beginRegion70;
    public float endRegion70;
    public float concentration90;
    public float concentration70;
    public ChipData all;
    public ChipData main;
    public app.model.ChipInfo.ChipData distribution;

    public static class ChipData {
        public double avgCost;
        public double concentrationRatio;
        public double earningRatio;
        public float supportPrice;
        public float pressurePrice;
        public List<ChipPrice> prices;
        public double profitRatio;
    }

    public static class ChipSimple {
        public List<ChipPrice> prices;
    }

    public static class ChipPrice {
        public float price;
        public double volume;
    }
}

/*
 * Extends StockBase with twenty-one FundFlowMoney references, two doubles and an int tag, and no
 * logic. Each reference is independent and null until assigned, so a reader must null-check the
 * one it uses even when others are filled.
 */
package app.model;

public class FundFlowData extends StockBase {
    public FundFlowMoney dayTrend;
    public FundFlowMoney day3Trend;
    public FundFlowMoney day5Trend;
    public FundFlowMoney day10Trend;
    public FundFlowMoney min3Trend;
    public FundFlowMoney min5Trend;
    public FundFlowMoney min10Trend;
    public FundFlowMoney min30Trend;
    public FundFlowMoney min60Trend;
    /**
     * Independent of changeRate below; nothing here keeps the two in step.
     */
    public double changePercent;
    public FundFlowMoney mainNet;
    public FundFlowMoney largeNet;
    public FundFlowMoney superLargeNet;
    public FundFlowMoney retailNet;
    public FundFlowMoney extraNet1;
    public FundFlowMoney extraNet2;
    public FundFlowMoney extraNet3;
    public FundFlowMoney extraNet4;
    public int tag;
    public FundFlowMoney mainFlow;
    public double changeRate;
    public FundFlowMoney superFlow;
    public FundFlowMoney largeFlow;
    public FundFlowMoney mediumFlow;

    /**
     * Sixteen doubles with no logic; a fresh instance reads as all zeros, which can't be told
     * apart from real zero values.
     */
    public static class FundFlowMoney {
        public double mainInflow;
        public double mainRatio;
        public double retailInflow;
        public double retailRatio;
        public double superLargeInflow;
        public double superLargeRatio;
        public double largeInflow;
        public double largeRatio;
        public double middleInflow;
        public double middleRatio;
        public double smallInflow;
        public double smallRatio;
        public double amount;
        public double ratio;
        public double netInflow;
        public double netRatio;
    }
}

package app.model;

import java.util.HashMap;

/**
 * entries is keyed by Long and stays null until filled. code is the stock code, empty until set.
 */
public class ReportData {
    public String code = "";
    public String message = "";
    public HashMap<Long, ReportEntry> entries = null;
    public short market;

    public static final class ReportEntry {
        public long time = 0;
        public double open = 0;
        public double high = 0;
        public double low = 0;
        public double close = 0;
        public double volume = 0;
        public double amount = 0;
        public double change = 0;
        public double allotPrice;
        public double allotRatio;
        public double bonusShares;
        public double capitalShares;
        public double cashBonus;
        public long date;
        public double issuePrice;
        public double issueShares;
    }
}

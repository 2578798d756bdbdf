/*
 * Groups four QuoteRow references, first, second, aShare and hShare, with turnover and
 * premiumRate. Every row reference starts null, so readers must check before use.
 */
package app.model;

public final class QuoteSnapshot {
    public double turnover = 0;
    public QuoteRow first = null;
    public QuoteRow second = null;
    public QuoteRow aShare;
    public QuoteRow hShare;
    public double premiumRate;

    /**
     * Each row's code and name start as empty strings rather than null.
     */
    public static final class QuoteRow {
        public int type = 0;
        public String code = "";
        public String name = "";
        public double price = 0;
        public double change = 0;
        public double amount = 0;
        public double changeRatio;
        public double changeValue;
        public short market;
    }
}

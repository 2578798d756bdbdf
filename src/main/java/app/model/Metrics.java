/*
 * Flat record of public numbers with no logic; code is a short, and volume, atpVolume,
 * atpTradeNum, firstSeen and lastSeen are longs; all read as zero until set.
 */
package app.model;

public class Metrics {
    public double open;
    public double high;
    public double low;
    public double close;
    public double amount;
    public long volume;
    public double settlementPrice;
    public long atpVolume;
    public double atpAmount;
    public long atpTradeNum;
    public int date;
    public int time;
    public double amplitude;
    public double turnoverRate;
    public int count;
    public double stdDev;
    public double minimum;
    public double maximum;
    public long firstSeen;
    public double mean;
    public short code;
    public double median;
    public long lastSeen;
    public double trend;
}

/*
 * Flat record of public fields with no logic; its market is an int, unlike the short market of
 * DdeRank and BrokerQueue.
 */
package app.model;

public class ExtraInfo {
    public int market;
    public String code;
    public String name;
    public String underlyingCode;
    public short type;
    public double price;
    public double lowPrice;
    public double highPrice;
    public int startDate;
    public int endDate;
    public double minVolume;
    public double maxVolume;
    public double volume;
    public int method;
}

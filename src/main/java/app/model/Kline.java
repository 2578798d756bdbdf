/*
 * Public fields with no behaviour. name and code start as empty strings, and high and low, which
 * have no initializer, start at zero.
 */
package app.model;

/**
 * K线点封装类
 *
 */
public class Kline {
    public int id = 0;
    public String name = "";
    public String code = "";
    public double open = 0;
    public double high;
    public double low;
    public double close = 0;
    public int volume = 0;
    public int count = 0;
    public double changeRatio;
    public short market;
    public int orderTime;
    public double orderVolume;
    public double price;
    public int type;
}

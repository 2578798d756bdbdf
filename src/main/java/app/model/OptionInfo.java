/*
 * Flat record of public fields with no logic: Strings, ints, shorts and doubles. market and
 * underlyingMarket are ints; numbers start at zero and Strings at null until a caller fills them.
 */
package app.model;

public class OptionInfo {
    public int market;
    public String code;
    public String name;
    public String underlyingCode;
    public String underlyingName;
    public int underlyingMarket;
    public short callOrPut;
    public short optionType;
    public int contractUnit;
    public double exercisePrice;
    public int endDate;
    public int exerciseDate;
    public double preClose;
    public double preSettlePrice;
    public double upLimit;
    public double downLimit;
    public int roundLot;
    public double tickSize;
    public short tradeFlag;
    public short tradePhase;
    public short expireStatus;
    public short changeStatus;
    public int daysLeft;
    public String contractType;
    public int type;
}

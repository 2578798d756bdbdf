package app.model;

public class DdeRank {
    public short market;
    public String code;
    public double price;
    public String name;
    public double changeRatio;
    public double turnoverRate;
    public double ddx;
    public double ddy;
    public double ddz;
    public double ddf;
    public double ddx5;
    public double ddy5;
    public double ddx60;
    public double ddy60;
    public double changePercent;
    public double ddeValue3;
    public double ddeValue4;
    public double ddeValue5;
    public double ddeValue6;
    public double ddeValue7;
    public double ddeValue8;
    public double ddeValue9;
    public double ddeValue10;
}

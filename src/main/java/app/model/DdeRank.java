package app.model;

public class DdeRank {
    public short market;
    public String code;
    public double price;
    public String name;
    public double changeRatio;
    public double turnoverRate;
    public float ddx;
    public float ddy;
    public float ddz;
    public float ddf;
    public float ddx5;
    public float ddy5;
    public float ddx60;
    public float ddy60;
    public int marketCode;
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

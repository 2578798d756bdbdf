/*
 * Holds one security's fund-flow snapshot as a plain mutable bean. It carries the code, name and
 * market; price and change figures; the DDX/DDY/DDZ/DDF values; buy and sell figures by order
 * size; activity over 5, 10 and 60 days; and net inflow with share pairs over one, 3, 5 and 10
 * days. Every field is private and has a matching getter and setter that store and return the
 * value unchanged. Nothing is computed or validated, so whoever fills an instance sets units and
 * scale. Unset numbers read 0.0 (num reads 0) and Code and Name read null, so an unset figure
 * looks the same as a real zero.
 */
package com.velrodor.entity;

/**
 * Declares no constructor, so the implicit no-argument one is used and the fields are filled one
 * by one through setters.
 */
public class FundFlowEntity {
    /**
     * DDX and DDY come in three windows held as separate fields: unsuffixed, 5 and 60. Nothing
     * links them, so setting DDX leaves DDX5 and DDX60 as they were.
     */
    private double DDX;
    private double DDY;
    private double DDX5;
    private double DDY5;
    private double DDX60;
    private double DDY60;
    // 代码
    private String Code;
    // 名称
    private String Name;
    // 现价
    private double Price;
    // 资金增仓度
    private double DDZ;
    // 资金流向度
    private double DDF;
    // 涨跌幅度
    private double UpDowns;
    // 换手率
    private double TurnOver;
    /**
     * SupBigBuy and SupBigSell are a separate tier beside BigBuy and BigSell. All four are set
     * independently, and neither pair is netted against the other here.
     */
    private double SupBigBuy;
    private double SupBigSell;
    // 大单净买
    private double BigBuy;
    // 大单净卖
    private double BigSell;
    // 5日活跃度
    private double Active5;
    // 10日活跃度
    private double Active10;
    // 60日活跃度
    private double Active60;
    // 持仓资金净流入
    private double CDDJLR;
    // 持仓资金比重
    private double CDDJZB;
    // 大单净流入
    private double DDJLR;
    // 大单占比
    private double DDJZB;
    // 中单净流入
    private double ZDJLR;
    // 中单占比
    private double ZDJZB;
    // 小单净流入
    private double XDJLR;
    // 小单占比
    private double XDJZB;
    // 增仓
    private double ZDZ;
    // 涨跌
    private double Updown;

    // 增仓资金净流入(一日)
    private double dayZLJLR;
    // 增仓资金占比(一日)
    private double dayZLJZB;

    // 增仓资金净流入(3日)
    private double dayZLJLR3;
    // 增仓资金占比(3日)
    private double dayZLJZB3;
    // 增仓资金净流入(5日)
    private double dayZLJLR5;
    //增仓资金占比(5日)
    private double dayZLJZB5;

    // 增仓资金净流入(10日)
    private double dayZLJLR10;
    //增仓资金占比(10日)
    private double dayZLJZB10;
    // 增仓资金
    private double ZLJLR;
    // 增仓资金占比
    private double ZLJZB;
    //市场
    private double Setcode;

    /**
     * ZDF is a field of its own, apart from UpDowns and Updown. Each has its own accessors, so
     * filling one leaves the others at 0.0.
     */
    private double ZDF;

    /**
     * num is the only int field. setNum stores any value without a check, so negative or repeated
     * numbers pass through.
     */
    private int num;
    /**
     * Reads a field declared just below. Java resolves fields across the whole class body, so an
     * accessor may come before its field.
     */
    public double getZD() {
        return ZD;
    }

    public void setZD(double zD) {
        ZD = zD;
    }

    private double ZD;

    public double getZDZ() {
        return ZDZ;
    }

    public void setZDZ(double zDZ) {
        ZDZ = zDZ;
    }

    /**
     * Updown and UpDowns differ only in letter case and are two distinct fields. For example,
     * setUpDowns(2.5) leaves getUpdown() at 0.0.
     */
    public double getUpdown() {
        return Updown;
    }

    public void setUpdown(double updown) {
        Updown = updown;
    }

    /**
     * The day-prefixed pairs hold the one-, 3-, 5- and 10-day values. The unprefixed ZLJLR and
     * ZLJZB are separate fields, so setting dayZLJLR does not fill ZLJLR.
     */
    public double getDayZLJLR() {
        return dayZLJLR;
    }

    public void setDayZLJLR(double dayZLJLR) {
        this.dayZLJLR = dayZLJLR;
    }

    public double getDayZLJZB() {
        return dayZLJZB;
    }

    public void setDayZLJZB(double dayZLJZB) {
        this.dayZLJZB = dayZLJZB;
    }

    public double getDayZLJLR3() {
        return dayZLJLR3;
    }

    public void setDayZLJLR3(double dayZLJLR3) {
        this.dayZLJLR3 = dayZLJLR3;
    }

    public double getDayZLJZB3() {
        return dayZLJZB3;
    }

    public void setDayZLJZB3(double dayZLJZB3) {
        this.dayZLJZB3 = dayZLJZB3;
    }

    public double getDayZLJLR5() {
        return dayZLJLR5;
    }

    public void setDayZLJLR5(double dayZLJLR5) {
        this.dayZLJLR5 = dayZLJLR5;
    }

    public double getDayZLJZB5() {
        return dayZLJZB5;
    }

    public void setDayZLJZB5(double dayZLJZB5) {
        this.dayZLJZB5 = dayZLJZB5;
    }

    public double getDayZLJLR10() {
        return dayZLJLR10;
    }

    public void setDayZLJLR10(double dayZLJLR10) {
        this.dayZLJLR10 = dayZLJLR10;
    }

    public double getDayZLJZB10() {
        return dayZLJZB10;
    }

    public void setDayZLJZB10(double dayZLJZB10) {
        this.dayZLJZB10 = dayZLJZB10;
    }

    /**
     * The market is held as a double, so a value set as 1 reads back as 1.0. Callers comparing it
     * with integer codes compare numerically.
     */
    public double getSetcode() {
        return Setcode;
    }

    public void setSetcode(double setcode) {
        Setcode = setcode;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getZDF() {
        return ZDF;
    }

    public void setZDF(double zDF) {
        ZDF = zDF;
    }

    public double getZLJLR() {
        return ZLJLR;
    }

    public void setZLJLR(double zLJLR) {
        ZLJLR = zLJLR;
    }

    public double getZLJZB() {
        return ZLJZB;
    }

    public void setZLJZB(double zLJZB) {
        ZLJZB = zLJZB;
    }

    /**
     * SHJLR and SHJZB are declared after these accessors, below the order-size pairs. Their place
     * in the class body has no effect.
     */
    public double getSHJLR() {
        return SHJLR;
    }

    public void setSHJLR(double sHJLR) {
        SHJLR = sHJLR;
    }

    public double getSHJZB() {
        return SHJZB;
    }

    public void setSHJZB(double sHJZB) {
        SHJZB = sHJZB;
    }

    /**
     * CDDJLR/CDDJZB through XDJLR/XDJZB form inflow-and-ratio pairs per tier. Each setter writes
     * only its own field, so a ratio is not recomputed when its inflow changes.
     */
    public double getCDDJLR() {
        return CDDJLR;
    }

    public void setCDDJLR(double cDDJLR) {
        CDDJLR = cDDJLR;
    }

    public double getCDDJZB() {
        return CDDJZB;
    }

    public void setCDDJZB(double cDDJZB) {
        CDDJZB = cDDJZB;
    }

    public double getDDJLR() {
        return DDJLR;
    }

    public void setDDJLR(double dDJLR) {
        DDJLR = dDJLR;
    }

    public double getDDJZB() {
        return DDJZB;
    }

    public void setDDJZB(double dDJZB) {
        DDJZB = dDJZB;
    }

    public double getZDJLR() {
        return ZDJLR;
    }

    public void setZDJLR(double zDJLR) {
        ZDJLR = zDJLR;
    }

    public double getZDJZB() {
        return ZDJZB;
    }

    public void setZDJZB(double zDJZB) {
        ZDJZB = zDJZB;
    }

    public double getXDJLR() {
        return XDJLR;
    }

    public void setXDJLR(double xDJLR) {
        XDJLR = xDJLR;
    }

    public double getXDJZB() {
        return XDJZB;
    }

    public void setXDJZB(double xDJZB) {
        XDJZB = xDJZB;
    }

    // 收盘净流入
    private double SHJLR;
    // 收盘净占比
    private double SHJZB;

    /**
     * Code is null until setCode runs. Callers that use it as a lookup key must set it first.
     */
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Price is stored exactly as passed, with no rounding applied here.
     */
    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getUpDowns() {
        return UpDowns;
    }

    public void setUpDowns(double upDowns) {
        UpDowns = upDowns;
    }

    public double getTurnOver() {
        return TurnOver;
    }

    public void setTurnOver(double turnOver) {
        TurnOver = turnOver;
    }

    public double getDDX() {
        return DDX;
    }

    public void setDDX(double dDX) {
        DDX = dDX;
    }

    public double getDDY() {
        return DDY;
    }

    public void setDDY(double dDY) {
        DDY = dDY;
    }

    public double getDDZ() {
        return DDZ;
    }

    public void setDDZ(double dDZ) {
        DDZ = dDZ;
    }

    public double getDDF() {
        return DDF;
    }

    public void setDDF(double dDF) {
        DDF = dDF;
    }

    public double getDDX5() {
        return DDX5;
    }

    public void setDDX5(double dDX5) {
        DDX5 = dDX5;
    }

    public double getDDY5() {
        return DDY5;
    }

    public void setDDY5(double dDY5) {
        DDY5 = dDY5;
    }

    public double getDDX60() {
        return DDX60;
    }

    public void setDDX60(double dDX60) {
        DDX60 = dDX60;
    }

    public double getDDY60() {
        return DDY60;
    }

    public void setDDY60(double dDY60) {
        DDY60 = dDY60;
    }

    public double getSupBigBuy() {
        return SupBigBuy;
    }

    public void setSupBigBuy(double supBigBuy) {
        SupBigBuy = supBigBuy;
    }

    public double getSupBigSell() {
        return SupBigSell;
    }

    public void setSupBigSell(double supBigSell) {
        SupBigSell = supBigSell;
    }

    public double getBigBuy() {
        return BigBuy;
    }

    public void setBigBuy(double bigBuy) {
        BigBuy = bigBuy;
    }

    public double getBigSell() {
        return BigSell;
    }

    public void setBigSell(double bigSell) {
        BigSell = bigSell;
    }

    /**
     * Active5, Active10 and Active60 are independent fields, and no relation between the windows
     * is enforced.
     */
    public double getActive5() {
        return Active5;
    }

    public void setActive5(double active5) {
        Active5 = active5;
    }

    public double getActive10() {
        return Active10;
    }

    public void setActive10(double active10) {
        Active10 = active10;
    }

    public double getActive60() {
        return Active60;
    }

    public void setActive60(double active60) {
        Active60 = active60;
    }

}

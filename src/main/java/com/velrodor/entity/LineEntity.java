/*
 * Holds one minute of line data and is stored through the afinal SQLite annotations, with one row
 * per minute. Besides price, average price, volume, amount, lead and buy and sell sizes, it keeps
 * order-flow figures split into four size tiers, each with inflow and outflow amount, volume and
 * count. Every member is a plain getter or setter that stores and returns values unchanged, with
 * no validation or arithmetic across fields. Any field never set stays at Java's default of 0.
 */
package com.velrodor.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Rows live in table up_line whatever the class is called. Changing this string points the entity
 * at a different table, and rows saved under the old name are then not read.
 */
@Table(name = "up_line")
public class LineEntity {

    /**
     * The key column is named id while the Java field is minute, so a lookup by id matches the
     * minute value. As a primary key it allows one stored row per minute: two entities that both
     * have minute 5 cannot be stored as separate rows.
     */
    @Id(column = "id")
    private int minute;

    //价格
    private float now;
    //均价
    private float average;
    //现量
    private int nowVol;
    //金额
    private float amount;
    //领先
    private float lead;
    //势
    private float qkLine;
    //量
    private float cpLine;
    //买盘
    private int buyv;
    //卖盘
    private int sellv;


    //特大单流入金额
    private float FsuperinAmt;

    //特大单流出金额
    private float FsuperoutAmt;

    //大单流入金额
    private float FbiginAmt;

    //大单流出金额
    private float FbigoutAmt;

    //中单流入金额
    private float FmidinAmt;

    //中单流出金额
    private float FmidoutAmt;

    //小单流入金额
    private float FsmallinAmt;

    //小单流出金额
    private float FsmalloutAmt;

    //特大单净流入量
    private float FsuperinVol;

    //特大单净流出量
    private float FsuperoutVol;

    //大单净流入量
    private float FbiginVol;

    //大单净流出量
    private float FbigoutVol;

    //中单净流入量
    private float FmidinVol;

    //中单净流出量
    private float FmidoutVol;

    //小单净流入量
    private float FsmallinVol;

    //小单净流出量
    private float FsmalloutVol;

    //特大单流入笔数
    private float FsuperinNum;

    //特大单流出笔数
    private float FsuperoutNum;

    //大单流入笔数
    private float FbiginNum;

    //大单流出笔数
    private float FbigoutNum;

    //中单流入笔数
    private float FmidinNum;

    //中单流出笔数
    private float FmidoutNum;

    //小单流入笔数
    private float FsmallinNum;

    //小单流出笔数
    private float FsmalloutNum;

    /**
     * qkLine and cpLine are kept exactly as given; nothing in this class derives them from now,
     * average or nowVol.
     */
    public float getQkLine() {
        return qkLine;
    }

    public void setQkLine(float qkLine) {
        this.qkLine = qkLine;
    }

    public float getCpLine() {
        return cpLine;
    }

    public void setCpLine(float cpLine) {
        this.cpLine = cpLine;
    }

    /**
     * The 24 order-flow fields are four tiers (super, big, mid, small), each with in and out, each
     * measured as amount, volume and count. Every one has its own getter and setter, and no member
     * sums or nets them.
     */
    public float getFsuperinAmt() {
        return FsuperinAmt;
    }

    /**
     * Java names are case-sensitive, so the parameter fsuperinAmt and the field FsuperinAmt are
     * different variables and the assignment needs no this; every tier setter relies on that.
     */
    public void setFsuperinAmt(float fsuperinAmt) {
        FsuperinAmt = fsuperinAmt;
    }

    public float getFsuperoutAmt() {
        return FsuperoutAmt;
    }

    public void setFsuperoutAmt(float fsuperoutAmt) {
        FsuperoutAmt = fsuperoutAmt;
    }

    public float getFbiginAmt() {
        return FbiginAmt;
    }

    public void setFbiginAmt(float fbiginAmt) {
        FbiginAmt = fbiginAmt;
    }

    public float getFbigoutAmt() {
        return FbigoutAmt;
    }

    public void setFbigoutAmt(float fbigoutAmt) {
        FbigoutAmt = fbigoutAmt;
    }

    public float getFmidinAmt() {
        return FmidinAmt;
    }

    public void setFmidinAmt(float fmidinAmt) {
        FmidinAmt = fmidinAmt;
    }

    public float getFmidoutAmt() {
        return FmidoutAmt;
    }

    public void setFmidoutAmt(float fmidoutAmt) {
        FmidoutAmt = fmidoutAmt;
    }

    public float getFsmallinAmt() {
        return FsmallinAmt;
    }

    public void setFsmallinAmt(float fsmallinAmt) {
        FsmallinAmt = fsmallinAmt;
    }

    public float getFsmalloutAmt() {
        return FsmalloutAmt;
    }

    public void setFsmalloutAmt(float fsmalloutAmt) {
        FsmalloutAmt = fsmalloutAmt;
    }

    /**
     * Tier volumes are float although the per-minute volume nowVol is int, so a tier volume can
     * hold fractional values.
     */
    public float getFsuperinVol() {
        return FsuperinVol;
    }

    public void setFsuperinVol(float fsuperinVol) {
        FsuperinVol = fsuperinVol;
    }

    public float getFsuperoutVol() {
        return FsuperoutVol;
    }

    public void setFsuperoutVol(float fsuperoutVol) {
        FsuperoutVol = fsuperoutVol;
    }

    public float getFbiginVol() {
        return FbiginVol;
    }

    public void setFbiginVol(float fbiginVol) {
        FbiginVol = fbiginVol;
    }

    public float getFbigoutVol() {
        return FbigoutVol;
    }

    public void setFbigoutVol(float fbigoutVol) {
        FbigoutVol = fbigoutVol;
    }

    public float getFmidinVol() {
        return FmidinVol;
    }

    public void setFmidinVol(float fmidinVol) {
        FmidinVol = fmidinVol;
    }

    public float getFmidoutVol() {
        return FmidoutVol;
    }

    public void setFmidoutVol(float fmidoutVol) {
        FmidoutVol = fmidoutVol;
    }

    public float getFsmallinVol() {
        return FsmallinVol;
    }

    public void setFsmallinVol(float fsmallinVol) {
        FsmallinVol = fsmallinVol;
    }

    public float getFsmalloutVol() {
        return FsmalloutVol;
    }

    public void setFsmalloutVol(float fsmalloutVol) {
        FsmalloutVol = fsmalloutVol;
    }

    /**
     * Counts are also held as float, so they come back as float and a caller needing a whole
     * number has to round or cast.
     */
    public float getFsuperinNum() {
        return FsuperinNum;
    }

    public void setFsuperinNum(float fsuperinNum) {
        FsuperinNum = fsuperinNum;
    }

    public float getFsuperoutNum() {
        return FsuperoutNum;
    }

    public void setFsuperoutNum(float fsuperoutNum) {
        FsuperoutNum = fsuperoutNum;
    }

    public float getFbiginNum() {
        return FbiginNum;
    }

    public void setFbiginNum(float fbiginNum) {
        FbiginNum = fbiginNum;
    }

    public float getFbigoutNum() {
        return FbigoutNum;
    }

    public void setFbigoutNum(float fbigoutNum) {
        FbigoutNum = fbigoutNum;
    }

    public float getFmidinNum() {
        return FmidinNum;
    }

    public void setFmidinNum(float fmidinNum) {
        FmidinNum = fmidinNum;
    }

    public float getFmidoutNum() {
        return FmidoutNum;
    }

    public void setFmidoutNum(float fmidoutNum) {
        FmidoutNum = fmidoutNum;
    }

    public float getFsmallinNum() {
        return FsmallinNum;
    }

    public void setFsmallinNum(float fsmallinNum) {
        FsmallinNum = fsmallinNum;
    }

    public float getFsmalloutNum() {
        return FsmalloutNum;
    }

    public void setFsmalloutNum(float fsmalloutNum) {
        FsmalloutNum = fsmalloutNum;
    }

    /**
     * amount is float, which keeps about seven significant digits, so an amount of 123456789.0f is
     * stored as 123456792.
     */
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * minute is the primary key, so setting it changes which row this object matches when it is
     * saved or updated.
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    public float getNow() {
        return now;
    }

    public void setNow(float now) {
        this.now = now;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public int getNowVol() {
        return nowVol;
    }

    public void setNowVol(int nowVol) {
        this.nowVol = nowVol;
    }

    /**
     * buyv and sellv are independent ints; nothing checks that they add up to nowVol.
     */
    public int getBuyv() {
        return buyv;
    }

    public void setBuyv(int buyv) {
        this.buyv = buyv;
    }

    public int getSellv() {
        return sellv;
    }

    public void setSellv(int sellv) {
        this.sellv = sellv;
    }

    public float getLead() {
        return lead;
    }

    public void setLead(float lead) {
        this.lead = lead;
    }


}

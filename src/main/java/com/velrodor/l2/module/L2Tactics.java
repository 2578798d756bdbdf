/*
 * Mutable bean of twenty-one fields, each with a plain getter and setter that do no checks or
 * conversions. The strings (f1-f7, f14, ymd, code, gpcode, name, date, time) read null until set;
 * the ints status, setCode and tpflag and the floats change, max, close and now read 0 until set.
 */
package com.velrodor.l2.module;

/**
 * A stock hit by an L2 tactic: code, market, quote, status and the tactic fields f1-f14.
 */
public class L2Tactics {
    /**
     * The f fields hold text, so ordering or arithmetic on them needs parsing first; as strings,
     * "10" sorts before "9".
     */
    private String f1;
    private String f2;
    private String f3;
    private String f4;
    private String f5;
    private String f6;
    private String f7;
    private String f14;
    /**
     * ymd, date and time are kept exactly as given; nothing here parses them or checks their
     * format.
     */
    private String ymd;
    /**
     * code and gpcode are separate fields, and setting one leaves the other unchanged.
     */
    private String code;
    private String gpcode;
    private String name;
    private String date;
    private String time;
    private int status;
    /**
     * The int field setCode is written through setSetCode, while setCode(String) writes the code
     * field, so the two are easy to confuse.
     */
    private int setCode;
    private int tpflag;
    /**
     * These are floats with about seven significant digits, so a value such as 0.1 is held only
     * approximately; compare them with a tolerance rather than ==.
     */
    private float change;
    private float max;
    private float close;
    private float now;

    public String getF1() {
        return f1;
    }

    public void setF1(String f1) {
        this.f1 = f1;
    }

    public String getF2() {
        return f2;
    }

    public void setF2(String f2) {
        this.f2 = f2;
    }

    public String getF3() {
        return f3;
    }

    public void setF3(String f3) {
        this.f3 = f3;
    }

    public String getF4() {
        return f4;
    }

    public void setF4(String f4) {
        this.f4 = f4;
    }

    public String getF5() {
        return f5;
    }

    public void setF5(String f5) {
        this.f5 = f5;
    }

    public String getF6() {
        return f6;
    }

    public void setF6(String f6) {
        this.f6 = f6;
    }

    public String getF7() {
        return f7;
    }

    public void setF7(String f7) {
        this.f7 = f7;
    }

    public String getF14() {
        return f14;
    }

    public void setF14(String f14) {
        this.f14 = f14;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGpcode() {
        return gpcode;
    }

    public void setGpcode(String gpcode) {
        this.gpcode = gpcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSetCode() {
        return setCode;
    }

    public void setSetCode(int setCode) {
        this.setCode = setCode;
    }

    public int getTpflag() {
        return tpflag;
    }

    public void setTpflag(int tpflag) {
        this.tpflag = tpflag;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getNow() {
        return now;
    }

    public void setNow(float now) {
        this.now = now;
    }
}

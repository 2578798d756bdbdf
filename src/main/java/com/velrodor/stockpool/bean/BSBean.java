/*
 * Data holder for one buy/sell-point stock with a settable sort order. compareTo switches on the
 * static type field, so the key applies to all instances at once. Text keys go through
 * HardenBean.compareText and the change key through Float.compare, both ascending.
 */
package com.velrodor.stockpool.bean;

/**
 * A buy/sell-point stock of the stock pool: code, market set, quote and the signal fields f2-f6.
 */
public class BSBean implements Comparable<BSBean> {
    private String gpcode;
    private String hms;
    private String ymd;
    private String f2;
    private String f3;
    private String f4;
    private String f5;
    private String f6;
    private String name;
    private String code;
    private short setCode;
    private float change;
    private float now;

    public String getGpcode() {
        return gpcode;
    }

    public void setGpcode(String gpcode) {
        this.gpcode = gpcode;
    }

    public String getHms() {
        return hms;
    }

    public void setHms(String hms) {
        this.hms = hms;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public short getSetCode() {
        return setCode;
    }

    public void setSetCode(short setCode) {
        this.setCode = setCode;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public float getNow() {
        return now;
    }

    public void setNow(float now) {
        this.now = now;
    }

    /** Sort key of compareTo, set before sorting: 0 change, 1 signal time (f4), 2 state (f5), 3 rating (f2). */
    public static int type;

    @Override
    public int compareTo(BSBean another) {
        // Types 1 to 3 pick a text field; every other value, including the default 0, compares
        // change.
        switch (type) {
            case 1:
                // Text order, not numeric: "9" sorts after "10" because '9' > '1', and null fields
                // sort first.
                return HardenBean.compareText(f4, another.f4);
            case 2:
                return HardenBean.compareText(f5, another.f5);
            case 3:
                return HardenBean.compareText(f2, another.f2);
            default:
                // Ascending; NaN sorts after all numbers and -0.0 before 0.0.
                return Float.compare(change, another.change);
        }
    }
}

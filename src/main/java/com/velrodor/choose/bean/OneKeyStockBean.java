/*
 * Keeps one picked stock's identity (code, name, short set code, gpcode and ymd strings) and its
 * float price, change and close, and orders stocks by one of two keys. The key lives in the static
 * field type, shared by every instance and every thread, so it has to be set before a sort runs
 * and a change during one sort affects any other sort in progress.
 */
package com.velrodor.choose.bean;

/**
 * A stock picked by a one-key strategy: code, market set and the quote the list shows.
 */
public class OneKeyStockBean implements Comparable<OneKeyStockBean> {
    private String ymd;
    private String gpcode;
    private String code;
    private String name;
    private short setCode;
    private float price;
    private float change;
    private float close;

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getGpcode() {
        return gpcode;
    }

    public void setGpcode(String gpcode) {
        this.gpcode = gpcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getSetCode() {
        return setCode;
    }

    public void setSetCode(short setCode) {
        this.setCode = setCode;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    /** Sort key of compareTo, set before sorting: 0 change, 1 price. */
    public static int type;

    /**
     * Ascending by Float.compare: type 1 compares price, any other value, 0 or not, compares
     * change. For example changes 1.5 and 2.0 give a negative result, so 1.5 sorts first; NaN
     * sorts after every number and -0.0 before 0.0.
     */
    @Override
    public int compareTo(OneKeyStockBean another) {
        return type == 1 ? Float.compare(price, another.price) : Float.compare(change, another.change);
    }
}

/*
 * Unlike the JSON beans, it has a setter for every field and does not implement Serializable, so
 * its fields are set through code.
 */
package com.velrodor.advisor.portf.kline;

/**
 * One K-line bar of a portfolio index, stored in the advisor DB (DbUtils table by class name; id is the key): date, minute, prices, amount, volume and the portfolio value (zjs).
 */
public class KEntity {
    private int id;
    private String kdate;
    private int minute;
    /**
     * No setter checks its value: setLow(10f) after setHigh(9f) is stored as given, so nothing
     * here keeps high at or above open, close and low.
     */
    private float open;
    private float high;
    private float low;
    private float close;
    private float amount;
    /**
     * An int holds at most 2,147,483,647, so larger volumes do not fit; amount is a float with
     * about seven significant digits.
     */
    private int volume;
    private float zjs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKdate() {
        return kdate;
    }

    public void setKdate(String kdate) {
        this.kdate = kdate;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public float getZjs() {
        return zjs;
    }

    public void setZjs(float zjs) {
        this.zjs = zjs;
    }
}

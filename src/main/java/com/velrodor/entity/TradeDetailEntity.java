/*
 * Serializable bean for one trade detail row that holds count, price, volume, type and an int
 * time, plus a showtime flag, with accessors only.
 */
package com.velrodor.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields breaks reading instances serialized earlier.
 */
public class TradeDetailEntity implements Serializable {
    private int tradeno;//成交笔数
    private float price;//现价格
    private int volume;//成交总量
    private int tradetype;//成交类型
    private int time;//时间

    /**
     * showtime is not part of the trade data and stays false until setShowtime is called.
     */
    private boolean showtime;

    public boolean isShowtime() {
        return showtime;
    }

    public void setShowtime(boolean showtime) {
        this.showtime = showtime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTradeno() {
        return tradeno;
    }

    public void setTradeno(int tradeno) {
        this.tradeno = tradeno;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getTradetype() {
        return tradetype;
    }

    public void setTradetype(int tradetype) {
        this.tradetype = tradetype;
    }
}

/*
 * Holds one row of step quote data (a price, a float volume and an int count) through plain,
 * unchecked accessors. With no declared serialVersionUID, Java derives one from the class shape,
 * so adding members changes it.
 */
package com.velrodor.entity;

import java.io.Serializable;

/**
 * 阶梯行情实体类
 */

public class StepEntity implements Serializable {
    private float price;
    private float vol;
    private int num;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getVol() {
        return vol;
    }

    public void setVol(float vol) {
        this.vol = vol;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

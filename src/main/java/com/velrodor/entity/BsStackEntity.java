/*
 * Mutable holder of one entry's numbers, its time text and a list of BsStackMsg items, with a
 * getter and a setter per field. Numbers start at 0, and the list and time start at null.
 */
package com.velrodor.entity;

import java.util.ArrayList;

public class BsStackEntity {
    private int bsflag;
    private float price;
    private int vol;
    private int num;
    private float mdss;
    /**
     * setMsgs keeps the very list passed in, and getMsgs hands back that same list, so changes
     * made through either reach this entity.
     */
    private ArrayList<BsStackMsg> msgs;
    private String time;

    public int getBsflag() {
        return bsflag;
    }

    public void setBsflag(int bsflag) {
        this.bsflag = bsflag;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getVol() {
        return vol;
    }

    public void setVol(int vol) {
        this.vol = vol;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public float getMdss() {
        return mdss;
    }

    public void setMdss(float mdss) {
        this.mdss = mdss;
    }

    public ArrayList<BsStackMsg> getMsgs() {
        return msgs;
    }

    public void setMsgs(ArrayList<BsStackMsg> msgs) {
        this.msgs = msgs;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

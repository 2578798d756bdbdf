/*
 * Holds one chart point: a date string, its value and a range, all changeable through setters.
 */
package com.velrodor.advisor.portf.entity;

/**
 * K线数据
 */
public class KDataEntity {
    private String date;
    private float kVal;
    /**
     * Not set by the constructor, so it stays 0 until setRange is called.
     */
    private float range;

    public KDataEntity(String date, float kVal) {
        this.date = date;
        this.kVal = kVal;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getkVal() {
        return kVal;
    }

    public void setkVal(float kVal) {
        this.kVal = kVal;
    }

    public float getRange() {
        return range;
    }

    public void setRange(float range) {
        this.range = range;
    }
}

package com.velrodor.newmedia.entity;

/**
 * A tag of the headline page: number and name.
 */
public class Tag {
    private String no;
    private String na;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }
}

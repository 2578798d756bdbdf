/*
 * Holds five string values, mi, no, ps, tb and tn, each behind a plain getter and setter with no
 * checks. Unlike the other entities here, it does not implement Serializable, so it cannot be used
 * anywhere Java serialization is required.
 */
package com.velrodor.newmedia.entity;

public class TopNews {
    private String mi;
    private String no;
    private String ps;
    private String tb;
    private String tn;

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getMi() {
        return mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }
}

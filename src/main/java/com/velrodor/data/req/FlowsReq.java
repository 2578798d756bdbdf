/*
 * Mutable bag of request parameters with plain getters and setters; numbers start at 0 and the two
 * strings at null until set. sorttype, coltype and daytype are kept as short, but their setters
 * take an int.
 */
package com.velrodor.data.req;

/**
 * Parameters of a money-flow (DDE, fund flow, dictionary) request.
 */
public class FlowsReq {
    private int num;
    private int setcode;
    private int req;
    private String code;
    private int offset;
    private int period;
    private int resrv;
    private int startxh;
    /**
     * Only these three fields are short, so only their setters narrow the value passed in.
     */
    private short sorttype;
    private short coltype;
    private short daytype;
    private String codehead;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSetcode() {
        return setcode;
    }

    public void setSetcode(int setcode) {
        this.setcode = setcode;
    }

    public int getReq() {
        return req;
    }

    public void setReq(int req) {
        this.req = req;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getResrv() {
        return resrv;
    }

    public void setResrv(int resrv) {
        this.resrv = resrv;
    }

    public int getStartxh() {
        return startxh;
    }

    public void setStartxh(int startxh) {
        this.startxh = startxh;
    }

    public short getSorttype() {
        return sorttype;
    }

    public short getColtype() {
        return coltype;
    }

    public short getDaytype() {
        return daytype;
    }

    public String getCodehead() {
        return codehead;
    }

    public void setCodehead(String codehead) {
        this.codehead = codehead;
    }

    /**
     * The cast keeps the low 16 bits with no error raised: 300 stays 300, 40000 becomes -25536 and
     * 70000 becomes 4464. setColtype and setDaytype narrow the same way.
     */
    public void setSorttype(int sorttype) {
        this.sorttype = (short) sorttype;
    }

    public void setColtype(int coltype) {
        this.coltype = (short) coltype;
    }

    public void setDaytype(int daytype) {
        this.daytype = (short) daytype;
    }
}

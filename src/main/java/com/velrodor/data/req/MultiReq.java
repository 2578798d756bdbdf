/*
 * Mutable holder of list-request parameters: seven short numbers and two strings, with a setter
 * and getter for each. Numbers start at 0 and strings at null.
 */
package com.velrodor.data.req;

/**
 * Parameters of a multi-stock list request: market set or domain, block, sort column and order, range.
 */
public class MultiReq {
    private short setdomain;
    private short wantnum;
    private short sorttype;
    private short coltype;
    private short startxh;
    private short sortcol;
    /**
     * setCode here is a short and differs from the String field code below; setSetCode writes this
     * one, and setCode writes the other.
     */
    private short setCode;
    private String blockid;
    private String code;

    /**
     * Short setters take a short, so an int variable must be cast by the caller, and values over
     * 32767 wrap to negatives.
     */
    public void setSetdomain(short setdomain) {
        this.setdomain = setdomain;
    }

    public void setWantnum(short wantnum) {
        this.wantnum = wantnum;
    }

    public void setSorttype(short sorttype) {
        this.sorttype = sorttype;
    }

    public void setColtype(short coltype) {
        this.coltype = coltype;
    }

    public void setStartxh(short startxh) {
        this.startxh = startxh;
    }

    public void setSortcol(short sortcol) {
        this.sortcol = sortcol;
    }

    public void setSetCode(short setCode) {
        this.setCode = setCode;
    }

    public void setBlockid(String blockid) {
        this.blockid = blockid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Int overload of the blockid setter: the number is stored as its decimal text, so 880 becomes
     * "880" and -5 becomes "-5".
     */
    public void setBlockid(int blockid) {
        this.blockid = String.valueOf(blockid);
    }

    public short getSetdomain() {
        return setdomain;
    }

    public short getWantnum() {
        return wantnum;
    }

    public short getSorttype() {
        return sorttype;
    }

    public short getColtype() {
        return coltype;
    }

    public short getStartxh() {
        return startxh;
    }

    public short getSortcol() {
        return sortcol;
    }

    public short getSetCode() {
        return setCode;
    }

    public String getBlockid() {
        return blockid;
    }

    public String getCode() {
        return code;
    }
}

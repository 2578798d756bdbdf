/*
 * Mutable request holder whose fields are set one by one before use: numeric fields start at 0 and
 * code at null, and every setter stores any value unchecked, negatives included.
 */
package com.velrodor.entity;

public class TradeListReq {
    /**
     * Kept as a short, so a set code held as an int must be cast by the caller.
     */
    private short setCode;
    private String code;
    private int start;
    private int num;
    private int tradeNo;

    public short getSetCode() {
        return setCode;
    }

    public void setSetCode(short setCode) {
        this.setCode = setCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(int tradeNo) {
        this.tradeNo = tradeNo;
    }
}

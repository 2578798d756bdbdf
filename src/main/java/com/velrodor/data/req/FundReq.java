/*
 * Holds the parameters of a fund request (period, setcode, Code, startxh and num) as public
 * fields, with getters and setters that read and write them unchanged; nothing is validated.
 */
package com.velrodor.data.req;

public class FundReq {

    public short period;
    public int setcode;
    public String Code;
    public int startxh;
    public int num;


    public short getPeriod() {
        return period;
    }

    public void setPeriod(short period) {
        this.period = period;
    }

    public int getSetcode() {
        return setcode;
    }

    public void setSetcode(int setcode) {
        this.setcode = setcode;
    }

    public String getCode() {
        return Code;
    }

    /**
     * Writes the capitalised field Code.
     */
    public void setCode(String code) {
        Code = code;
    }

    public int getStartxh() {
        return startxh;
    }

    public void setStartxh(int startxh) {
        this.startxh = startxh;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

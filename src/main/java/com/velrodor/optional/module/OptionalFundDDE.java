/*
 * Plain mutable holder for a request id, a count and a code prefix string (codehead), with no
 * checks in any accessor.
 */
package com.velrodor.optional.module;

public class OptionalFundDDE {
    private int reqid;
    private int num;
    private String codehead;

    public int getReqid() {
        return reqid;
    }

    public void setReqid(int reqid) {
        this.reqid = reqid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCodehead() {
        return codehead;
    }

    public void setCodehead(String codehead) {
        this.codehead = codehead;
    }
}

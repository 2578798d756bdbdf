/*
 * Holds a portfolio's cash position from a position query: account, currency, balances and total
 * asset and market values. Every field, amounts included, is a String with a getter and setter, so
 * callers parse numbers themselves.
 */
package com.velrodor.advisor.portf.entity;

/**
 * 组合当前持仓——资金
 */

public class PosiFundEntity {
    /**
     * Mode and type codes are stored as given, with no check on their values.
     */
    private String ERMS; // 二柜模式
    private String ERMT; // 二柜所属类型
    private String ZJZH; // 资金账号
    private String BZ; // 币种
    /**
     * Amounts are text; Float.valueOf, as used for holdings in PortfPosiAdapter, throws on empty
     * or non-numeric values, so check before parsing.
     */
    private String ZJYE; // 资金余额
    private String KYZJ; // 可用资金
    private String KQJE; // 可取金额
    private String ZCZZ; // 总资产值
    private String ZSZ; // 总市值

    public String getERMS() {
        return ERMS;
    }

    public void setERMS(String ERMS) {
        this.ERMS = ERMS;
    }

    public String getERMT() {
        return ERMT;
    }

    public void setERMT(String ERMT) {
        this.ERMT = ERMT;
    }

    public String getZJZH() {
        return ZJZH;
    }

    public void setZJZH(String ZJZH) {
        this.ZJZH = ZJZH;
    }

    public String getBZ() {
        return BZ;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
    }

    public String getZJYE() {
        return ZJYE;
    }

    public void setZJYE(String ZJYE) {
        this.ZJYE = ZJYE;
    }

    public String getKYZJ() {
        return KYZJ;
    }

    public void setKYZJ(String KYZJ) {
        this.KYZJ = KYZJ;
    }

    public String getKQJE() {
        return KQJE;
    }

    public void setKQJE(String KQJE) {
        this.KQJE = KQJE;
    }

    public String getZCZZ() {
        return ZCZZ;
    }

    public void setZCZZ(String ZCZZ) {
        this.ZCZZ = ZCZZ;
    }

    public String getZSZ() {
        return ZSZ;
    }

    public void setZSZ(String ZSZ) {
        this.ZSZ = ZSZ;
    }
}

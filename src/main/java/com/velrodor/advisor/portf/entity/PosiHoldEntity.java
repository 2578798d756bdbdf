/*
 * Holds one stock holding from a position query, every field a String with a getter and setter.
 * PortfPosiAdapter reads name, code, current price, cost price, quantity and market value from it;
 * the remaining fields are not read by that adapter.
 */
package com.velrodor.advisor.portf.entity;

/**
 * 组合当前持仓——股票持仓
 */
public class PosiHoldEntity {
    private String ZJZH; // 资金账号
    private String JYSM; // 交易市场代码
    private String ZQMC; // 证券简称
    private String ZQDM; // 证券代码
    private String BZ;
    private String KMSL; // 可卖数量
    /**
     * Parsed as a float and divided by the total capital to give the row's share, so it must be
     * numeric or empty.
     */
    private String ZXSZ; // 最新市值
    /**
     * Cost price and current price are parsed as floats and shown with two decimals; an empty
     * value shows "-".
     */
    private String CBJ; // 成本价
    private String DQJG; // 当前价格
    /**
     * Quantity is shown as the raw string, unparsed.
     */
    private String ZQSL; // 证券数量
    private String FDYK; // 浮动盈亏
    private String GDDM; // 股东代码

    public String getZJZH() {
        return ZJZH;
    }

    public void setZJZH(String ZJZH) {
        this.ZJZH = ZJZH;
    }

    public String getJYSM() {
        return JYSM;
    }

    public void setJYSM(String JYSM) {
        this.JYSM = JYSM;
    }

    public String getZQMC() {
        return ZQMC;
    }

    public void setZQMC(String ZQMC) {
        this.ZQMC = ZQMC;
    }

    public String getZQDM() {
        return ZQDM;
    }

    public void setZQDM(String ZQDM) {
        this.ZQDM = ZQDM;
    }

    public String getBZ() {
        return BZ;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
    }

    public String getKMSL() {
        return KMSL;
    }

    public void setKMSL(String KMSL) {
        this.KMSL = KMSL;
    }

    public String getZXSZ() {
        return ZXSZ;
    }

    public void setZXSZ(String ZXSZ) {
        this.ZXSZ = ZXSZ;
    }

    public String getCBJ() {
        return CBJ;
    }

    public void setCBJ(String CBJ) {
        this.CBJ = CBJ;
    }

    public String getDQJG() {
        return DQJG;
    }

    public void setDQJG(String DQJG) {
        this.DQJG = DQJG;
    }

    public String getZQSL() {
        return ZQSL;
    }

    public void setZQSL(String ZQSL) {
        this.ZQSL = ZQSL;
    }

    public String getFDYK() {
        return FDYK;
    }

    public void setFDYK(String FDYK) {
        this.FDYK = FDYK;
    }

    public String getGDDM() {
        return GDDM;
    }

    public void setGDDM(String GDDM) {
        this.GDDM = GDDM;
    }
}

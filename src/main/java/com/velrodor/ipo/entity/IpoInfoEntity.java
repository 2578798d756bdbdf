/*
 * Holds the detail fields of one new share issue as strings, each with a plain getter and setter
 * and no parsing or checks. Every value, including prices, counts, ratios and dates, stays text,
 * so a reader has to parse numbers itself. Unlike the other entities here it is neither Parcelable
 * nor Serializable, so it cannot be placed in an Intent or Bundle directly.
 */
package com.velrodor.ipo.entity;

public class IpoInfoEntity {
    /**
     * Each field starts null and stays null until its setter runs, so any getter can return null
     * for a value the source did not supply.
     */
    private String posn;//申购上限
    private String ld;//上市日期
    private String oar;//中签率
    private String odd;//申购代码
    private String sc;//ipo价格
    private String mtp;//交易代码
    private String pc;//申购代码
    private String oad;//股东配售发行数量
    private String ofad;//网下申购数量
    private String dty;//发行对象
    private String pin;//机换算  顶格申购需配市值
    private String mb;//买buy
    private String bd;//申购中
    private String cn;//名称
    private String oac;//发行总量
    private String ip;//发行价
    private String pv;//市盈率
    private String isn;//主承销商
    private String ipc;//发行公告
    private String oace;//网上发行数量
    private String ppca;
    private String pu;//申购日期
    private String dp;//是否分市
    private String oamv;//顶格申购需配市值
    private String bin;//网下申购

    public String getPosn() {
        return posn;
    }

    public void setPosn(String posn) {
        this.posn = posn;
    }

    public String getLd() {
        return ld;
    }

    public void setLd(String ld) {
        this.ld = ld;
    }

    public String getOar() {
        return oar;
    }

    public void setOar(String oar) {
        this.oar = oar;
    }

    public String getOdd() {
        return odd;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getMtp() {
        return mtp;
    }

    public void setMtp(String mtp) {
        this.mtp = mtp;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getOad() {
        return oad;
    }

    public void setOad(String oad) {
        this.oad = oad;
    }

    public String getOfad() {
        return ofad;
    }

    public void setOfad(String ofad) {
        this.ofad = ofad;
    }

    public String getDty() {
        return dty;
    }

    public void setDty(String dty) {
        this.dty = dty;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getMb() {
        return mb;
    }

    public void setMb(String mb) {
        this.mb = mb;
    }

    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getOac() {
        return oac;
    }

    public void setOac(String oac) {
        this.oac = oac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getIsn() {
        return isn;
    }

    public void setIsn(String isn) {
        this.isn = isn;
    }

    public String getIpc() {
        return ipc;
    }

    public void setIpc(String ipc) {
        this.ipc = ipc;
    }

    public String getOace() {
        return oace;
    }

    public void setOace(String oace) {
        this.oace = oace;
    }

    public String getPpca() {
        return ppca;
    }

    public void setPpca(String ppca) {
        this.ppca = ppca;
    }

    public String getPu() {
        return pu;
    }

    public void setPu(String pu) {
        this.pu = pu;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getOamv() {
        return oamv;
    }

    public void setOamv(String oamv) {
        this.oamv = oamv;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }
}

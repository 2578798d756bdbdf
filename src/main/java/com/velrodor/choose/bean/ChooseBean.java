/*
 * Holds one row of the stock-picking list as twenty-five String fields with plain getters and
 * setters. No field is parsed, checked or converted here, so numbers and flags stay text and
 * callers decide how to read them. The class has no logic that links one field to another, and
 * nothing here constrains the order in which fields are set.
 */
package com.velrodor.choose.bean;

/**
 * One row of the stock-picking list (fields as the list answer names them).
 */
public class ChooseBean {
    /**
     * Every field stays null until something sets it, so callers must expect null for any key the
     * answer lacked as well as for empty text.
     */
    private String ssn;
    private String hs;
    private String hc;
    private String sc;
    private String hep;
    private String hn;
    private String rrp;
    private String cp;
    private String aep;
    private String roi;
    private String hv;
    private String ri;
    private String dd;
    private String rw;
    private String rt;
    private String rclp;
    private String ft;
    private String ouc;
    private String ocsn;
    private String mkp;
    private String lep;
    private String acp;
    private String sa;
    private String on;
    private String rcp;

    /**
     * Getters return the stored reference with no default, so an unset field reads as null, not as
     * an empty string.
     */
    public String getSsn() {
        return ssn;
    }

    /**
     * Setters store the value as given, null and empty strings included, with no trimming or
     * checks; since String is immutable, the caller cannot change the stored text afterwards.
     */
    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getHs() {
        return hs;
    }

    public void setHs(String hs) {
        this.hs = hs;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getHep() {
        return hep;
    }

    public void setHep(String hep) {
        this.hep = hep;
    }

    public String getHn() {
        return hn;
    }

    public void setHn(String hn) {
        this.hn = hn;
    }

    public String getRrp() {
        return rrp;
    }

    public void setRrp(String rrp) {
        this.rrp = rrp;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getAep() {
        return aep;
    }

    public void setAep(String aep) {
        this.aep = aep;
    }

    public String getRoi() {
        return roi;
    }

    public void setRoi(String roi) {
        this.roi = roi;
    }

    public String getHv() {
        return hv;
    }

    public void setHv(String hv) {
        this.hv = hv;
    }

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public String getDd() {
        return dd;
    }

    public void setDd(String dd) {
        this.dd = dd;
    }

    public String getRw() {
        return rw;
    }

    public void setRw(String rw) {
        this.rw = rw;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRclp() {
        return rclp;
    }

    public void setRclp(String rclp) {
        this.rclp = rclp;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getOuc() {
        return ouc;
    }

    public void setOuc(String ouc) {
        this.ouc = ouc;
    }

    public String getOcsn() {
        return ocsn;
    }

    public void setOcsn(String ocsn) {
        this.ocsn = ocsn;
    }

    public String getMkp() {
        return mkp;
    }

    public void setMkp(String mkp) {
        this.mkp = mkp;
    }

    public String getLep() {
        return lep;
    }

    public void setLep(String lep) {
        this.lep = lep;
    }

    public String getAcp() {
        return acp;
    }

    public void setAcp(String acp) {
        this.acp = acp;
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sa) {
        this.sa = sa;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    /**
     * Two rows holding equal values still differ under equals and hashCode, which this class
     * inherits from Object, so contains or indexOf on a list of rows match only the same instance.
     */
    public void setRcp(String rcp) {
        this.rcp = rcp;
    }
}

/*
 * Serializable bean whose twenty-one fields are all Strings: an end date, four values named roa,
 * roew, bps and beps, and groups of numbered fields prefixed bs_, is_, cs_ and ps_. Every accessor
 * stores or returns the text unchanged, so numeric parsing and the handling of empty values and
 * nulls are left to the callers. No serialVersionUID is declared, so the JVM derives one from the
 * member list.
 */
package com.velrodor.entity;

import java.io.Serializable;

/**
 * @Description 个股诊断实体
 */

public class CwEntity implements Serializable{

    /**
     * A String rather than a date type; ordering or comparing periods needs parsing, because
     * string order matches date order only when every value shares one fixed-width format.
     */
    private String end_date;
    private String roa;
    private String roew;
    private String bps;
    private String beps;
    /**
     * The numeric suffixes serve only as names here; nothing in the class gives them meaning or
     * ties one field to another.
     */
    private String bs_31000;
    private String bs_20000;
    private String bs_10000;
    private String is_50000;
    private String is_40000;
    private String is_30000;
    private String is_20004;
    private String is_20000;
    private String is_10000;
    private String cs_40000;
    private String cs_30000;
    private String cs_20000;
    private String cs_10000;
    private String ps_cr;
    private String ps_up;
    private String ps_cn;

    /**
     * The accessors follow a different order from the fields, but each one pairs with the field of
     * its own name.
     */
    public String getRoa() {
        return roa;
    }

    public void setRoa(String roa) {
        this.roa = roa;
    }

    /**
     * Underscores are kept in the accessor names, so bean introspection reports properties such as
     * cs_10000 and end_date that match the field names.
     */
    public String getCs_10000() {
        return cs_10000;
    }

    public void setCs_10000(String cs_10000) {
        this.cs_10000 = cs_10000;
    }

    public String getCs_20000() {
        return cs_20000;
    }

    public void setCs_20000(String cs_20000) {
        this.cs_20000 = cs_20000;
    }

    public String getCs_30000() {
        return cs_30000;
    }

    public void setCs_30000(String cs_30000) {
        this.cs_30000 = cs_30000;
    }

    public String getCs_40000() {
        return cs_40000;
    }

    public void setCs_40000(String cs_40000) {
        this.cs_40000 = cs_40000;
    }

    public String getIs_10000() {
        return is_10000;
    }

    public void setIs_10000(String is_10000) {
        this.is_10000 = is_10000;
    }

    public String getIs_20000() {
        return is_20000;
    }

    public void setIs_20000(String is_20000) {
        this.is_20000 = is_20000;
    }

    public String getIs_20004() {
        return is_20004;
    }

    public void setIs_20004(String is_20004) {
        this.is_20004 = is_20004;
    }

    public String getIs_30000() {
        return is_30000;
    }

    public void setIs_30000(String is_30000) {
        this.is_30000 = is_30000;
    }

    public String getIs_40000() {
        return is_40000;
    }

    public void setIs_40000(String is_40000) {
        this.is_40000 = is_40000;
    }

    public String getIs_50000() {
        return is_50000;
    }

    public void setIs_50000(String is_50000) {
        this.is_50000 = is_50000;
    }

    public String getBs_10000() {
        return bs_10000;
    }

    public void setBs_10000(String bs_10000) {
        this.bs_10000 = bs_10000;
    }

    public String getBs_20000() {
        return bs_20000;
    }

    public void setBs_20000(String bs_20000) {
        this.bs_20000 = bs_20000;
    }

    public String getBs_31000() {
        return bs_31000;
    }

    public void setBs_31000(String bs_31000) {
        this.bs_31000 = bs_31000;
    }

    public String getBeps() {
        return beps;
    }

    public void setBeps(String beps) {
        this.beps = beps;
    }

    public String getBps() {
        return bps;
    }

    public void setBps(String bps) {
        this.bps = bps;
    }

    public String getRoew() {
        return roew;
    }

    public void setRoew(String roew) {
        this.roew = roew;
    }

    /**
     * Returns the stored text, or null if it was never set; no default or format is applied.
     */
    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getPs_cr() {
        return ps_cr;
    }

    public void setPs_cr(String ps_cr) {
        this.ps_cr = ps_cr;
    }

    public String getPs_up() {
        return ps_up;
    }

    public void setPs_up(String ps_up) {
        this.ps_up = ps_up;
    }

    public String getPs_cn() {
        return ps_cn;
    }

    public void setPs_cn(String ps_cn) {
        this.ps_cn = ps_cn;
    }
}

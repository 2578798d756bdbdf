/*
 * Holds the values parsed from a server-time reply as raw strings, one per element, with no
 * conversion or validation. TradeQueryTimeSAXHandler creates one instance, keeps it across parses,
 * and calls clear at the start of each document before the setters run as elements end. Fields
 * whose element never appears stay null, which is how callers can tell missing from empty; an
 * element present but blank gives "" instead.
 */
package com.velrodor.trade.transport.querytime;

import com.velrodor.trade.transport.BaseResult;

/**
 * 查询交易系统时间数据对象
 * 
 * 
 */
public class TradeQueryTimeResult extends BaseResult {
    /**
     * Set together with the response's result code from the same RETCODE element.
     */
    private String retCode;
    private String message;
    private String OR_N;
    private String CO_I;
    private String CU_T;
    private String CU_D;
    private String TV_U;
    private String L_ID;
    private String CON;
    private String BC;
    private String NEW_T;
    private String TD_TTL;
    private String TDQTY;
    private String DAY;

    /**
     * Resets every field to null so a reused instance carries nothing from the previous reply; a
     * field added later must be nulled here too, or stale values survive between parses.
     */
    public void clear() {
        retCode = null;
        message = null;
        OR_N = null;
        CO_I = null;
        CU_T = null;
        CU_D = null;
        TV_U = null;
        L_ID = null;
        CON = null;
        BC = null;
        NEW_T = null;
        TD_TTL = null;
        TDQTY = null;
        DAY = null;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Getters return the text exactly as trimmed by the parser, or null if the element was absent.
     */
    public String getCU_T() {
        return CU_T;
    }

    public void setCU_T(String cU_T) {
        CU_T = cU_T;
    }

    public String getCU_D() {
        return CU_D;
    }

    public void setCU_D(String cU_D) {
        CU_D = cU_D;
    }

    public String getTV_U() {
        return TV_U;
    }

    public void setTV_U(String tV_U) {
        TV_U = tV_U;
    }

    public String getL_ID() {
        return L_ID;
    }

    public void setL_ID(String l_ID) {
        L_ID = l_ID;
    }

    public String getCON() {
        return CON;
    }

    public void setCON(String cON) {
        CON = cON;
    }

    public String getBC() {
        return BC;
    }

    public void setBC(String bC) {
        BC = bC;
    }

    public String getNEW_T() {
        return NEW_T;
    }

    public void setNEW_T(String nEW_T) {
        NEW_T = nEW_T;
    }

    public String getTD_TTL() {
        return TD_TTL;
    }

    public void setTD_TTL(String tD_TTL) {
        TD_TTL = tD_TTL;
    }

    public String getOR_N() {
        return OR_N;
    }

    public void setOR_N(String oR_N) {
        OR_N = oR_N;
    }

    public String getCO_I() {
        return CO_I;
    }

    public void setCO_I(String cO_I) {
        CO_I = cO_I;
    }

    public String getTDQTY() {
        return TDQTY;
    }

    public void setTDQTY(String tDQTY) {
        TDQTY = tDQTY;
    }

    public String getDAY() {
        return DAY;
    }

    public void setDAY(String dAY) {
        DAY = dAY;
    }
}

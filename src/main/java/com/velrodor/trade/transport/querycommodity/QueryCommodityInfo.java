/*
 * Holds one contract record from a commodity query reply as plain strings, one field per child
 * element of a REC element. TradeQueryCommoditySAXHandler creates an instance when a REC element
 * starts. It fills each field from the element of the same name, with the text trimmed. It also
 * stores two values it derives from the name. Nothing is parsed or checked here, so numbers and
 * codes stay as text, and a field stays null when its element never arrived.
 */
package com.velrodor.trade.transport.querycommodity;

/**
 * 合约信息数据对象
 */

public class QueryCommodityInfo {

    /**
     * Like every field down to B_T_M, this is set only from the element of the same name, with no
     * check of format or range.
     */
    private String MA_I;

    private String CO_I;

    /** 名称 */
    private String CO_N;

    private String L_SET;

    private String STA;

    private String CT_S;

    private String SPREAD;

    private String SP_U;

    private String SP_D;

    private String MA_A;

    private String BMA;

    private String SMA;

    private String BAS;

    private String SAS;

    private String PR_C;

    private String FE_A;

    private String TE_T;

    private String STE_T;

    private String BCHFE;

    private String SCHFE;

    private String BCTFE;

    private String SCTFE;

    private String BCFFE;

    private String SCFFE;

    private String SFE_A;

    private String TM_SET;

    private String STM_SET;

    private String BRDID;

    /**
     * This is the last field filled straight from an element; the handler declares one constant
     * for each of these 29 fields, in the same order.
     */
    private String B_T_M;

    /** 名称拼音 */
    private String CO_N_PY;

    /** 名称拼音缩写 */
    private String CO_N_PY_SHORT;


    /**
     * Nulls the 29 element-backed fields so the object can take a new record. CO_N_PY and
     * CO_N_PY_SHORT are not touched and keep whatever was derived from the earlier name.
     */
    public void clear(){
        this.MA_I = null;

        this.CO_I = null;

        this.CO_N = null;

        this.L_SET = null;

        this.STA = null;

        this.CT_S = null;

        this.SPREAD = null;

        this.SP_U = null;

        this.SP_D = null;

        this.MA_A = null;

        this.BMA = null;

        this.SMA = null;

        this.BAS = null;

        this.SAS = null;

        this.PR_C = null;

        this.FE_A = null;

        this.TE_T = null;

        this.STE_T = null;

        this.BCHFE = null;

        this.SCHFE = null;

        this.BCTFE = null;

        this.SCTFE = null;

        this.BCFFE = null;

        this.SCFFE = null;

        this.SFE_A = null;

        this.TM_SET = null;

        this.STM_SET = null;

        this.BRDID = null;

        this.B_T_M = null;

    }


    /**
     * The accessors below pass values through unchanged; setters accept null and empty strings
     * alike.
     */
    public String getMA_I() {
        return MA_I;
    }

    public void setMA_I(String mA_I) {
        this.MA_I = mA_I;
    }

    public String getCO_I() {
        return CO_I;
    }

    public void setCO_I(String cO_I) {
        this.CO_I = cO_I;
    }

    public String getCO_N() {
        return CO_N;
    }

    public void setCO_N(String cO_N) {
        this.CO_N = cO_N;
    }

    public String getL_SET() {
        return L_SET;
    }

    public void setL_SET(String l_SET) {
        this.L_SET = l_SET;
    }

    public String getSTA() {
        return STA;
    }

    public void setSTA(String sTA) {
        this.STA = sTA;
    }

    public String getCT_S() {
        return CT_S;
    }

    public void setCT_S(String cT_S) {
        this.CT_S = cT_S;
    }

    public String getSPREAD() {
        return SPREAD;
    }

    public void setSPREAD(String sPREAD) {
        this.SPREAD = sPREAD;
    }

    public String getSP_U() {
        return SP_U;
    }

    public void setSP_U(String sP_U) {
        this.SP_U = sP_U;
    }

    public String getSP_D() {
        return SP_D;
    }

    public void setSP_D(String sP_D) {
        this.SP_D = sP_D;
    }

    public String getMA_A() {
        return MA_A;
    }

    public void setMA_A(String mA_A) {
        this.MA_A = mA_A;
    }

    public String getBMA() {
        return BMA;
    }

    public void setBMA(String bMA) {
        this.BMA = bMA;
    }

    public String getSMA() {
        return SMA;
    }

    public void setSMA(String sMA) {
        this.SMA = sMA;
    }

    public String getBAS() {
        return BAS;
    }

    public void setBAS(String bAS) {
        this.BAS = bAS;
    }

    public String getSAS() {
        return SAS;
    }

    public void setSAS(String sAS) {
        this.SAS = sAS;
    }

    public String getPR_C() {
        return PR_C;
    }

    public void setPR_C(String pR_C) {
        this.PR_C = pR_C;
    }

    public String getFE_A() {
        return FE_A;
    }

    public void setFE_A(String fE_A) {
        this.FE_A = fE_A;
    }

    public String getTE_T() {
        return TE_T;
    }

    public void setTE_T(String tE_T) {
        this.TE_T = tE_T;
    }

    public String getSTE_T() {
        return STE_T;
    }

    public void setSTE_T(String sTE_T) {
        this.STE_T = sTE_T;
    }

    public String getBCHFE() {
        return BCHFE;
    }

    public void setBCHFE(String bCHFE) {
        this.BCHFE = bCHFE;
    }

    public String getSCHFE() {
        return SCHFE;
    }

    public void setSCHFE(String sCHFE) {
        this.SCHFE = sCHFE;
    }

    public String getBCTFE() {
        return BCTFE;
    }

    public void setBCTFE(String bCTFE) {
        this.BCTFE = bCTFE;
    }

    public String getSCTFE() {
        return SCTFE;
    }

    public void setSCTFE(String sCTFE) {
        this.SCTFE = sCTFE;
    }

    public String getBCFFE() {
        return BCFFE;
    }

    public void setBCFFE(String bCFFE) {
        this.BCFFE = bCFFE;
    }

    public String getSCFFE() {
        return SCFFE;
    }

    public void setSCFFE(String sCFFE) {
        this.SCFFE = sCFFE;
    }

    public String getSFE_A() {
        return SFE_A;
    }

    public void setSFE_A(String sFE_A) {
        this.SFE_A = sFE_A;
    }

    public String getTM_SET() {
        return TM_SET;
    }

    public void setTM_SET(String tM_SET) {
        this.TM_SET = tM_SET;
    }

    public String getSTM_SET() {
        return STM_SET;
    }

    public void setSTM_SET(String sTM_SET) {
        this.STM_SET = sTM_SET;
    }

    public String getBRDID() {
        return BRDID;
    }

    public void setBRDID(String bRDID) {
        this.BRDID = bRDID;
    }

    public String getB_T_M() {
        return B_T_M;
    }

    public void setB_T_M(String b_T_M) {
        this.B_T_M = b_T_M;
    }


    /**
     * Holds the full pinyin spelling that the handler gets from PinYin4j.converterToSpell in the
     * same step that sets CO_N. Calling setCO_N directly does not refresh this value.
     */
    public String getCO_N_PY() {
        return CO_N_PY;
    }

    /**
     * The unqualified name still assigns the field, because the parameter name differs in case.
     */
    public void setCO_N_PY(String cO_N_PY) {
        CO_N_PY = cO_N_PY;
    }

    /**
     * Holds the initials form from PinYin4j.converterToFirstSpell, which the handler sets together
     * with CO_N_PY.
     */
    public String getCO_N_PY_SHORT() {
        return CO_N_PY_SHORT;
    }

    public void setCO_N_PY_SHORT(String cO_N_PY_SHORT) {
        CO_N_PY_SHORT = cO_N_PY_SHORT;
    }
}

/*
 * Holds one record of a trade query reply as raw strings, one field per XML tag, which the query
 * SAX handler fills through the setters. Getters return the stored text unchanged, except getTI
 * and getTIME. Those two reformat a full date-time value into its time of day and return an empty
 * string when the value is missing or cannot be parsed. clear() resets every field to null.
 */
package com.velrodor.trade.transport.query;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QueryInfo {

    /**
     * Each field keeps the tag text as the handler passed it; null means the tag did not appear
     * for this record.
     */
    private String OR_N, CO_N,CO_I,SE_F,TR_I,FI_I,CU_I,QTY,TIMEFLAG,TR_N,TI,TY,PR,O_PR,LIQPL,COMM,S_TR_N,A_TR_N,TR_T;
    
    private String TIME,STA,TYPE,PRI,BAL,L_P,WD_T,C_F,B_T_T;
    
    /**
     * Lets an instance be emptied and refilled; any field added above must also be nulled here, or
     * it would survive a reset.
     */
    public void clear(){
        OR_N = null;
        CO_N = null;
        CO_I = null;
        SE_F = null;
        TR_I = null;
        FI_I = null;
        CU_I = null;
        QTY = null;
        TIMEFLAG = null;
        TR_N  = null;
        TI = null;
        TY = null;
        PR = null;
        O_PR = null;
        LIQPL = null;
        COMM = null;
        S_TR_N = null;
        A_TR_N = null;
        TR_T = null;
        TIME = null;
        STA = null;
        TYPE = null;
        PRI = null;
        BAL = null;
        L_P = null;
        WD_T = null;
        C_F = null;
        B_T_T = null;
    }

    public String getCO_N() {
        return CO_N;
    }

    public void setCO_N(String cO_N) {
        CO_N = cO_N;
    }

    public String getOR_N() {
        return OR_N;
    }

    public void setOR_N(String oR_N) {
        this.OR_N = oR_N;
    }

    public String getCO_I() {
        return CO_I;
    }

    public void setCO_I(String cO_I) {
        CO_I = cO_I;
    }

    public String getSE_F() {
        return SE_F;
    }

    public void setSE_F(String sE_F) {
        SE_F = sE_F;
    }

    public String getTR_I() {
        return TR_I;
    }

    public void setTR_I(String tR_I) {
        TR_I = tR_I;
    }

    public String getFI_I() {
        return FI_I;
    }

    public void setFI_I(String fI_I) {
        FI_I = fI_I;
    }
    
    public String getCU_I() {
		return CU_I;
	}

	public void setCU_I(String cU_I) {
		CU_I = cU_I;
	}

	public String getQTY() {
        return QTY;
    }

    public void setQTY(String qTY) {
        QTY = qTY;
    }

    public String getTIMEFLAG() {
        return TIMEFLAG;
    }

    public void setTIMEFLAG(String tIMEFLAG) {
        TIMEFLAG = tIMEFLAG;
    }

    public String getTR_N() {
        return TR_N;
    }

    public void setTR_N(String tR_N) {
        TR_N = tR_N;
    }

    /**
     * Returns only the time of day, not the stored value. The text is parsed as yyyy-MM-dd
     * HH:mm:ss and reformatted as HH:mm:ss, so a value ending in 09:30:15 gives 09:30:15. A null
     * value gives an empty string. Text that does not start with the full pattern, such as a bare
     * 09:30:15, reaches the ParseException branch, is logged, and also gives an empty string.
     */
    public String getTI() {
    	
    	// The formatters are built on each call, because SimpleDateFormat instances are not
    	// thread-safe; this way none is shared.
    	SimpleDateFormat sdFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	SimpleDateFormat sdFormat2 = new SimpleDateFormat("HH:mm:ss");
    	String date = "";
		if (TI == null) {
			return date;
		}
		try {
			Date d = sdFormat1.parse(TI);
			date = sdFormat2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return date;
    }

    /**
     * Stores the raw date-time; getTI never returns it unchanged.
     */
    public void setTI(String tI) {
        TI = tI;
    }

    public String getTY() {
        return TY;
    }

    public void setTY(String tY) {
        TY = tY;
    }

    public String getPR() {
        return PR;
    }

    public void setPR(String pR) {
        PR = pR;
    }

    public String getO_PR() {
        return O_PR;
    }

    public void setO_PR(String o_PR) {
        O_PR = o_PR;
    }

    public String getLIQPL() {
        return LIQPL;
    }

    public void setLIQPL(String lIQPL) {
        LIQPL = lIQPL;
    }

    public String getCOMM() {
        return COMM;
    }

    public void setCOMM(String cOMM) {
        COMM = cOMM;
    }

    public String getS_TR_N() {
        return S_TR_N;
    }

    public void setS_TR_N(String s_TR_N) {
        S_TR_N = s_TR_N;
    }

    public String getA_TR_N() {
        return A_TR_N;
    }

    public void setA_TR_N(String a_TR_N) {
        A_TR_N = a_TR_N;
    }

    public String getTR_T() {
        return TR_T;
    }

    public void setTR_T(String tR_T) {
        TR_T = tR_T;
    }

    /**
     * Applies the same conversion as getTI to TIME: a full date-time goes in, HH:mm:ss comes out,
     * and null or a parse failure gives an empty string.
     */
    public String getTIME() {
    	SimpleDateFormat sdFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	SimpleDateFormat sdFormat2 = new SimpleDateFormat("HH:mm:ss");
    	String date = "";
		if (TIME == null) {
			return date;
		}
		try {
			Date d = sdFormat1.parse(TIME);
			date = sdFormat2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return date;
    }

    public void setTIME(String tIME) {
        TIME = tIME;
    }

    public String getSTA() {
        return STA;
    }

    public void setSTA(String sTA) {
        STA = sTA;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String tYPE) {
        TYPE = tYPE;
    }

    public String getPRI() {
        return PRI;
    }

    public void setPRI(String pRI) {
        PRI = pRI;
    }

    public String getBAL() {
        return BAL;
    }

    public void setBAL(String bAL) {
        BAL = bAL;
    }

    public String getL_P() {
        return L_P;
    }

    public void setL_P(String l_P) {
        L_P = l_P;
    }

    public String getWD_T() {
        return WD_T;
    }

    public void setWD_T(String wD_T) {
        WD_T = wD_T;
    }

    public String getC_F() {
        return C_F;
    }

    public void setC_F(String c_F) {
        C_F = c_F;
    }

    public String getB_T_T() {
        return B_T_T;
    }

    public void setB_T_T(String b_T_T) {
        B_T_T = b_T_T;
    }
}

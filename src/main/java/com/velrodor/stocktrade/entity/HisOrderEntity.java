/*
 * Serializable record for one historical order, made of sixteen String fields whose getters and
 * setters pass values through unchanged. Nothing converts or checks the text, so a field that was
 * never set reads as null. Several field names match those in ClientReq, but nothing here links
 * the two classes.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 
 * HisOrderEntity.java
 * 
 * 历史委托
 * 
 */
public class HisOrderEntity implements Serializable {
	/**
	 * Fixed serialization version id; it must stay the same for instances serialized earlier to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3839069960542530885L;

	private String WTSJ;

	/**
	 * BSMC and BSFG are separate fields; setting one leaves the other untouched.
	 */
	private String BSMC;

	private String CJSL;

	private String CJJG;

	private String WTDA;

	private String WTJG;

	private String WTSL;

	private String WTTI;

	private String GDDM;

	/**
	 * WTBH has the same name as a field in ClientReq, CommissionEntity and HisTradeEntity; values
	 * are not shared or copied between those classes here.
	 */
	private String WTBH;

	private String ZQDM;

	private String BSFG;

	private String ZQMC;

	private String WTTP;

	private String ZTMC;

	private String MPS;

	public String getWTSJ() {
		return WTSJ;
	}

	public void setWTSJ(String wTSJ) {
		WTSJ = wTSJ;
	}

	/**
	 * WTTP and ZTMC are plain strings like the rest and are not derived from any other field.
	 */
	public String getWTTP() {
		return WTTP;
	}

	public void setWTTP(String wTTP) {
		WTTP = wTTP;
	}

	public String getZTMC() {
		return ZTMC;
	}

	public void setZTMC(String zTMC) {
		ZTMC = zTMC;
	}

	public String getBSMC() {
		return BSMC;
	}

	public void setBSMC(String BSMC) {
		this.BSMC = BSMC;
	}

	public String getCJSL() {
		return CJSL;
	}

	public void setCJSL(String CJSL) {
		this.CJSL = CJSL;
	}

	public String getCJJG() {
		return CJJG;
	}

	public void setCJJG(String cJJG) {
		CJJG = cJJG;
	}

	public String getWTDA() {
		return WTDA;
	}

	public void setWTDA(String WTDA) {
		this.WTDA = WTDA;
	}

	public String getWTSL() {
		return WTSL;
	}

	public void setWTSL(String WTSL) {
		this.WTSL = WTSL;
	}

	public String getBSFG() {
		return BSFG;
	}

	public void setBSFG(String bSFG) {
		BSFG = bSFG;
	}

	public String getWTBH() {
		return WTBH;
	}

	public void setWTBH(String WTBH) {
		this.WTBH = WTBH;
	}

	public String getWTJG() {
		return WTJG;
	}

	public void setWTJG(String wTJG) {
		WTJG = wTJG;
	}

	public String getWTTI() {
		return WTTI;
	}

	public void setWTTI(String WTTI) {
		this.WTTI = WTTI;
	}

	public String getGDDM() {
		return GDDM;
	}

	public void setGDDM(String GDDM) {
		this.GDDM = GDDM;
	}

	public String getZQDM() {
		return ZQDM;
	}

	public void setZQDM(String ZQDM) {
		this.ZQDM = ZQDM;
	}

	public String getZQMC() {
		return ZQMC;
	}

	public void setZQMC(String zQMC) {
		ZQMC = zQMC;
	}

	public String getMPS() {
		return MPS;
	}

	public void setMPS(String mPS) {
		MPS = mPS;
	}
}

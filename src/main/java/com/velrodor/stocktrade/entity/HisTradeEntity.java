/*
 * Serializable record for one historical trade, made of fourteen String fields with getters and
 * setters that store and return values unchanged. Every value, including any numeric one, stays
 * text, and a field that was never set reads as null.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 
 * HisTradeEntity.java
 * 
 * 历史成交
 * 
 */
public class HisTradeEntity implements Serializable {
	/**
	 * Fixed serialization version id; changing it breaks reading back instances serialized before
	 * the change.
	 */
	private static final long serialVersionUID = -4859405024380177020L;

	private String CJBH;

	private String WTBH;

	private String CJJG;

	/**
	 * CJDA and CJTI are kept as separate strings; nothing here joins them or checks their format.
	 */
	private String CJDA;

	private String CJTI;

	private String GDDM;

	private String CJSL;

	private String CJJE;

	private String BEIZ;

	/**
	 * BSFG and BSMC are independent fields, so one is not filled in from the other.
	 */
	private String BSFG;
	
	private String BSMC;

	private String MPS;
	
	private String ZQDM;
	
	private String ZQMC;

	public String getBEIZ() {
		return BEIZ;
	}

	public void setBEIZ(String bEIZ) {
		BEIZ = bEIZ;
	}

	public String getWTBH() {
		return WTBH;
	}

	public void setWTBH(String WTBH) {
		this.WTBH = WTBH;
	}

	public String getCJSL() {
		return CJSL;
	}

	public void setCJSL(String CJSL) {
		this.CJSL = CJSL;
	}

	public String getCJJE() {
		return CJJE;
	}

	public void setCJJE(String CJJE) {
		this.CJJE = CJJE;
	}

	public String getCJBH() {
		return CJBH;
	}

	public void setCJBH(String CJBH) {
		this.CJBH = CJBH;
	}

	public String getCJJG() {
		return CJJG;
	}

	public void setCJJG(String CJJG) {
		this.CJJG = CJJG;
	}

	public String getCJTI() {
		return CJTI;
	}

	public void setCJTI(String CJTI) {
		this.CJTI = CJTI;
	}

	public String getCJDA() {
		return CJDA;
	}

	public void setCJDA(String CJDA) {
		this.CJDA = CJDA;
	}

	public String getBSFG() {
		return BSFG;
	}

	public void setBSFG(String BSFG) {
		this.BSFG = BSFG;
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

	public void setZQDM(String zQDM) {
		ZQDM = zQDM;
	}

	public String getZQMC() {
		return ZQMC;
	}

	public void setZQMC(String zQMC) {
		ZQMC = zQMC;
	}

	public String getBSMC() {
		return BSMC;
	}

	public void setBSMC(String bSMC) {
		BSMC = bSMC;
	}

	public String getMPS() {
		return MPS;
	}

	public void setMPS(String mPS) {
		MPS = mPS;
	}
}

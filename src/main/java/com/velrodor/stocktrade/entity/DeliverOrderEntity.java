/*
 * Serializable row object made of sixteen String fields, each with a getter and setter that store
 * and return the value unchanged. Every value, including any numeric one, is kept as text, so any
 * arithmetic or formatting has to parse it first. A field that was never set reads as null.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 
 * DeliverOrderEntity.java
 * 
 */
public class DeliverOrderEntity implements Serializable {
	/**
	 * Fixed at 1. It must stay unchanged for serialized instances to read back, since a different
	 * value makes deserialization throw InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String FSDA;
	private String ZQDM;
	private String ZQMC;
	private String MMBZ;
	private String CJJG;
	private String CJSL;
	private String CJJE;
	private String FSJE;
	private String YJIN;
	private String YHSS;
	private String GHFY;
	private String QTFY;
	private String CJBH;
	private String GDDM;
	private String BEIZ;

	/**
	 * MPS sits apart from the other fields but is stored and read the same way. ClientReq,
	 * HisOrderEntity, HisTradeEntity and ShareEntity carry a field of the same name, and nothing
	 * here copies values between them.
	 */
	private String MPS;

	public String getFSDA() {
		return FSDA;
	}

	public void setFSDA(String fSDA) {
		FSDA = fSDA;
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

	public String getMMBZ() {
		return MMBZ;
	}

	public void setMMBZ(String mMBZ) {
		MMBZ = mMBZ;
	}

	public String getCJJG() {
		return CJJG;
	}

	public void setCJJG(String cJJG) {
		CJJG = cJJG;
	}

	public String getCJSL() {
		return CJSL;
	}

	public void setCJSL(String cJSL) {
		CJSL = cJSL;
	}

	public String getCJJE() {
		return CJJE;
	}

	public void setCJJE(String cJJE) {
		CJJE = cJJE;
	}

	public String getFSJE() {
		return FSJE;
	}

	public void setFSJE(String fSJE) {
		FSJE = fSJE;
	}

	public String getYJIN() {
		return YJIN;
	}

	public void setYJIN(String yJIN) {
		YJIN = yJIN;
	}

	public String getYHSS() {
		return YHSS;
	}

	public void setYHSS(String yHSS) {
		YHSS = yHSS;
	}

	public String getGHFY() {
		return GHFY;
	}

	public void setGHFY(String gHFY) {
		GHFY = gHFY;
	}

	public String getQTFY() {
		return QTFY;
	}

	public void setQTFY(String qTFY) {
		QTFY = qTFY;
	}

	public String getCJBH() {
		return CJBH;
	}

	public void setCJBH(String cJBH) {
		CJBH = cJBH;
	}

	public String getGDDM() {
		return GDDM;
	}

	public void setGDDM(String gDDM) {
		GDDM = gDDM;
	}

	public String getBEIZ() {
		return BEIZ;
	}

	public void setBEIZ(String bEIZ) {
		BEIZ = bEIZ;
	}

	public String getMPS() {
		return MPS;
	}

	public void setMPS(String mPS) {
		MPS = mPS;
	}
}

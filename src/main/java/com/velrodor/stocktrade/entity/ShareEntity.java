/*
 * Serializable holder for stock information. Most values are Strings returned exactly as set,
 * while price is a float that defaults to 0.0. DQJG and price are independent fields, so setting
 * one does not change the other. The pinyin forms of the name are stored as given and are not
 * derived from ZQMC.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 
 * 股票信息
 * 
 */
public class ShareEntity implements Serializable {

	/**
	 * Fixed serialization version id; it must stay the same for instances serialized earlier to
	 * read back.
	 */
	private static final long serialVersionUID = -3176494620041241452L;
	/** 返回描述 */
	private String ERMS;
	/** 返回类型 */
	private String ERMT;

	/** 股票代码 */
	private String ZQDM;
	/** 股票数量 */
	private String ZQSL;

	/** 当前价格 */
	private String DQJG;
	/** 股票市值 */
	private String ZXSZ;
	/** 浮动盈亏 */
	private String FDYK;
	/** 成本价 */
	private String CBJ;
	/** 剩余数量 */
	private String KMSL;
	/** 股票名称 */
	private String ZQMC;

	/** 现价 */
	private float price;
	/** 股东代码 */
	private String GDDM;

	/**
	 * MPS is a plain String like the rest, null until set.
	 */
	private String MPS;

	/**
	 * 股票名称拼音全拼
	 */
	private String CO_N_PY;
	/**
	 * 股票名称拼音简拼
	 */
	private String CO_N_PY_SHORT;

	public String getERMS() {
		return ERMS;
	}

	public void setERMS(String eRMS) {
		ERMS = eRMS;
	}

	public String getERMT() {
		return ERMT;
	}

	public void setERMT(String eRMT) {
		ERMT = eRMT;
	}

	/**
	 * price is read and written as a float, so it holds an approximate binary value rather than
	 * the exact decimal text kept in DQJG.
	 */
	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getCBJ() {
		return CBJ;
	}

	public void setCBJ(String CBJ) {
		this.CBJ = CBJ;
	}

	public String getKMSL() {
		return KMSL;
	}

	public void setKMSL(String KMSL) {
		this.KMSL = KMSL;
	}

	public String getZQMC() {
		return ZQMC;
	}

	public void setZQMC(String zQMC) {
		ZQMC = zQMC;
	}

	public String getZQDM() {
		return ZQDM;
	}

	public void setZQDM(String zQDM) {
		ZQDM = zQDM;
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

	public String getZXSZ() {
		return ZXSZ;
	}

	public void setZXSZ(String ZXSZ) {
		this.ZXSZ = ZXSZ;
	}

	public String getFDYK() {
		return FDYK;
	}

	public void setFDYK(String fDYK) {
		FDYK = fDYK;
	}

	public String getGDDM() {
		return GDDM;
	}

	public void setGDDM(String gDDM) {
		GDDM = gDDM;
	}

	public String getMPS() {
		return MPS;
	}

	public void setMPS(String mPS) {
		MPS = mPS;
	}

	/**
	 * Returns whatever was set; nothing in this class fills CO_N_PY or CO_N_PY_SHORT from the
	 * stock name, so both stay null unless a caller sets them.
	 */
	public String getCO_N_PY() {
		return CO_N_PY;
	}

	public void setCO_N_PY(String cO_N_PY) {
		CO_N_PY = cO_N_PY;
	}

	public String getCO_N_PY_SHORT() {
		return CO_N_PY_SHORT;
	}

	public void setCO_N_PY_SHORT(String cO_N_PY_SHORT) {
		CO_N_PY_SHORT = cO_N_PY_SHORT;
	}
}

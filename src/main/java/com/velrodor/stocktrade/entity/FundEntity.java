/*
 * Serializable holder for fund query results. Every value, including the money fields, is stored
 * as a String and returned exactly as set. Beside the balances it carries ERMS and ERMT, the
 * return-code text and type, so a result's status sits in the same object as its figures.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 
 * FundEntity.java
 * 
 * 资金查询 实体对象
 * 
 */
public class FundEntity implements Serializable {
	/** 序列号 */

	private static final long serialVersionUID = 1L;
	/** 可用资金 */
	private String KYZJ;
	/** 可提现金 */
	private String KQXJ;
	/** 可取金额 */
	private String KQJE;
	/** 资产总值 */
	private String ZCZZ;
	/** 证券市值 */
	private String ZSZ;
	/** 币种 */
	private String BZ;
	/** 返回码描述 */
	private String ERMS;
	/** 返回码类型 */
	private String ERMT;

	/**
	 * ZJYE has no comment and is declared apart from the commented fields, but it has the same
	 * plain String accessors and is null until set.
	 */
	private String ZJYE;

	public String getZJYE() {
		return ZJYE;
	}

	public void setZJYE(String zJYE) {
		ZJYE = zJYE;
	}

	public String getKYZJ() {
		return KYZJ;
	}

	public void setKYZJ(String kYZJ) {
		KYZJ = kYZJ;
	}

	public String getKQXJ() {
		return KQXJ;
	}

	public void setKQXJ(String KQXJ) {
		this.KQXJ = KQXJ;
	}

	public String getKQJE() {
		return KQJE;
	}

	public void setKQJE(String kQJE) {
		KQJE = kQJE;
	}

	public String getZCZZ() {
		return ZCZZ;
	}

	public void setZCZZ(String ZCZZ) {
		this.ZCZZ = ZCZZ;
	}

	public String getZSZ() {
		return ZSZ;
	}

	public void setZSZ(String ZSZ) {
		this.ZSZ = ZSZ;
	}

	public String getBZ() {
		return BZ;
	}

	public void setBZ(String BZ) {
		this.BZ = BZ;
	}

	public String getERMS() {
		return ERMS;
	}

	public void setERMS(String ERMS) {
		this.ERMS = ERMS;
	}

	public String getERMT() {
		return ERMT;
	}

	public void setERMT(String ERMT) {
		this.ERMT = ERMT;
	}
}

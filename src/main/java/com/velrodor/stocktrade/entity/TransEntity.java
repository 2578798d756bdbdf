/*
 * Holds one bank–securities transfer record as plain serializable String fields with no logic of
 * its own. Every value, amounts and dates included, is stored and returned unchanged as text, and
 * any field not set stays null.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 表单三：当日转账银证 表单四：历史转账明细
 */
public class TransEntity implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching this class across builds; changing it makes
	 * Java deserialization reject earlier streams.
	 */
	private static final long serialVersionUID = 1807606541683072829L;
	// 转账流水号
	private String LSH;
	// 转账标志
	private String ZZTI;
	// 资金账号
	private String ZJZH;
	// 发起方
	private String FQF;
	// 转账日期
	private String ZZRQ;
	/**
	 * FDYY and MPS carry no label here and are stored and returned like every other field.
	 */
	private String FDYY;
	private String MPS;
	// 类别名称
	private String LBMC;
	// 银行名称
	private String YHMC;
	// 银行代码
	private String YHDM;
	// 成交类别
	private String CJLB;
	// 操作说明
	private String ZZSM;
	// 委托状态
	private String WTZT;
	// 币种
	private String BZ;
	// 转账金额
	private String ZZJE;

	public String getLBMC() {
		return LBMC;
	}

	public void setLBMC(String lBMC) {
		LBMC = lBMC;
	}

	public String getYHMC() {
		return YHMC;
	}

	public void setYHMC(String yHMC) {
		YHMC = yHMC;
	}

	public String getYHDM() {
		return YHDM;
	}

	public void setYHDM(String yHDM) {
		YHDM = yHDM;
	}

	public String getCJLB() {
		return CJLB;
	}

	public void setCJLB(String cJLB) {
		CJLB = cJLB;
	}

	public String getZZSM() {
		return ZZSM;
	}

	public void setZZSM(String zZSM) {
		ZZSM = zZSM;
	}

	public String getWTZT() {
		return WTZT;
	}

	public void setWTZT(String wTZT) {
		WTZT = wTZT;
	}

	public String getBZ() {
		return BZ;
	}

	public void setBZ(String bZ) {
		BZ = bZ;
	}

	public String getZZJE() {
		return ZZJE;
	}

	/**
	 * The amount is kept as text with no parsing or format check, so any caller needing a number
	 * must parse it and handle null or malformed values itself.
	 */
	public void setZZJE(String zZJE) {
		ZZJE = zZJE;
	}

	public String getLSH() {
		return LSH;
	}

	public void setLSH(String lSH) {
		LSH = lSH;
	}

	public String getZZTI() {
		return ZZTI;
	}

	public void setZZTI(String zZTI) {
		ZZTI = zZTI;
	}

	public String getZJZH() {
		return ZJZH;
	}

	public void setZJZH(String zJZH) {
		ZJZH = zJZH;
	}

	public String getFQF() {
		return FQF;
	}

	public void setFQF(String fQF) {
		FQF = fQF;
	}

	public String getZZRQ() {
		return ZZRQ;
	}

	public void setZZRQ(String zZRQ) {
		ZZRQ = zZRQ;
	}

	public String getFDYY() {
		return FDYY;
	}

	public void setFDYY(String fDYY) {
		FDYY = fDYY;
	}

	public String getMPS() {
		return MPS;
	}

	public void setMPS(String mPS) {
		MPS = mPS;
	}
}

/*
 * Request object that holds the fields of an upstream packet as String properties. Each getter and
 * setter stores and returns its value unchanged, except getMAC, which strips colons on every read
 * while the setter keeps the raw text. Nothing here validates, parses or defaults a value. An
 * unset field reads as null, or as an empty string for MAC, and the class can be written out whole
 * through Java serialization.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 
 * 上行封包初始类
 * 
 */
public class ClientReq implements Serializable {

	/**
	 * Fixed serialization version id; changing it makes instances serialized before the change
	 * fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = -3318997214206458831L;
	private String ZHLB;
	private String ZJZH;
	/** 银行账号 */
	private String YHZH;
	private String MPS;
	private String YYB;
	/** 客户号 */
	private String KHH;
	/** 交易密码 */
	private String JYMM;

	private String CVER;

	private String GVER;
	private String SEID;
	/** 新密码 */
	private String NEWM;
	/** 资金密码 */
	private String ZJMM;

	private String BZ;

	private String ZZFX;
	/** 银行代码 */
	private String YHDM;
	/** 银行密码 */
	private String YHMM;
	/** 转账金额 */
	private String ZZJE;
	/** 起始日期 */
	private String BEGD;
	/** 截止日期 */
	private String ENDD;
	/** 起始行 */
	private String BEGN;
	/** 查询条数 */
	private String QLEN;
	/** 股东代码 */
	private String GDDM;
	/** 股票代码 */
	private String ZQDM;
	/** 委托价格 */
	private String WTJG;
	/** 买卖方向 */
	private String BSFG;
	/** 交易单位 */
	private String JYDW;
	/** 委托属性 */
	private String WTSX;
	/** 交易市场 */
	private String JYSM;
	/** 委托数量 */
	private String WTSL;
	private String WTBH;
	private String SECK;
	private String CZQR;
	private String CZBZ;
	private String MAC;
	private String DISK;
	private String CLTP;

	public String getYHZH() {
		return YHZH;
	}

	public void setYHZH(String YHZH) {
		this.YHZH = YHZH;
	}

	public String getMPS() {
		return MPS;
	}

	public void setMPS(String MPS) {
		this.MPS = MPS;
	}

	public String getZJZH() {
		return ZJZH;
	}

	public void setZJZH(String zJZH) {
		ZJZH = zJZH;
	}

	/**
	 * A method body may use a field declared further down, so these accessors work even though
	 * HDEX is declared below them.
	 */
	public String getHDEX() {
		return HDEX;
	}

	public void setHDEX(String hDEX) {
		HDEX = hDEX;
	}

	/**
	 * HDEX stays null until set, like the other fields, and is carried in the serialized form.
	 */
	private String HDEX;

	public String getWTSX() {
		return WTSX;
	}

	public void setWTSX(String wTSX) {
		WTSX = wTSX;
	}

	public String getCZBZ() {
		return CZBZ;
	}

	public void setCZBZ(String cZBZ) {
		CZBZ = cZBZ;
	}

	public String getCZQR() {
		return CZQR;
	}

	public void setCZQR(String cZQR) {
		CZQR = cZQR;
	}

	public String getSECK() {
		return SECK;
	}

	public void setSECK(String sECK) {
		SECK = sECK;
	}

	public String getCLTP() {
		return CLTP;
	}

	public void setCLTP(String cLTP) {
		CLTP = cLTP;
	}

	/** 去掉冒号后的 MAC 地址，未设置时为空串 */
	public String getMAC() {
		// replaceAll takes a regex, but a colon has no special meaning in one, so every colon is
		// removed: "0A:1B:2C" gives "0A1B2C". An unset MAC gives "" instead of null, so this
		// getter never returns null.
		return MAC != null ? MAC.replaceAll(":", "") : "";
	}

	public void setMAC(String mAC) {
		// The value is stored as given, colons included, so the field and getMAC can differ for
		// the same instance.
		MAC = mAC;
	}

	public String getDISK() {
		return DISK;
	}

	public void setDISK(String dISK) {
		DISK = dISK;
	}

	public String getYYB() {
		return YYB;
	}

	public void setYYB(String yYB) {
		YYB = yYB;
	}

	public String getKHH() {
		return KHH;
	}

	public void setKHH(String kHH) {
		KHH = kHH;
	}

	public String getJYMM() {
		return JYMM;
	}

	public void setJYMM(String jYMM) {
		JYMM = jYMM;
	}

	public String getZHLB() {
		return ZHLB;
	}

	public void setZHLB(String zHLB) {
		this.ZHLB = zHLB;
	}

	public String getCVER() {
		return CVER;
	}

	public void setCVER(String cVER) {
		CVER = cVER;
	}

	public String getGVER() {
		return GVER;
	}

	public void setGVER(String gVER) {
		GVER = gVER;
	}

	public String getSEID() {
		return SEID;
	}

	public void setSEID(String sEID) {
		this.SEID = sEID;
	}

	public String getNEWM() {
		return NEWM;
	}

	public void setNEWM(String nEWM) {
		this.NEWM = nEWM;
	}

	public String getZJMM() {
		return ZJMM;
	}

	public void setZJMM(String ZJMM) {
		this.ZJMM = ZJMM;
	}

	public String getBZ() {
		return BZ;
	}

	public void setBZ(String BZ) {
		this.BZ = BZ;
	}

	public String getZZFX() {
		return ZZFX;
	}

	public void setZZFX(String zZFX) {
		ZZFX = zZFX;
	}

	public String getYHDM() {
		return YHDM;
	}

	public void setYHDM(String yHDM) {
		YHDM = yHDM;
	}

	public String getYHMM() {
		return YHMM;
	}

	public void setYHMM(String yHMM) {
		YHMM = yHMM;
	}

	/**
	 * The transfer amount is kept as text and returned exactly as set; no numeric check, rounding
	 * or scale is applied here.
	 */
	public String getZZJE() {
		return ZZJE;
	}

	public void setZZJE(String nZZJE) {
		ZZJE = nZZJE;
	}

	/**
	 * BEGD and ENDD are free strings; nothing here checks their format or that BEGD does not come
	 * after ENDD.
	 */
	public String getBEGD() {
		return BEGD;
	}

	public void setBEGD(String bEGD) {
		BEGD = bEGD;
	}

	public String getENDD() {
		return ENDD;
	}

	public void setENDD(String eNDD) {
		ENDD = eNDD;
	}

	/**
	 * BEGN and QLEN are kept as strings, so a negative, zero or non-numeric value passes through
	 * unchanged.
	 */
	public String getBEGN() {
		return BEGN;
	}

	public void setBEGN(String BEGN) {
		this.BEGN = BEGN;
	}

	public String getQLEN() {
		return QLEN;
	}

	public void setQLEN(String QLEN) {
		this.QLEN = QLEN;
	}

	public String getGDDM() {
		return GDDM;
	}

	public void setGDDM(String GDDM) {
		this.GDDM = GDDM;
	}

	public String getJYSM() {
		return JYSM;
	}

	public void setJYSM(String JYSM) {
		this.JYSM = JYSM;
	}

	public String getZQDM() {
		return ZQDM;
	}

	public void setZQDM(String ZQDM) {
		this.ZQDM = ZQDM;
	}

	public String getWTJG() {
		return WTJG;
	}

	public void setWTJG(String WTJG) {
		this.WTJG = WTJG;
	}

	public String getBSFG() {
		return BSFG;
	}

	public void setBSFG(String BSFG) {
		this.BSFG = BSFG;
	}

	public String getJYDW() {
		return JYDW;
	}

	public void setJYDW(String JYDW) {
		this.JYDW = JYDW;
	}

	public String getWTSL() {
		return WTSL;
	}

	public void setWTSL(String WTSL) {
		this.WTSL = WTSL;
	}

	public String getWTBH() {
		return WTBH;
	}

	public void setWTBH(String WTBH) {
		this.WTBH = WTBH;
	}
}

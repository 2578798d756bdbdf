/*
 * Serializable string bean carrying the data needed for a new-share subscription; it only stores
 * values through getter/setter pairs.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 *
 *新股申购所需数据
 */
public class ApplyLimitEntity implements Serializable{

	/**
	 * Must stay 1L for previously serialized objects to load.
	 */
	private  static final long serialVersionUID = 1L;
	private String  MPS;
	/**
	 * Quantities are held as unparsed strings, null until set.
	 */
	private String  JYSL;
	private String  JYSM;
	private String  KHH;  //客户号
	private String  GDDM;  //股东代码
	private String  ZJZH;

	public String getMPS() {
		return MPS;
	}
	public void setMPS(String mPS) {
		MPS = mPS;
	}
	public String getZJZH() {
		return ZJZH;
	}
	public void setZJZH(String zJZH) {
		ZJZH = zJZH;
	}
	public String getJYSL() {
		return JYSL;
	}
	public void setJYSL(String jYSL) {
		JYSL = jYSL;
	}
	public String getJYSM() {
		return JYSM;
	}
	public void setJYSM(String jYSM) {
		JYSM = jYSM;
	}
	public String getKHH() {
		return KHH;
	}
	public void setKHH(String kHH) {
		KHH = kHH;
	}
	public String getGDDM() {
		return GDDM;
	}
	public void setGDDM(String gDDM) {
		GDDM = gDDM;
	}

}

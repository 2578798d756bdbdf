/*
 * Serializable holder for one shareholder-detail entry. It has nine String fields with plain
 * getters and setters, covering the return-code text and type, status, permissions, code and
 * market. No value is checked or converted, and an unset field reads as null.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 
 * HolderEntity.java
 * 
 * 股东明细
 * 
 */
public class HolderEntity implements Serializable {


	/**
	 * Fixed serialization version id; it must not change if instances serialized earlier need to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5205565941235227573L;

	// 返回码描述
	private String ERMS;
	// 返回码类型
	private String ERMT;
	// 股东状态
	private String GDZT;
	// 股东权限
	private String GDQX;
	// 股东代码
	private String GDDM;
	// 指分标志
	private String ZFBZ;
	// 证户类别
	private String ZHLB;
	// 交易市场
	private String JYSM;
	// 交易名称
	private String JYMC;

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

	public String getGDZT() {
		return GDZT;
	}

	public void setGDZT(String gDZT) {
		GDZT = gDZT;
	}

	public String getGDQX() {
		return GDQX;
	}

	public void setGDQX(String gDQX) {
		GDQX = gDQX;
	}

	public String getGDDM() {
		return GDDM;
	}

	public void setGDDM(String gDDM) {
		GDDM = gDDM;
	}

	public String getZFBZ() {
		return ZFBZ;
	}

	public void setZFBZ(String zFBZ) {
		ZFBZ = zFBZ;
	}

	public String getZHLB() {
		return ZHLB;
	}

	public void setZHLB(String zHLB) {
		ZHLB = zHLB;
	}

	public String getJYSM() {
		return JYSM;
	}

	public void setJYSM(String jYSM) {
		JYSM = jYSM;
	}

	public String getJYMC() {
		return JYMC;
	}

	public void setJYMC(String jYMC) {
		JYMC = jYMC;
	}

}

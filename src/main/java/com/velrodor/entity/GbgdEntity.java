/*
 * Carries one reporting period's shareholder and share-capital figures. All are kept as Strings
 * exactly as received, so callers parse numbers and dates themselves, and a missing value stays
 * null.
 */
package com.velrodor.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so any field added later must be serializable too; all current fields
 * are Strings.
 */
public class GbgdEntity implements Serializable {
	// 第一大股东持股比例(％)
	private String MAIN_HOLDER_SHR_PROP;
	// 报告期
	private String END_DATE;
	// 总股本
	private String TOT_SHARE;
	// 流通股本
	private String FLOAT_SHARE;
	// 股东总户数
	private String TOT_HLD_NUM;
	public String getMAIN_HOLDER_SHR_PROP() {
		return MAIN_HOLDER_SHR_PROP;
	}
	public void setMAIN_HOLDER_SHR_PROP(String mAIN_HOLDER_SHR_PROP) {
		MAIN_HOLDER_SHR_PROP = mAIN_HOLDER_SHR_PROP;
	}
	public String getEND_DATE() {
		return END_DATE;
	}
	public void setEND_DATE(String eND_DATE) {
		END_DATE = eND_DATE;
	}
	public String getTOT_SHARE() {
		return TOT_SHARE;
	}
	public void setTOT_SHARE(String tOT_SHARE) {
		TOT_SHARE = tOT_SHARE;
	}
	public String getFLOAT_SHARE() {
		return FLOAT_SHARE;
	}
	public void setFLOAT_SHARE(String fLOAT_SHARE) {
		FLOAT_SHARE = fLOAT_SHARE;
	}
	public String getTOT_HLD_NUM() {
		return TOT_HLD_NUM;
	}
	public void setTOT_HLD_NUM(String tOT_HLD_NUM) {
		TOT_HLD_NUM = tOT_HLD_NUM;
	}
	
}

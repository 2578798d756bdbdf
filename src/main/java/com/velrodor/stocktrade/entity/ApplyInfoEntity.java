/*
 * Serializable bean holding one row of new-share subscription data as plain strings, with only
 * getter/setter pairs and no logic.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 *
 *新股申购所需数据之一
 */
public class ApplyInfoEntity implements Serializable{

	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to deserialize.
	 */
	private  static final long serialVersionUID = 1L;
	private String   JYSM;
	/**
	 * Kept as text; nothing parses or validates the price, and every field starts null until set.
	 */
	private String   SGJG;  //申购价格
	private String   DIET;
	private String   ZXJG;
	private String   ZQMC;  //证券名称
	private String   ZQDM;  //证券代码
	private String   ZHAT; //证券简拼
	public String getJYSM() {
		return JYSM;
	}
	public void setJYSM(String jYSM) {
		JYSM = jYSM;
	}
	public String getSGJG() {
		return SGJG;
	}
	public void setSGJG(String sGJG) {
		SGJG = sGJG;
	}
	public String getDIET() {
		return DIET;
	}
	public void setDIET(String dIET) {
		DIET = dIET;
	}
	public String getZXJG() {
		return ZXJG;
	}
	public void setZXJG(String zXJG) {
		ZXJG = zXJG;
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
	public String getZHAT() {
		return ZHAT;
	}
	public void setZHAT(String zHAT) {
		ZHAT = zHAT;
	}
}

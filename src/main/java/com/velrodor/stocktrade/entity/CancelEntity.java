/*
 * Serializable record shared by the day-order, historical-order, historical-trade and day-cancel
 * lists. The same fields serve all of these views, so in a given list some of them may stay null.
 * ERMS and ERMT let a record also carry a returned code and message. Every value is an unparsed
 * string.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 说明:当日委托/历史当日委托/历史成交/当日撤单实体类
 */

public class CancelEntity implements Serializable {

	/**
	 * Changing this value breaks deserialization of records written earlier.
	 */
	private static final long serialVersionUID = -7991948429919233964L;
	
	private String  MPS;		//交易市场
	private String  BEIZ;	//备注
	/**
	 * The filled average price is kept apart from the order price in WTJG; both are text.
	 */
	private String  CJJG;	//成交均价
	private String  CJSL;		//成交数量
	private String  WTDA;  //委托代码
	private String  WTSL;  //委托数量
	/**
	 * BSFG holds the buy/sell direction and BSMC the buy/sell type; they are set separately and
	 * nothing keeps them consistent.
	 */
	private String  BSFG;  //买卖方向
	private String  WTTP;	//委托类型
	private String  ZTMC;	//状态说明
	/**
	 * The order number is likely what a cancel request refers to, so keep it intact when copying
	 * records.
	 */
	private String  WTBH;	//委托编号 
	/**
	 * The order time is a string, and no format is enforced here.
	 */
	private String  WTTI;   //委托时间
	private String  GDDM;		//股东代码
	private String  ZQDM;		//证券代码
	private String  BSMC;	//买卖类型
	private String  ZQMC;	//证券名称
	private String  WTJG;  //委托价格
	/**
	 * Return code and message are filled only when the response sets them; otherwise they stay
	 * null.
	 */
	private String ERMS;  //返回代码
	private String ERMT;  //返回信息
	
	
	public String getCJJG() {
		return CJJG;
	}
	public void setCJJG(String cJJG) {
		CJJG = cJJG;
	}
	public String getBEIZ() {
		return BEIZ;
	}
	public void setBEIZ(String bEIZ) {
		BEIZ = bEIZ;
	}
	public String getBSMC() {
		return BSMC;
	}
	public void setBSMC(String bSMC) {
		BSMC = bSMC;
	}
	public String getCJSL() {
		return CJSL;
	}
	public void setCJSL(String cJSL) {
		CJSL = cJSL;
	}
	public String getWTDA() {
		return WTDA;
	}
	public void setWTDA(String wTDA) {
		WTDA = wTDA;
	}
	public String getWTSL() {
		return WTSL;
	}
	public void setWTSL(String wTSL) {
		WTSL = wTSL;
	}
	public String getBSFG() {
		return BSFG;
	}
	public void setBSFG(String bSFG) {
		BSFG = bSFG;
	}
	public String getWTTP() {
		return WTTP;
	}
	public void setWTTP(String wTTP) {
		WTTP = wTTP;
	}
	public String getZTMC() {
		return ZTMC;
	}
	public void setZTMC(String zTMC) {
		ZTMC = zTMC;
	}
	public String getWTBH() {
		return WTBH;
	}
	public void setWTBH(String wTBH) {
		WTBH = wTBH;
	}
	public String getWTJG() {
		return WTJG;
	}
	public void setWTJG(String wTJG) {
		WTJG = wTJG;
	}
	public String getWTTI() {
		return WTTI;
	}
	public void setWTTI(String wTTI) {
		WTTI = wTTI;
	}
	public String getGDDM() {
		return GDDM;
	}
	public void setGDDM(String gDDM) {
		GDDM = gDDM;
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
	public String getMPS() {
		return MPS;
	}
	public void setMPS(String mPS) {
		MPS = mPS;
	}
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
	 
}

/*
 * Serializable holder for the login result: session id, account and customer identifiers, hardware
 * and version data, and the last-login details, plus the returned code and message. A tradeType
 * string records the login mode. Every field is a string with a plain accessor pair, and none is
 * checked or converted.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

public class ClientInfo implements Serializable {
	/**
	 * Keep this value unchanged so saved sessions still deserialize.
	 */
	private static final long serialVersionUID = -2336731808807096980L;
	/**
	 * The session id from login; it stays null until it is set.
	 */
	private String SEID; //登录操作端编号
	private String ZJZH; //资产账户
	    private String  HDEX; //硬件特征
	    private String  KHH;  //客户号
	    private String  KHMC; //客户名称
	    private String  YYB;  //营业部
	    private String  GDDM; //股东代码
	    private String  KHQX; //客户权限
	    private String  TVER; //交易客户端程序版本
	    private String  HVER; //硬件加密狗版本
	    /**
	     * Last login date and time are separate strings, so combining them is left to the caller.
	     */
	    private String  LDA; //最后一次登录日期
	    private String  LTI;  //最后一次登录时间
	    private String  LIP;  //最后一次登录IP
	    private String  LMAC; //最后一次登录网卡地址
	    private String  ZXSJ; //最新市场
	/**
	 * Carry the server's return code and message when a login response sets them.
	 */
	private String ERMS;  //返回代码
	private String ERMT;  //返回信息

	/**
	 * Returns null until setTradeType is called; nothing defaults it to the regular mode.
	 */
	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	/**
	 * Declared after its accessors, which Java permits; accepts any string, and the values 0 to 3
	 * listed in its comment are not enforced.
	 */
	private  String tradeType;   //登录方式    0 常规  1 新股 2 融资融券 3港股通
	
	public String getZJZH() {
		return ZJZH;
	}
	public void setZJZH(String zJZH) {
		ZJZH = zJZH;
	}
	public String getHDEX() {
		return HDEX;
	}
	public void setHDEX(String hDEX) {
		HDEX = hDEX;
	}
	public String getKHH() {
		return KHH;
	}
	public void setKHH(String kHH) {
		KHH = kHH;
	}
	public String getKHMC() {
		return KHMC;
	}
	public void setKHMC(String kHMC) {
		KHMC = kHMC;
	}
	public String getYYB() {
		return YYB;
	}
	public void setYYB(String yYB) {
		YYB = yYB;
	}
	public String getGDDM() {
		return GDDM;
	}
	public void setGDDM(String gDDM) {
		GDDM = gDDM;
	}
	public String getSEID() {
		return SEID;
	}
	public void setSEID(String sEID) {
		SEID = sEID;
	}
	public String getKHQX() {
		return KHQX;
	}
	public void setKHQX(String kHQX) {
		KHQX = kHQX;
	}
	public String getTVER() {
		return TVER;
	}
	public void setTVER(String tVER) {
		TVER = tVER;
	}
	public String getHVER() {
		return HVER;
	}
	public void setHVER(String hVER) {
		HVER = hVER;
	}
	public String getLDA() {
		return LDA;
	}
	public void setLDA(String lDA) {
		LDA = lDA;
	}
	public String getLTI() {
		return LTI;
	}
	public void setLTI(String lTI) {
		LTI = lTI;
	}
	public String getLIP() {
		return LIP;
	}
	public void setLIP(String lIP) {
		LIP = lIP;
	}
	public String getLMAC() {
		return LMAC;
	}
	public void setLMAC(String lMAC) {
		LMAC = lMAC;
	}
	public String getZXSJ() {
		return ZXSJ;
	}
	public void setZXSJ(String zXSJ) {
		ZXSJ = zXSJ;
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

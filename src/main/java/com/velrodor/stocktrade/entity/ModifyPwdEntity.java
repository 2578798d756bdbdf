/*
 * Serializable result holder with just the ERMS and ERMT strings, the return-code text and type;
 * both are null until set.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 
 * ModifyPwdEntity.java
 * 
 * 密码包括 1。登录密码 2 交易密码 3 资金密码
 */
public class ModifyPwdEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ERMS;
	private String ERMT;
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

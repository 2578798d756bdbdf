/*
 * Records one trade for a user in a serializable value object: the security, deal price, count,
 * amount, type and time, plus a trace tag. Getters and setters copy values straight through.
 * Nothing links DealAmount to DealPrice times DealCount, so each of the three must be set
 * separately.
 */
package com.velrodor.track.bean;

import java.io.Serializable;

public class FansTradeEntity implements Serializable {
	/**
	 * 用户名
	 */
    private String UserName;
    /**
     * 证券代码
     */
    private String SecCode;
    /**
     * 股票名称
     */
    private String SecName;
    /**
     * 成交价格
     */
    private float DealPrice;
    /**
     * 成交数量
     */
    private int DealCount;
    /**
     * 成交金额
     */
    private float DealAmount;
    /**
     * 成交类型
     */
    private String DealType;
    /**
     * 成交时间
     */
    private String Datestr;
    
    private String TraceTag;
    
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getSecCode() {
		return SecCode;
	}
	public void setSecCode(String secCode) {
		SecCode = secCode;
	}
	public String getSecName() {
		return SecName;
	}
	public void setSecName(String secName) {
		SecName = secName;
	}
	public float getDealPrice() {
		return DealPrice;
	}
	public void setDealPrice(float dealPrice) {
		DealPrice = dealPrice;
	}
	/**
	 * DealCount is an int, so counts above 2147483647 cannot be stored.
	 */
	public int getDealCount() {
		return DealCount;
	}
	public void setDealCount(int dealCount) {
		DealCount = dealCount;
	}
	public float getDealAmount() {
		return DealAmount;
	}
	public void setDealAmount(float dealAmount) {
		DealAmount = dealAmount;
	}
	public String getDealType() {
		return DealType;
	}
	public void setDealType(String dealType) {
		DealType = dealType;
	}
	/**
	 * Datestr holds the deal time as text, and no parsing or format check is done here.
	 */
	public String getDatestr() {
		return Datestr;
	}
	public void setDatestr(String datestr) {
		Datestr = datestr;
	}
	public String getTraceTag() {
		return TraceTag;
	}
	public void setTraceTag(String traceTag) {
		TraceTag = traceTag;
	}
    

}

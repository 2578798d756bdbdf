/*
 * Describes one holding of a user in a serializable value object: the security, the quantity held
 * and the cost price, plus a trace tag and further float and int fields. Every field has a getter
 * and a setter that pass the value through without checks or computation.
 */
package com.velrodor.track.bean;

import java.io.Serializable;

public class PositionEntity implements Serializable{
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
     * 持仓数量
     */
    private int SecBal;
    /**
     * 成本价
     */
    private float CostPrice;
    
    private String TraceTag;
    
    /**
     * volrange, now, cys and cyspercent are plain floats set from outside. None of them is derived
     * from CostPrice or SecBal in this class, so each must be filled in on its own.
     */
    private float volrange;

    private float now;
    
    private float cys;
    
    private float cyspercent;
    
    /**
     * tpflag reads as 0 until its setter runs.
     */
    private int tpflag;
    
    
    
	public int getTpflag() {
		return tpflag;
	}
	public void setTpflag(int tpflag) {
		this.tpflag = tpflag;
	}
	public float getNow() {
		return now;
	}
	public void setNow(float now) {
		this.now = now;
	}
	public float getVolrange() {
		return volrange;
	}
	public void setVolrange(float volrange) {
		this.volrange = volrange;
	}
	public float getCys() {
		return cys;
	}
	public void setCys(float cys) {
		this.cys = cys;
	}
	public float getCyspercent() {
		return cyspercent;
	}
	public void setCyspercent(float cyspercent) {
		this.cyspercent = cyspercent;
	}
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
	public int getSecBal() {
		return SecBal;
	}
	public void setSecBal(int secBal) {
		SecBal = secBal;
	}
	public float getCostPrice() {
		return CostPrice;
	}
	public void setCostPrice(float costPrice) {
		CostPrice = costPrice;
	}
	public String getTraceTag() {
		return TraceTag;
	}
	public void setTraceTag(String traceTag) {
		TraceTag = traceTag;
	}
    
    

}

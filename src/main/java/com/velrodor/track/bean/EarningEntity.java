/*
 * Holds one user's profit figures and rankings for the total, month, week and day periods, along
 * with capital and several text attributes, as a plain serializable value object. Each field has a
 * getter and a setter that pass the value in or out without any check, so nulls and any float or
 * int are kept exactly as given.
 */
package com.velrodor.track.bean;

import java.io.Serializable;

public class EarningEntity implements Serializable {
	/**
	 * 用户总收益金额
	 */
    private float TotalProfit;
    /**
     * 总收益排名
     */
    private int TotalRanking;
    /**
     * 月收益
     */
    private float MonthProfit;
    /**
     * 月收益排名
     */
    private int MonthRanking;
    /**
     * 周收益
     */
    private float WeekProfit;
    /**
     * 周收益排名
     */
    private int WeekRanking;
    /**
     * 日收益
     */
    private float DayProfit;
    /**
     * 日收益排名
     */
    private int DayRanking;

    /**
     * Capital is a float like the profit fields, so it keeps only about seven significant digits,
     * and large amounts lose their low-order digits.
     */
    private float Capital;
    
    /**
     * The String fields stay null until their setters run, while the numeric fields default to 0.
     */
    private String UserName;
    
    private String SecCode;
    
    private String NewHandle;
    
    /**
     * IsFans is a String rather than a boolean, so whatever text is set, or null, is held as is.
     */
    private String IsFans;
    
    private String TraceTag;
    
    private String Headpic;
    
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
	public float getTotalProfit() {
		return TotalProfit;
	}
	public void setTotalProfit(float totalProfit) {
		TotalProfit = totalProfit;
	}
	/**
	 * An unset ranking reads back as 0, so a 0 may mean that no ranking was ever stored.
	 */
	public int getTotalRanking() {
		return TotalRanking;
	}
	public void setTotalRanking(int totalRanking) {
		TotalRanking = totalRanking;
	}
	public float getMonthProfit() {
		return MonthProfit;
	}
	public void setMonthProfit(float monthProfit) {
		MonthProfit = monthProfit;
	}
	public int getMonthRanking() {
		return MonthRanking;
	}
	public void setMonthRanking(int monthRanking) {
		MonthRanking = monthRanking;
	}
	public float getWeekProfit() {
		return WeekProfit;
	}
	public void setWeekProfit(float weekProfit) {
		WeekProfit = weekProfit;
	}
	public int getWeekRanking() {
		return WeekRanking;
	}
	public void setWeekRanking(int weekRanking) {
		WeekRanking = weekRanking;
	}
	public float getDayProfit() {
		return DayProfit;
	}
	public void setDayProfit(float dayProfit) {
		DayProfit = dayProfit;
	}
	public int getDayRanking() {
		return DayRanking;
	}
	public void setDayRanking(int dayRanking) {
		DayRanking = dayRanking;
	}
	public float getCapital() {
		return Capital;
	}
	public void setCapital(float capital) {
		Capital = capital;
	}
	public String getNewHandle() {
		return NewHandle;
	}
	public void setNewHandle(String newHandle) {
		NewHandle = newHandle;
	}
	public String getIsFans() {
		return IsFans;
	}
	public void setIsFans(String isFans) {
		IsFans = isFans;
	}
	public String getTraceTag() {
		return TraceTag;
	}
	public void setTraceTag(String traceTag) {
		TraceTag = traceTag;
	}
	public String getHeadpic() {
		return Headpic;
	}
	public void setHeadpic(String headpic) {
		Headpic = headpic;
	}

}

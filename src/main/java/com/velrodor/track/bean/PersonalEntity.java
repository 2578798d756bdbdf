/*
 * Describes a snapshot of one user's account in a serializable value object: total capital, usable
 * funds, position ratio, and profit for the day, week, month and total periods, plus fan status
 * and head picture. Setters store values unchecked, and getters return them as stored.
 */
package com.velrodor.track.bean;

import java.io.Serializable;

public class PersonalEntity implements Serializable {
	/**
	 * 用户名
	 */
    private String UserName;
    /**
     * 总资产
     */
    private float Capital;
    /**
     * 可用资金
     */
    private float UsableFund;
    /**
     * 仓位
     */
    private float PosRatio;
    /**
     * 日收益
     */
    private float DayProfit;
    /**
     * 周收益 
     */
    private float WeekProfit;
    /**
     * 月收益
     */
    private float MonthProfit;
    /**
     * 总收益
     */
    private float TotalProfit;
    
    private String IsFans;
    
    private String Headpic;
    
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	/**
	 * Every amount here is a float with about seven significant digits, so large sums lose their
	 * low digits.
	 */
	public float getCapital() {
		return Capital;
	}
	public void setCapital(float capital) {
		Capital = capital;
	}
	public float getUsableFund() {
		return UsableFund;
	}
	public void setUsableFund(float usableFund) {
		UsableFund = usableFund;
	}
	/**
	 * PosRatio is not computed from Capital and UsableFund here, and it has no range check. The
	 * getter returns whatever value the setter received.
	 */
	public float getPosRatio() {
		return PosRatio;
	}
	public void setPosRatio(float posRatio) {
		PosRatio = posRatio;
	}
	public float getTotalProfit() {
		return TotalProfit;
	}
	public void setTotalProfit(float totalProfit) {
		TotalProfit = totalProfit;
	}
	
	public float getMonthProfit() {
		return MonthProfit;
	}
	public void setMonthProfit(float monthProfit) {
		MonthProfit = monthProfit;
	}
	public float getWeekProfit() {
		return WeekProfit;
	}
	public void setWeekProfit(float weekProfit) {
		WeekProfit = weekProfit;
	}
	public float getDayProfit() {
		return DayProfit;
	}
	public void setDayProfit(float dayProfit) {
		DayProfit = dayProfit;
	}
	public String getIsFans() {
		return IsFans;
	}
	public void setIsFans(String isFans) {
		IsFans = isFans;
	}
	public String getHeadpic() {
		return Headpic;
	}
	public void setHeadpic(String headpic) {
		Headpic = headpic;
	}

}

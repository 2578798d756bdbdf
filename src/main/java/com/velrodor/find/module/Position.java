/*
 * Holds one position row: security code and name, balance, cost price, current price, holding
 * percent, profit and profit percent. Every value is kept as the string it was set with, so any
 * parsing or formatting happens in the code that reads it. YMSUser keeps a list of these.
 */
package com.velrodor.find.module;

import java.io.Serializable;

public class Position implements Serializable {

	/**
	 * A fixed version id keeps the serialized form readable across builds while the fields stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	private String SecCode;
	private String SecName;
	private String SecBal;
	private String CostPrice;
	private String price;
	private String holdingPercent;
	private String profit;
	private String profitPercent;
	public String getSecCode() {
		return SecCode;
	}
	public void setSecCode(String secCode) {
		this.SecCode = secCode;
	}
	public String getSecName() {
		return SecName;
	}
	public void setSecName(String secName) {
		this.SecName = secName;
	}
	public String getSecBal() {
		return SecBal;
	}
	public void setSecBal(String secBal) {
		this.SecBal = secBal;
	}
	public String getCostPrice() {
		return CostPrice;
	}
	public void setCostPrice(String costPrice) {
		this.CostPrice = costPrice;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getHoldingPercent() {
		return holdingPercent;
	}
	public void setHoldingPercent(String holdingPercent) {
		this.holdingPercent = holdingPercent;
	}
	public String getProfit() {
		return profit;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public String getProfitPercent() {
		return profitPercent;
	}
	public void setProfitPercent(String profitPercent) {
		this.profitPercent = profitPercent;
	}
	
}

/*
 * Groups one user's summary fields, all plain strings, with lists of Position, Trade and Incomes
 * entries. The list setters keep the list object they are given and the getters return that same
 * object, so a change made through either side shows on the other. Fields and lists that were
 * never set stay null.
 */
package com.velrodor.find.module;

import java.util.List;

public class YMSUser {
	private String UserName;
	private String ShowName;
	private String LastResults;
	private String Sort;
	private String Package;
	private String Capital;
	private String PosRatio;
	private List<Position> Position;
	private List<Trade> Trade;
	private List<Incomes> Incomes;
	private String ShIndex;
	/**
	 * The date is kept as text, like the other summary fields.
	 */
	private String Datestr;
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
	public String getShowName() {
		return ShowName;
	}
	public void setShowName(String showName) {
		ShowName = showName;
	}
	public String getLastResults() {
		return LastResults;
	}
	public void setLastResults(String lastResults) {
		this.LastResults = lastResults;
	}
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		this.Sort = sort;
	}
	public String getPackage() {
		return Package;
	}
	/**
	 * The parameter is named package1 because package is a reserved word in Java.
	 */
	public void setPackage(String package1) {
		this.Package = package1;
	}
	public String getCapital() {
		return Capital;
	}
	public void setCapital(String capital) {
		this.Capital = capital;
	}
	public String getPosRatio() {
		return PosRatio;
	}
	public void setPosRatio(String posRatio) {
		this.PosRatio = posRatio;
	}
	public List<Position> getPosition() {
		return Position;
	}
	public void setPosition(List<Position> position) {
		this.Position = position;
	}
	public List<Trade> getTrade() {
		return Trade;
	}
	public void setTrade(List<Trade> trade) {
		this.Trade = trade;
	}
	public List<Incomes> getIncomes() {
		return Incomes;
	}
	public void setIncomes(List<Incomes> incomes) {
		this.Incomes = incomes;
	}
	public String getShIndex() {
		return ShIndex;
	}
	public void setShIndex(String shIndex) {
		ShIndex = shIndex;
	}
	public String getDatestr() {
		return Datestr;
	}
	public void setDatestr(String datestr) {
		this.Datestr = datestr;
	}
}

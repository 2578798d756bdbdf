/*
 * Holds one trade record: security code and name, deal price, count, amount and type, a date
 * string, the user name and a trace tag. All values are plain strings passed through unchanged,
 * and unlike Position this class is not Serializable. YMSUser keeps a list of these.
 */
package com.velrodor.find.module;

public class Trade {
	private String SecCode;
	private String SecName;
	private String DealPrice;
	private String DealCount;
	private String DealAmount;
	private String DealType;
	/**
	 * The date is kept as text exactly as set; nothing here parses or checks it.
	 */
	private String Datestr;
	private String UserName;
	private String TraceTag;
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
	public String getDealPrice() {
		return DealPrice;
	}
	public void setDealPrice(String dealPrice) {
		this.DealPrice = dealPrice;
	}
	public String getDealCount() {
		return DealCount;
	}
	public void setDealCount(String dealCount) {
		this.DealCount = dealCount;
	}
	public String getDealAmount() {
		return DealAmount;
	}
	public void setDealAmount(String dealAmount) {
		this.DealAmount = dealAmount;
	}
	public String getDealType() {
		return DealType;
	}
	public void setDealType(String dealType) {
		this.DealType = dealType;
	}
	public String getDatestr() {
		return Datestr;
	}
	public void setDatestr(String datestr) {
		this.Datestr = datestr;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
	public String getTraceTag() {
		return TraceTag;
	}
	public void setTraceTag(String traceTag) {
		this.TraceTag = traceTag;
	}

}

/*
 * Plain holder for four String fields with matching getters and setters; every field is null until
 * set, and unlike most entities here it does not implement Serializable.
 */
package com.velrodor.stocktrade.entity;

public class CommissionEntity {
	private String ERMS;
	private String ERMT;
	private String WTBH;
	private String LSH;

	public String getERMS() {
		return ERMS;
	}

	public void setERMS(String ERMS) {
		this.ERMS = ERMS;
	}

	public String getERMT() {
		return ERMT;
	}

	public void setERMT(String ERMT) {
		this.ERMT = ERMT;
	}

	public String getWTBH() {
		return WTBH;
	}

	public void setWTBH(String WTBH) {
		this.WTBH = WTBH;
	}

	public String getLSH() {
		return LSH;
	}

	public void setLSH(String LSH) {
		this.LSH = LSH;
	}
}

/*
 * Holds three String values for one disclosure record, stored and returned unchanged. None is
 * parsed or checked, and unset values stay null.
 */
package com.velrodor.entity;

import java.io.Serializable;

public class GkEntity implements Serializable {//披露日期     ccn增持    mb减持
	
	private String hn;
	private String ccn;
	private String mb;
	public String getHn() {
		return hn;
	}
	public void setHn(String hn) {
		this.hn = hn;
	}
	public String getCcn() {
		return ccn;
	}
	public void setCcn(String ccn) {
		this.ccn = ccn;
	}
	public String getMb() {
		return mb;
	}
	public void setMb(String mb) {
		this.mb = mb;
	}

}

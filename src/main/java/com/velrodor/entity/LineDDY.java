/*
 * Holds a ddy float and a ddylj float, set together by its only constructor and also open as
 * public fields.
 */
package com.velrodor.entity;

public class LineDDY {
	public float ddy;
	public float ddylj;
	public float getDdy() {
		return ddy;
	}
	public void setDdy(float ddy) {
		this.ddy = ddy;
	}
	public float getDdylj() {
		return ddylj;
	}
	public void setDdylj(float ddylj) {
		this.ddylj = ddylj;
	}
	public LineDDY(float ddy, float ddylj) {
		super();
		this.ddy = ddy;
		this.ddylj = ddylj;
	}
	
	
}

/*
 * Holds four float values, one per order size tier from extra-large down to small, all set
 * together by the constructor. The fields are public, so they can be read and written directly as
 * well as through the getters and setters.
 */
package com.velrodor.entity;

public class LineZJBY {
	public float cd;//超大单
	public float dd; //大单
	public float zd;//中等单
	public float xd;//小单

	public LineZJBY(float cd, float dd, float zd,
			float xd) {
		this.cd = cd;
		this.dd = dd;
		this.zd = zd;
		this.xd = xd;
	}

	public float getCd() {
		return cd;
	}

	public void setCd(float cd) {
		this.cd = cd;
	}

	public float getDd() {
		return dd;
	}

	public void setDd(float dd) {
		this.dd = dd;
	}

	public float getZd() {
		return zd;
	}

	public void setZd(float zd) {
		this.zd = zd;
	}

	public float getXd() {
		return xd;
	}

	public void setXd(float xd) {
		this.xd = xd;
	}

}

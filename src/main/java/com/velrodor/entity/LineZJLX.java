/*
 * Pairs a net inflow value with a cumulative value; the constructor needs both, and nothing here
 * updates lj from zljm.
 */
package com.velrodor.entity;

public class LineZJLX {


	public LineZJLX(float zljm, float lj) {
		this.zljm = zljm;
		this.lj = lj;
	}

	public float getZljm() {
		return zljm;
	}
	public void setZljm(float zljm) {
		this.zljm = zljm;
	}
	public float getLj() {
		return lj;
	}
	public void setLj(float lj) {
		this.lj = lj;
	}
	public float zljm;//净流入
	public float lj;//累计
	

}

/*
 * Holds one ddz float, set by its only constructor and also open as a public field.
 */
package com.velrodor.entity;

public class LineDDZ {
	public float ddz;

	public float getDdz() {
		return ddz;
	}

	public void setDdz(float ddz) {
		this.ddz = ddz;
	}

	public LineDDZ(float ddz) {
		super();
		this.ddz = ddz;
	}
}

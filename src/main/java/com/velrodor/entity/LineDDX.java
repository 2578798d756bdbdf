/*
 * Holds a ddx float and a ddxlj float, set together by its only constructor and also open as
 * public fields.
 */
package com.velrodor.entity;

public class LineDDX {
	public float ddx;
	public float ddxlj;

	public float getDdx() {
		return ddx;
	}

	public void setDdx(float ddx) {
		this.ddx = ddx;
	}

	public float getDdxlj() {
		return ddxlj;
	}

	public void setDdxlj(float ddxlj) {
		this.ddxlj = ddxlj;
	}

	public LineDDX(float ddx, float ddxlj) {
		super();
		this.ddx = ddx;
		this.ddxlj = ddxlj;
	}

}

/*
 * Pairs a main-fund value with a line value; the only constructor takes both, and both are also
 * public fields.
 */
package com.velrodor.entity;

public class LineZLZJ {
	public LineZLZJ(float zlzj, float zlzjline) {
		this.zlzj = zlzj;
		this.zlzjline = zlzjline;
	}


	public float getZlzj() {
		return zlzj;
	}


	public void setZlzj(float zlzj) {
		this.zlzj = zlzj;
	}


	public float getZlzjline() {
		return zlzjline;
	}


	public void setZlzjline(float zlzjline) {
		this.zlzjline = zlzjline;
	}


	public float zlzj;//主力资金
	
	public float zlzjline;//线

}

/*
 * Holds one float composite, set by its only constructor and also open as a public field.
 */
package com.velrodor.entity;

public class FundPower {

	public FundPower(float composite) {
		this.composite = composite;
	}

	public float composite;

	public float getComposite() {
		return composite;
	}

	public void setComposite(float composite) {
		this.composite = composite;
	}

}

/*
 * Serializable holder whose SGJG is a double and JYSL an int, unlike the all-String fields of the
 * other entities, so an unset SGJG reads as 0.0 and an unset JYSL as 0 rather than null.
 */
package com.velrodor.stocktrade.entity;

import java.io.Serializable;

/**
 * 
 * MaxnumEntity.java
 * 
 * 最大可买卖数量对象实员
 * 
 */
public class MaxnumEntity implements Serializable{ 

	private static final long serialVersionUID = 1631936922411770014L;
	private String ZQDM;
	private String ZQMC;
	/**
	 * A double holds binary floating-point values, so a decimal such as 0.1 is stored only
	 * approximately.
	 */
	private double  SGJG;
	private int JYSL;
	public int getJYSL() {
		return JYSL;
	}
	public void setJYSL(int jYSL) {
		JYSL = jYSL;
	}
	public double getSGJG() {
		return SGJG;
	}
	public void setSGJG(double sGJG) {
		SGJG = sGJG;
	}
	public String getZQMC() {
		return ZQMC;
	}
	public void setZQMC(String zQMC) {
		ZQMC = zQMC;
	}
	public String getZQDM() {
		return ZQDM;
	}
	public void setZQDM(String zQDM) {
		ZQDM = zQDM;
	}
	
	
}

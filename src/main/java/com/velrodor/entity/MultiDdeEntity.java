/*
 * Carries one stock's order-flow amounts: a market code, a stock code, and buy and sell amounts
 * for four order size tiers. These are doubles, unlike the float tiers in LineEntity. Implementing
 * Serializable lets instances go through standard Java serialization, and every field here is a
 * primitive or a String.
 */
package com.velrodor.entity;

import java.io.Serializable;

public class MultiDdeEntity implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized forms readable after recompiling, as long as field
	 * changes stay compatible. Changing the value makes objects serialized before the change fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 *市场
	 */
	private int Setcode;

	public int getSetcode() {
		return Setcode;
	}

	public void setSetcode(int setcode) {
		Setcode = setcode;
	}

	/**
	 *股票代码
	 */
	private String Code;

	/**
	 *主买超大单金额（万元）
	 */
	private double Fsuperin;

	/**
	 *	主卖超大单金额（万元）
	 */
	private double Fsuperout;

	/**
	 *主买大单金额（万元）
	 */
	private double Fbigin;

	/**
	 *主卖大单金额（万元）
	 */
	private double Fbigout;

	/**
	 *主买中单金额（万元）
	 */
	private double Fmidin;

	/**
	 *主卖中单金额（万元）
	 */
	private double Fmidout;

	/**
	 *主买小单金额（万元）
	 */
	private double Fsmallin;

	/**
	 *主卖小单金额（万元）
	 */
	private double fsmallout;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public double getFsuperin() {
		return Fsuperin;
	}

	public void setFsuperin(double fsuperin) {
		Fsuperin = fsuperin;
	}

	public double getFsuperout() {
		return Fsuperout;
	}

	public void setFsuperout(double fsuperout) {
		Fsuperout = fsuperout;
	}

	public double getFbigin() {
		return Fbigin;
	}

	public void setFbigin(double fbigin) {
		Fbigin = fbigin;
	}

	public double getFbigout() {
		return Fbigout;
	}

	public void setFbigout(double fbigout) {
		Fbigout = fbigout;
	}

	public double getFmidin() {
		return Fmidin;
	}

	public void setFmidin(double fmidin) {
		Fmidin = fmidin;
	}

	public double getFmidout() {
		return Fmidout;
	}

	public void setFmidout(double fmidout) {
		Fmidout = fmidout;
	}

	public double getFsmallin() {
		return Fsmallin;
	}

	public void setFsmallin(double fsmallin) {
		Fsmallin = fsmallin;
	}

	public double getFsmallout() {
		return fsmallout;
	}

	/**
	 * This field alone starts with a lower-case f, so the parameter has the same name and this is
	 * required; without it the parameter would be assigned to itself.
	 */
	public void setFsmallout(double fsmallout) {
		this.fsmallout = fsmallout;
	}

}

/*
 * Serializable holder of one security's order-flow figures: a short set code, a code string and
 * four inflow/outflow float pairs, each written and read unchanged through its accessor. The class
 * derives no net flow or total. It declares no serialVersionUID, so the JVM computes one from its
 * members.
 */
package com.velrodor.entity;

import java.io.Serializable;

public class CapitalEntity implements Serializable
{
	/**
	 * Declared short here, while FlowsEntity stores the same-named field as an int, so copying
	 * from that class into this one needs a cast.
	 */
	private short setcode;
	private String code;
	/**
	 * Each in and out figure is stored separately as a float, which keeps roughly seven
	 * significant digits, so large amounts lose their low-order digits.
	 */
	private float fsuperin; /** 超大单流入 */
	private float fsuperout; /** 超大单流出 */
	private float fbigin; /** 大单流入 */
	private float fbigout; /** 大单流出 */
	private float fmidin; /** 中单流入 */
	private float fmidout; /** 中单流出 */
	private float fsmallin; /** 小单流入 */
	private float fsmallout; /** 小单流出 */
	public short getSetcode()
	{
		return setcode;
	}
	public void setSetcode(short setcode)
	{
		this.setcode = setcode;
	}
	public String getCode()
	{
		return code;
	}
	public void setCode(String code)
	{
		this.code = code;
	}
	public float getFsuperin()
	{
		return fsuperin;
	}
	public void setFsuperin(float fsuperin)
	{
		this.fsuperin = fsuperin;
	}
	public float getFsuperout()
	{
		return fsuperout;
	}
	public void setFsuperout(float fsuperout)
	{
		this.fsuperout = fsuperout;
	}
	public float getFbigin()
	{
		return fbigin;
	}
	public void setFbigin(float fbigin)
	{
		this.fbigin = fbigin;
	}
	public float getFbigout()
	{
		return fbigout;
	}
	public void setFbigout(float fbigout)
	{
		this.fbigout = fbigout;
	}
	public float getFmidin()
	{
		return fmidin;
	}
	public void setFmidin(float fmidin)
	{
		this.fmidin = fmidin;
	}
	public float getFmidout()
	{
		return fmidout;
	}
	public void setFmidout(float fmidout)
	{
		this.fmidout = fmidout;
	}
	public float getFsmallin()
	{
		return fsmallin;
	}
	public void setFsmallin(float fsmallin)
	{
		this.fsmallin = fsmallin;
	}
	public float getFsmallout()
	{
		return fsmallout;
	}
	public void setFsmallout(float fsmallout)
	{
		this.fsmallout = fsmallout;
	}
	
	
}

/*
 * Serializable holder of two ints, wts and wtlx, each 0 until its setter runs; the accessors
 * neither validate nor convert.
 */
package com.velrodor.entity;

import java.io.Serializable;

/**
 * 消息堆栈实体类
 */
public class BsStackMsg implements Serializable
{    

	private int wts;
	private int wtlx;
	
	public int getWts()
	{
		return wts;
	}
	public void setWts(int wts)
	{
		this.wts = wts;
	}
	public int getWtlx()
	{
		return wtlx;
	}
	public void setWtlx(int wtlx)
	{
		this.wtlx = wtlx;
	}
}

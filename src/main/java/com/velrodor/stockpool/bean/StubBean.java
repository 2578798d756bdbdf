/*
 * Carries one stock-pool entry's quote, selection and market fields. It orders entries by a key
 * chosen through the static type field, so every StubBean sort uses whichever key was last
 * assigned.
 */
package com.velrodor.stockpool.bean;

public class StubBean implements Comparable<StubBean>{
	public String name;
	public String code;
	public float now;
	public float change;
	public String star;
	public String gpCode;   //跟股票详情交易使用此code,表示这里处理好的code,不包含市场号

	public String f1;
	public String f2;
	public String f3;
	public String f4;

	public short setCode;  // 市场号

	public String ymd;
	public String chosenTime;
	public String chosenprice;

	private float max;
	private float close;

	public float getMax() {
		return max;
	}
	public void setMax(float max) {
		this.max = max;
	}
	public float getClose() {
		return close;
	}
	public void setClose(float close) {
		this.close = close;
	}


	public short getSetCode() {
		return setCode;
	}
	public void setSetCode(short setCode) {
		this.setCode = setCode;
	}

	public String getF1() {
		return f1;
	}

	public void setF1(String f1) {
		this.f1 = f1;
	}

	public String getF2() {
		return f2;
	}

	public void setF2(String f2) {
		this.f2 = f2;
	}

	public String getF3() {
		return f3;
	}

	public void setF3(String f3) {
		this.f3 = f3;
	}

	public String getF4() {
		return f4;
	}

	public void setF4(String f4) {
		this.f4 = f4;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public float getNow() {
		return now;
	}
	public void setNow(float now) {
		this.now = now;
	}
	public float getChange() {
		return change;
	}
	public void setChange(float change) {
		this.change = change;
	}

	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	/**
	 * Static, so it must be set before each sort. Any value other than 0, 1 or 2 makes every pair
	 * compare equal.
	 */
	public static int type = 0;  // 0现价涨幅  2涨停时间 1连涨数
	public String getGpCode() {
		return gpCode;
	}
	public void setGpCode(String gpCode) {
		this.gpCode = gpCode;
	}
	public String getYmd() {
		return ymd;
	}
	public void setYmd(String ymd) {
		this.ymd = ymd;
	}
	public String getChosenTime() {
		return chosenTime;
	}
	public void setChosenTime(String chosenTime) {
		this.chosenTime = chosenTime;
	}
	public String getChosenprice() {
		return chosenprice;
	}
	public void setChosenprice(String chosenprice) {
		this.chosenprice = chosenprice;
	}
	@Override
	public int compareTo(StubBean another) {
		int flag = 0;
		// Star strings are parsed as integers and subtracted, e.g. "5" against "3" gives 2. An
		// entry with a star sorts after one without, and two null stars compare equal.
		if(1 == type){
			if(null != this.getStar() && null != another.getStar()){
				flag = Integer.parseInt(this.getStar()) - Integer.parseInt(another.getStar());
			}else if(null != this.getStar()){
				flag = 1;
			}else if(null != another.getStar()){
				flag = -1;
			}
		}else if( 0 == type) {
			// Uses < and > rather than subtraction, so equal values and NaN both give 0.
			if(this.getChange() > another.getChange()) {
				flag = 1;
			}else if(this.getChange() < another.getChange()) {
				flag = -1;
			}else {
				flag = 0;
			}
		}else if( 2== type && null != this.getYmd() && null != another.getYmd()){
			if(Integer.parseInt(this.getYmd()) > Integer.parseInt(another.getYmd())){
				flag = 1;
			}else if(Integer.parseInt(this.getYmd()) < Integer.parseInt(another.getYmd())){
				flag = -1;
			}else{
				flag = Integer.parseInt(this.getChosenTime()) - Integer.parseInt(another.getChosenTime());
			}
		}
		return flag;
	}
}

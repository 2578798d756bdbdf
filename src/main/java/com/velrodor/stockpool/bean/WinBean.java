/*
 * Holds one stock's capital-flow totals, in and out for four order sizes, together with its quote.
 * It orders stocks by a key selected through the static type field: price, change, or the net flow
 * of one order size.
 */
package com.velrodor.stockpool.bean;

public class WinBean implements Comparable<WinBean>{
	/**
	 * Inflow and outflow totals per order size. compareTo uses only their differences, never the
	 * raw values.
	 */
	public double superIn;
	public double bigIn;
	public double midIn;
	public double smallIn;
	public double superOut;
	public double bigOut;
	public double midOut;
	public double smallOut;
	public String ymd;
	public String code;
	public String name;
	public String gpCode;
	public short setCode;  // 市场号
	public float change;
	public float now;

	public double getSuperOut() {
		return superOut;
	}
	public void setSuperOut(double superOut) {
		this.superOut = superOut;
	}
	public double getBigOut() {
		return bigOut;
	}
	public void setBigOut(double bigOut) {
		this.bigOut = bigOut;
	}
	public double getMidOut() {
		return midOut;
	}
	public void setMidOut(double midOut) {
		this.midOut = midOut;
	}
	public double getSmallOut() {
		return smallOut;
	}
	public void setSmallOut(double smallOut) {
		this.smallOut = smallOut;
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


	public short getSetCode() {
		return setCode;
	}
	public void setSetCode(short setCode) {
		this.setCode = setCode;
	}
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
	public float getChange() {
		return change;
	}
	public void setChange(float change) {
		this.change = change;
	}

	public float getNow() {
		return now;
	}
	public void setNow(float now) {
		this.now = now;
	}

	public double getSuperIn() {
		return superIn;
	}
	public void setSuperIn(double superIn) {
		this.superIn = superIn;
	}
	public double getBigIn() {
		return bigIn;
	}
	public void setBigIn(double bigIn) {
		this.bigIn = bigIn;
	}
	public double getMidIn() {
		return midIn;
	}
	public void setMidIn(double midIn) {
		this.midIn = midIn;
	}
	public double getSmallIn() {
		return smallIn;
	}
	public void setSmallIn(double smallIn) {
		this.smallIn = smallIn;
	}
	/**
	 * Static, so one assignment changes the ordering for all WinBean comparisons. Values outside 0
	 * to 5 make every pair compare equal.
	 */
	public static int type = 0;  // 0最新价格 1涨幅 2超大 3机构 4中户 5散户
	@Override
	public int compareTo(WinBean another) {
		int flag = 0;
		// Each branch maps a comparison to 1, -1 or 0 instead of subtracting. The keys are float
		// or double, and a difference cast to int would drop the fraction, e.g. 0.4 would become
		// 0.
		if(type == 0){
			if(this.getNow() > another.getNow()) {
				flag = 1;
			}else if(this.getNow() < another.getNow()) {
				flag = -1;
			}else {
				flag = 0;
			}
		}else if(1 == type){
			if(this.getChange() > another.getChange()) {
				flag = 1;
			}else if(this.getChange() < another.getChange()) {
				flag = -1;
			}else {
				flag = 0;
			}
		}else if(2 == type){
			// Compares the net super-size flow, superIn minus superOut. For example, 120.5 in and
			// 80.0 out nets 40.5, which sorts after a stock netting -10.0.
			if(this.getSuperIn() - this.getSuperOut() > another.getSuperIn()-another.getSuperOut() ) {
				flag = 1;
			}else if(this.getSuperIn() - this.getSuperOut() < another.getSuperIn()-another.getSuperOut() ) {
				flag = -1;
			}else {
				flag = 0;
			}
		}else if(3 == type){
			// Same net comparison, using bigIn minus bigOut.
			if(this.getBigIn() - this.getBigOut() > another.getBigIn()-another.getBigOut() ) {
				flag = 1;
			}else if(this.getBigIn() - this.getBigOut() < another.getBigIn()-another.getBigOut() ) {
				flag = -1;
			}else {
				flag = 0;
			}
		}else if(4 == type){
			// Same net comparison, using midIn minus midOut.
			if(this.getMidIn() - this.getMidOut() > another.getMidIn()-another.getMidOut() ) {
				flag = 1;
			}else if(this.getMidIn() - this.getMidOut() < another.getMidIn()-another.getMidOut() ) {
				flag = -1;
			}else {
				flag = 0;
			}
		}else if(5 == type){
			// Same net comparison, using smallIn minus smallOut.
			if(this.getSmallIn() - this.getSmallOut() > another.getSmallIn()-another.getSmallOut() ) {
				flag = 1;
			}else if(this.getSmallIn() - this.getSmallOut() < another.getSmallIn()-another.getSmallOut() ) {
				flag = -1;
			}else {
				flag = 0;
			}
		}
		return flag;
	}
}

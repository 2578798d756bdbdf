/*
 * Holds one stock's row for a cancelled-order ranking: market set code, code, name, current price,
 * rise, and the buy and sell order counts and volumes. The static type field, shared by every
 * instance, drives sorting. Callers set type and then sort a list, and compareTo orders the rows
 * ascending by the chosen column.
 */
package com.velrodor.l2.util;

public class L2CancelBillBean implements Comparable<L2CancelBillBean>{
	public short setCode;
	public String code;
	public String name;
	public float now;
	public float increase;
	
	public int buyNum;
	public int buyCountvol;
	public int sellNum;
	public int sellCountvol;
	/**
	 * Every instance shares this field, and every compareTo call reads it, so changing it during a
	 * sort mixes two orderings. Any value other than 2, 3, 4, 5, 7 or 8 makes every pair compare
	 * equal.
	 */
	public static int type = 3;//2:价格排序，3:涨幅排序，4:买单总笔数排序，5:买单总量排序，7:卖单总笔数排序，8:卖单总量排序
	public boolean isOptional;//是否自选股
	
	public L2CancelBillBean(){}
	
	/**
	 * Sets every column except isOptional, which stays false.
	 */
	public L2CancelBillBean(short setCode,String code,String name,float now,float increase,
			int buyNum,int buyCountvol,int sellNum,int sellCountvol){
		this.setCode = setCode;
		this.code = code;
		this.name = name;
		this.now = now;
		this.increase = increase;
		this.buyNum = buyNum;
		this.buyCountvol = buyCountvol;
		this.sellNum = sellNum;
		this.sellCountvol = sellCountvol;
	}
	
	/**
	 * Sorts ascending: with type 3, an increase of 2.5 against 1.0 gives 1, and 1.0 against 2.5
	 * gives -1. Both tests use < and >, so a NaN price or rise compares equal to anything.
	 */
	@Override
	public int compareTo(L2CancelBillBean eb) {
		int value = 0;
		if(2 == type){
			value = getNow() > eb.getNow() ? 1 : (getNow() < eb.getNow() ? -1 : 0);
		}else if(5 == type){
			value = getBuyCountvol() > eb.getBuyCountvol() ? 1 : (getBuyCountvol() < eb.getBuyCountvol() ? -1 : 0);
		}else if(4 == type){
			value = getBuyNum() > eb.getBuyNum() ? 1 : (getBuyNum() < eb.getBuyNum() ? -1 : 0);
		}else if(3 == type){
			value = getIncrease() > eb.getIncrease() ? 1 : (getIncrease() < eb.getIncrease() ? -1 : 0);
		}else if(7 == type){
			value = getSellNum() > eb.getSellNum() ? 1 : (getSellNum() < eb.getSellNum() ? -1 : 0);
		}else if(8 == type){
			value = getSellCountvol() > eb.getSellCountvol() ? 1 : (getSellCountvol() < eb.getSellCountvol() ? -1 : 0);
		}
		return value;
	}

	public boolean isOptional() {
		return isOptional;
	}

	public void setOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}

	public short getSetCode() {
		return setCode;
	}

	public void setSetCode(short setCode) {
		this.setCode = setCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getNow() {
		return now;
	}

	public void setNow(float now) {
		this.now = now;
	}

	public float getIncrease() {
		return increase;
	}

	public void setIncrease(float increase) {
		this.increase = increase;
	}


	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getBuyCountvol() {
		return buyCountvol;
	}

	public void setBuyCountvol(int buyCountvol) {
		this.buyCountvol = buyCountvol;
	}


	public int getSellNum() {
		return sellNum;
	}

	public void setSellNum(int sellNum) {
		this.sellNum = sellNum;
	}

	public int getSellCountvol() {
		return sellCountvol;
	}

	public void setSellCountvol(int sellCountvol) {
		this.sellCountvol = sellCountvol;
	}


}

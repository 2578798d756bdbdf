/*
 * Holds one stock row of buy-side and sell-side order and cancel statistics. Its compareTo takes
 * the sort field from the static type, which is shared by all instances, so setting it before a
 * sort applies to every list of these beans.
 */
package com.velrodor.l2.util;

public class L2TopBillBean implements Comparable<L2TopBillBean>{
	/**
	 * Defaults to 3, so sorts go by increase until it is changed. Any value other than 2 through 9
	 * makes every pair compare equal.
	 */
	public static int type = 3;// 排序字段: 2现价 3涨幅 4买入委托次数 5买入撤单量 6买入撤单额 7卖出委托次数 8卖出撤单量 9卖出撤单额

	public boolean isOptional;//是否自选股

	public short setCode;// 市场代码
	public String code;// 股票代码
	public String name;// 股票名称
	public float now;// 现价
	public float increase;// 涨幅
	
	public int buyNum;//买入委托次数
	public int buyCountVol;//买入撤单量
	public float buyCountAmt;//买入撤单额

	public int sellNum;//卖出委托次数
	public int sellCountVol;//卖出撤单量
	public float sellCountAmt;//卖出撤单额
	
	public L2TopBillBean() {
	}

	/**
	 * buyCountAmt and sellCountAmt are taken as int here and widened into their float fields, so
	 * values passed through this constructor carry no fraction.
	 */
	public L2TopBillBean(short setCode, String code, String name, float now, float increase, 
			int buyNum, int buyCountVol, int buyCountAmt, int sellNum, int sellCountVol, int sellCountAmt) {
		this.setCode = setCode;
		this.code = code;
		this.name = name;
		this.now = now;
		this.increase = increase;
		
		this.buyNum = buyNum;
		this.buyCountVol = buyCountVol;
		this.buyCountAmt = buyCountAmt;
		
		this.sellNum = sellNum;
		this.sellCountVol = sellCountVol;
		this.sellCountAmt = sellCountAmt;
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

	public int getBuyCountVol() {
		return buyCountVol;
	}

	public void setBuyCountVol(int buyCountVol) {
		this.buyCountVol = buyCountVol;
	}

	public float getBuyCountAmt() {
		return buyCountAmt;
	}

	public void setBuyCountAmt(float buyCountAmt) {
		this.buyCountAmt = buyCountAmt;
	}

	public int getSellNum() {
		return sellNum;
	}

	public void setSellNum(int sellNum) {
		this.sellNum = sellNum;
	}

	public int getSellCountVol() {
		return sellCountVol;
	}

	public void setSellCountVol(int sellCountVol) {
		this.sellCountVol = sellCountVol;
	}

	public float getSellCountAmt() {
		return sellCountAmt;
	}

	public void setSellCountAmt(float sellCountAmt) {
		this.sellCountAmt = sellCountAmt;
	}

	/**
	 * Ascending by the chosen field, since a larger value returns 1. For example, with type 5 a
	 * buy cancel volume of 300 against 120 returns 1, so that row sorts later.
	 */
	@Override
	public int compareTo(L2TopBillBean another) {
		int result = 0;
		// Branches are tested in the order 2, 5, 4, 3, 6, 7, 8, 9. Each value matches only one
		// branch, so this order does not change the result.
		if(2 == type){//现价
			if(this.getNow() > another.getNow()){
				result = 1;
			}else if(this.getNow() < another.getNow()){
				result = -1;
			}else{
				result = 0;
			}
		}else if(5 == type){//买入撤单量
			if(this.getBuyCountVol() > another.getBuyCountVol()){
				result = 1;
			}else if(this.getBuyCountVol() == another.getBuyCountVol()){
				result = 0;
			}else{
				result = -1;
			}
		}else if(4 == type){//买入委托次数
			if(this.getBuyNum() > another.getBuyNum()){
				result = 1;
			}else if(this.getBuyNum() == another.getBuyNum()){
				result = 0;
			}else{
				result = -1;
			}
		}else if(3 == type){//涨幅
			if(this.getIncrease() > another.getIncrease()){
				result = 1;
			}else if(this.getIncrease() < another.getIncrease()){
				result = -1;
			}else{
				result = 0;
			}
		}else if(6 == type){//买入撤单额
			if(this.getBuyCountAmt() > another.getBuyCountAmt()){
				result = 1;
			}else if(this.getBuyCountAmt() < another.getBuyCountAmt()){
				result = -1;
			}else{
				result = 0;
			}
		}else if(7 == type){//卖出委托次数
			if(this.getSellNum() > another.getSellNum()){
				result = 1;
			}else if(this.getSellNum() == another.getSellNum()){
				result = 0;
			}else{
				result = -1;
			}
		}else if(8 == type){//卖出撤单量
			if(this.getSellCountVol() > another.getSellCountVol()){
				result = 1;
			}else if(this.getSellCountVol() == another.getSellCountVol()){
				result = 0;
			}else{
				result = -1;
			}
		}else if(9 == type){//卖出撤单额
			if(this.getSellCountAmt() > another.getSellCountAmt()){
				result = 1;
			}else if(this.getSellCountAmt() < another.getSellCountAmt()){
				result = -1;
			}else{
				result = 0;
			}
		}
		return result;	
	}
}
